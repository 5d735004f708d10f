/*
 * Manages the app's single camera through static state: the open Camera and the CameraMode that
 * opened it. openCamera, releaseCamera and stopFlashlight guard that state with the class lock,
 * and openCamera refuses any second holder. Each mode gets its preview on a 1x1 overlay window
 * added by createSurface and tracked in surfaces; releaseCamera removes these windows on the main
 * thread. A picture stores its settings in the pending fields, and runnables posted on the main
 * thread carry it through startCamera to storePicture and finishCameraAction. The light is torn
 * down by stopFlashlight.
 */
package com.quavodor.app.services;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.quavodor.app.NotificationAction;
import com.quavodor.app.PressyAppCameraForegroundService;
import com.quavodor.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds the one camera the app may have open, and the mode it is open for: taking a picture,
 * recording video or lighting the flash. The preview each mode needs is drawn on a 1x1 overlay
 * surface, since the actions run without a screen of their own.
 */
public class CameraServices {

    /**
     * Names are stored in rule data, so they must not be renamed.
     */
    public enum CameraToUse {
        Front,
        Back,
        Both
    }

    public enum CameraMode {
        Camera,
        Camcorder,
        Flashlight
    }

    /**
     * Both action strings are sent with the package set to this app: one by finishCameraAction,
     * the other by the flashlight notification's button.
     */
    public static final String ACTION_TAKE_PICTURE_COMPLETED = "com.quavodor.TAKE_PICTURE_COMPLETED";
    public static final String ACTION_STOP_FLASHLIGHT = "com.quavodor.STOP_FLASHLIGHT";

    /**
     * Held while the flashlight is on; FlashlightSurfaceCallback sets it and
     * FlashlightReleaseRunnable releases it.
     */
    public static PowerManager.WakeLock wakeLock;

    /**
     * Null whenever no mode holds the camera; isCameraAccessGranted and openCamera test this
     * field.
     */
    private static Camera camera;
    /**
     * Set only when an open succeeds, and cleared by releaseCamera even when no camera was open.
     */
    private static CameraMode cameraMode;
    /**
     * Guarded by its own lock, separate from the class lock, because removal can run from a posted
     * runnable.
     */
    private static final List<SurfaceView> surfaces = new ArrayList<SurfaceView>();
    /**
     * Non-null only while the stop receiver is registered with the application context.
     */
    private static BroadcastReceiver flashlightStopReceiver;

    // The picture that CameraStartRunnable takes next
    private static int pendingFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * Only the latest takePicture call is kept; a second call before startCamera runs overwrites
     * all four values.
     */
    private static String pendingFlashMode;
    private static boolean pendingVibrate;
    private static boolean pendingSound;

    /**
     * Each call creates a new Handler, but they all share the main looper, so posts from this
     * class run in the order they were made.
     */
    private static Handler getMainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    public static Camera getCamera() {
        return camera;
    }

    /**
     * Null when no mode holds the camera.
     */
    public static CameraMode getCameraMode() {
        return cameraMode;
    }

    /**
     * Opens the camera at the index for the given mode. Returns null when it cannot be opened.
     *
     * @throws CameraBusyException when the camera is already held, by this or another mode
     */
    public static synchronized Camera openCamera(int index, CameraMode mode) throws CameraBusyException {
        // Throws even when the same mode asks again, so a mode must release before it reopens.
        if (null != camera) {
            throw new CameraBusyException(cameraMode);
        }
        try {
            // Any RuntimeException from Camera.open leaves camera null, so the method returns null
            // instead of throwing.
            camera = Camera.open(index);
        } catch (RuntimeException ex) {
            Log.e("PressyApp", "Failed opening camera " + index, ex);
            camera = null;
        }
        if (null != camera) {
            cameraMode = mode;
        }
        return camera;
    }

    public static void openCameraFailed(Context context, CameraMode mode) {
        // Logs both the mode that asked and the mode that holds the camera, which is null when the
        // open itself failed.
        Log.w("PressyApp", "Failed opening camera (cameraMode=" + mode + ", heldBy=" + cameraMode + ")");
        ToastHelper.showToastResId(context, R.string.camera_open_failed_message);
    }

    /**
     * Releases the camera whichever mode holds it and removes the preview surfaces.
     */
    public static synchronized void releaseCamera(Context context) {
        if (null != camera) {
            try {
                // A failed release is only logged; the field is cleared either way, so the app
                // treats the camera as free.
                camera.release();
            } catch (RuntimeException ex) {
                Log.w("PressyApp", "Failed releasing camera", ex);
            }
            camera = null;
        }
        cameraMode = null;

        // The surfaces were added on the main thread, so they are removed there: directly when
        // already on it, otherwise by a posted runnable.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            removeSurfaces(context);
        } else {
            getMainHandler().post(new SurfaceRemoveRunnable(context));
        }
    }

    static void removeSurfaces(Context context) {
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        synchronized (surfaces) {
            for (SurfaceView surface : surfaces) {
                try {
                    windowManager.removeView(surface);
                } catch (RuntimeException ex) {
                    Log.w("PressyApp", "Failed removing camera surface", ex);
                }
            }
            // The list is cleared even when some removals failed, so no removal is tried twice.
            surfaces.clear();
        }
    }

    static final class SurfaceRemoveRunnable implements Runnable {
        final Context context;

        SurfaceRemoveRunnable(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            removeSurfaces(context);
        }
    }

    /**
     * Adds the picture's surface once the camera service has started, so that it comes after a
     * stop that the previous picture asked for.
     */
    static final class SurfaceCreateRunnable implements Runnable {
        final Context context;
        final SurfaceHolder.Callback callback;

        SurfaceCreateRunnable(Context context, SurfaceHolder.Callback callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void run() {
            // A picture's surface does not keep the screen on.
            createSurface(context, false, callback);
        }
    }

    /**
     * Adds a 1x1 overlay surface whose holder calls the given callback once it exists. Must be
     * called on a thread with a looper (the main thread).
     *
     * @param keepScreenOn true to keep the screen on while the surface is shown
     */
    public static void createSurface(Context context, boolean keepScreenOn, SurfaceHolder.Callback callback) {
        Context appContext = context.getApplicationContext();
        WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        // Uses the application context, so the surface is not tied to any activity's lifetime.
        SurfaceView surface = new SurfaceView(appContext);
        // The callback is registered before addView, so the surface's creation cannot be missed.
        surface.getHolder().addCallback(callback);

        // Android O and later reject TYPE_SYSTEM_OVERLAY for apps and require
        // TYPE_APPLICATION_OVERLAY.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
        // The window takes neither focus nor touches, so input goes to whatever is on screen
        // beneath it.
        int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        if (true == keepScreenOn) {
            flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(1, 1, type, flags, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;

        try {
            // If addView fails, for example without overlay permission, the failure is only
            // logged: the surface is not tracked and never reaches its callback.
            windowManager.addView(surface, params);
            synchronized (surfaces) {
                surfaces.add(surface);
            }
        } catch (RuntimeException ex) {
            Log.e("PressyApp", "Failed adding camera surface", ex);
        }
    }

    /**
     * Index of the first camera facing the given way, or -1 when there is none.
     */
    public static int findCameraIndex(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Returns the first match; with the back camera at 0 and the front at 1, a front request
        // gives 1.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (facing == info.facing) {
                return i;
            }
        }
        return -1;
    }

    public static boolean hasFrontCamera() {
        return -1 != findCameraIndex(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public static boolean hasBackCamera() {
        return -1 != findCameraIndex(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    private static int getDisplayRotationDegrees(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                // Surface.ROTATION_0, and any other value, maps to 0 degrees.
                return 0;
        }
    }

    /**
     * Rotation to set on the camera parameters so the JPEG is upright for the current display
     * rotation.
     */
    public static int getPictureRotation(Context context, Camera.CameraInfo cameraInfo) {
        return getCameraOrientation(context, cameraInfo);
    }

    /**
     * Angle between the camera sensor and the upright device, for the current display rotation
     * (the recorder's orientation hint).
     */
    public static int getCameraOrientation(Context context, Camera.CameraInfo cameraInfo) {
        int degrees = getDisplayRotationDegrees(context);
        if (Camera.CameraInfo.CAMERA_FACING_FRONT == cameraInfo.facing) {
            // The front camera is mirrored, so the display rotation is subtracted. A sensor at 270
            // with the display at 90 gives 180; adding 360 keeps the result at 0 or above, so 90
            // with 270 gives 180.
            return (cameraInfo.orientation - degrees + 360) % 360;
        }
        // A back sensor at 90 with the display at 90 gives 180.
        return (cameraInfo.orientation + degrees) % 360;
    }

    /**
     * The camera counts as free for an action when no mode of this app holds it.
     */
    public static boolean isCameraAccessGranted() {
        return null == camera;
    }

    /**
     * Asks the mode that holds the camera to give it up: the flashlight is turned off; a picture
     * or recording in progress is left alone and the user is told the camera is busy.
     */
    public static void requestCameraAccess(Context context, CameraMode mode) {
        Log.d("PressyApp", "Camera access requested (cameraMode=" + mode + ", heldBy=" + cameraMode + ")");
        // The requested mode is only logged; the outcome depends on the holder alone.
        if (CameraMode.Flashlight == cameraMode) {
            stopFlashlight(context);
        } else {
            ToastHelper.showToastResId(context, R.string.camera_busy_message);
        }
    }

    /**
     * There is no camera screen in the app, so opening the camera goes to the system camera app.
     */
    public static boolean shouldUseSystemCamera() {
        return true;
    }

    /**
     * Starts the app's own handling of a camera mode: a picture with the back camera, or the light.
     */
    public static void startCameraMode(Context context, CameraMode mode) {
        if (CameraMode.Camera == mode) {
            // A picture started this way uses the back camera, no flash mode, vibration and no
            // sound. Camcorder has no branch here and does nothing.
            takePicture(context, Camera.CameraInfo.CAMERA_FACING_BACK, null, true, false);
        } else if (CameraMode.Flashlight == mode) {
            turnOnLight(context);
        }
    }

    public static boolean isLightOn() {
        return CameraMode.Flashlight == cameraMode;
    }

    public static void turnOnLight(Context context) {
        // The start is posted to the main thread, not run on the caller's thread, with the "on"
        // string as its label.
        getMainHandler().post(new FlashlightStartRunnable(context, context.getString(R.string.camera_flashlight_on),
                0, true, true));
    }

    public static void turnOffLight(Context context) {
        stopFlashlight(context);
    }

    /**
     * Opens the back camera for the light and adds the surface whose callback sets torch mode.
     *
     * @param label      notification title and toast text
     * @param durationMs turns the light off after this long; 0 keeps it on
     * @param silentMode true shows no toast
     * @param persistent true shows the ongoing notification with its turn-off button
     */
    public static void startFlashlight(Context context, String label, int durationMs, boolean silentMode,
                                       boolean persistent) {
        try {
            // With no back camera the index is -1, and the open fails. Both a failed open and a
            // busy camera end in the same toast.
            if (null == openCamera(findCameraIndex(Camera.CameraInfo.CAMERA_FACING_BACK), CameraMode.Flashlight)) {
                openCameraFailed(context, CameraMode.Flashlight);
                return;
            }
        } catch (CameraBusyException ex) {
            openCameraFailed(context, CameraMode.Flashlight);
            return;
        }
        // The surface does not keep the screen on; its callback is what turns on torch mode.
        createSurface(context, false, new FlashlightSurfaceCallback(context));

        if (true == persistent) {
            Context appContext = context.getApplicationContext();
            // Registered only once; a second persistent light reuses the existing receiver.
            if (null == flashlightStopReceiver) {
                flashlightStopReceiver = new FlashlightStopReceiver();
                appContext.registerReceiver(flashlightStopReceiver, new IntentFilter(ACTION_STOP_FLASHLIGHT));
            }
            Intent stopIntent = new Intent(ACTION_STOP_FLASHLIGHT);
            // Setting the package limits the broadcast to this app's receiver.
            stopIntent.setPackage(context.getPackageName());
            // The PendingIntent uses request code 2, which sets it apart from other broadcasts
            // this app builds for the same action.
            PressyAppCameraForegroundService.startCameraWithNotification(context, R.drawable.ic_notify_stat_flashlight,
                    label, label, context.getString(R.string.camera_flashlight_notification_message), null,
                    new NotificationAction(R.drawable.ic_notify_stat_action_flashlight_off,
                            context.getString(R.string.camera_flashlight_turn_off),
                            PendingIntent.getBroadcast(context, 2, stopIntent, 0)));
        }
        if (durationMs > 0) {
            // A duration of 5000 schedules the release 5 s later; 0 or less sets no timer.
            getMainHandler().postDelayed(new FlashlightReleaseRunnable(context), durationMs);
        }
        // The toast appears only when not silent and a label exists.
        if (false == silentMode && null != label) {
            ToastHelper.showToastText(context, label);
        }
    }

    /**
     * Clears torch mode and releases the light's camera and wake lock on the main thread. A
     * camera held for a picture or a recording is left alone.
     */
    public static void stopFlashlight(Context context) {
        synchronized (CameraServices.class) {
            // A camera held for a picture or a recording returns early, leaving the receiver and
            // the camera untouched.
            if (CameraMode.Camera == cameraMode || CameraMode.Camcorder == cameraMode) {
                return;
            }
            if (null != camera) {
                try {
                    Camera.Parameters params = camera.getParameters();
                    // Torch mode is switched off before the posted release, so the light goes out
                    // even if the release runs later.
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(params);
                } catch (RuntimeException ex) {
                    Log.w("PressyApp", "Failed clearing torch mode", ex);
                }
            }
        }
        if (null != flashlightStopReceiver) {
            try {
                // Unregistering a receiver that is not registered throws IllegalArgumentException;
                // the field is cleared either way.
                context.getApplicationContext().unregisterReceiver(flashlightStopReceiver);
            } catch (IllegalArgumentException ex) {
                Log.w("PressyApp", "Flashlight stop receiver not registered", ex);
            }
            flashlightStopReceiver = null;
        }
        // The release is posted even when no camera is open.
        getMainHandler().post(new FlashlightReleaseRunnable(context));
    }

    /**
     * Takes a picture with the first camera facing the given way, in the background: the camera
     * opens once its preview surface exists (CameraStartRunnable, CameraPreviewCallback).
     */
    public static void takePicture(Context context, int facing, String flashMode, boolean vibrate, boolean sound) {
        // The four values are written together under the class lock, so each set belongs to one
        // call.
        synchronized (CameraServices.class) {
            pendingFacing = facing;
            pendingFlashMode = flashMode;
            pendingVibrate = vibrate;
            pendingSound = sound;
        }
        getMainHandler().post(new CameraStartRunnable(context));
    }

    /**
     * Starts the pending picture: the foreground notification, then, once the service runs, the
     * surface whose callback opens the camera and shoots.
     */
    public static void startCamera(Context context) {
        int cameraIndex = findCameraIndex(pendingFacing);
        // With no camera facing that way, the action still ends through finishCameraAction, so
        // anyone waiting is told.
        if (-1 == cameraIndex) {
            Log.e("PressyApp", "No camera found for picture (facing=" + pendingFacing + ")");
            openCameraFailed(context, CameraMode.Camera);
            finishCameraAction(context);
            return;
        }
        // The pending values are copied into the callback here, so a later takePicture cannot
        // change this picture.
        PressyAppCameraForegroundService.startCameraWithNotification(context, R.drawable.ic_notify_stat_camera,
                context.getString(R.string.camera_notification_ticker),
                context.getString(R.string.camera_notification_title),
                context.getString(R.string.camera_notification_message),
                new SurfaceCreateRunnable(context,
                        new CameraPreviewCallback(cameraIndex, context, pendingFlashMode, pendingVibrate, pendingSound)));
    }

    /**
     * Saves the JPEG and posts the notification on the main thread, after the camera callback
     * has returned.
     */
    public static void storePicture(Context context, byte[] jpeg, int rotation, boolean vibrate, boolean sound) {
        // The same byte array is kept until the posted task runs, so the caller must not reuse it.
        getMainHandler().post(new SavePictureTask(context, jpeg, rotation, vibrate, sound));
    }

    public static File getPictureDirectory() {
        File picturesDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return new File(picturesDirectory, "Pressy Images");
    }

    /**
     * Writes the JPEG to the "Pressy Images" folder and adds it to the MediaStore images.
     *
     * @return the file's path, or null when it could not be written
     */
    public static String savePictureToFile(Context context, byte[] jpeg) {
        File directory = getPictureDirectory();
        // mkdirs runs only when the folder is missing; if it fails, no file is written.
        if (!directory.exists() && !directory.mkdirs()) {
            Log.e("PressyApp", "Can't create directory for picture");
            return null;
        }
        // The pattern gives 17 digits, from the year down to the millisecond.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
        File file = new File(directory, "PressyImage_" + timeStamp + ".jpg");

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(jpeg);
        } catch (Exception ex) {
            Log.e("PressyApp", "Failed writing picture " + file, ex);
            // A failed write returns null before any media store entry is made.
            return null;
        } finally {
            if (null != out) {
                try {
                    out.close();
                } catch (Exception ex) {
                    // Nothing
                }
            }
        }

        // A failed media store insert is only logged; the file stays and its path is still
        // returned.
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getPath());
            values.put(MediaStore.Images.Media.TITLE, file.getName());
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception ex) {
            Log.w("PressyApp", "Failed adding picture to media store", ex);
        }
        return file.getPath();
    }

    /**
     * Vibrates and plays the system shutter sound as asked.
     *
     * @return true only when a sound was started; its completion listener then finishes the
     * camera action
     */
    public static boolean playPictureTakenSound(Context context, boolean vibrate, boolean sound) {
        if (true == vibrate) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (null != vibrator) {
                // One vibration of 100 ms; a device without a vibrator skips it.
                vibrator.vibrate(100);
            }
        }
        if (true == sound) {
            MediaPlayer player = new MediaPlayer();
            try {
                player.setDataSource("/system/media/audio/ui/camera_click.ogg");
                // The completion listener is set before start, so it is already in place when the
                // short click ends.
                player.setOnCompletionListener(new ReleaseOnCompletionListener(context));
                player.prepare();
                player.start();
                return true;
            } catch (Exception ex) {
                Log.w("PressyApp", "Failed playing picture taken sound", ex);
                // On failure the player is released and the method returns false, so the caller
                // must finish the action itself.
                player.release();
            }
        }
        return false;
    }

    /**
     * Ends a picture action: stops the camera foreground service and tells whoever waits (the
     * "both cameras" flow) that the picture is done.
     */
    public static void finishCameraAction(Context context) {
        // The foreground service is stopped first, then the completion broadcast goes out to this
        // app's package only.
        PressyAppCameraForegroundService.stopCamera(context);
        Intent intent = new Intent(ACTION_TAKE_PICTURE_COMPLETED);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
