package com.quavodor.app.services;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavodor.app.R;
import com.quavodor.app.actions.Action;
import com.quavodor.app.ui.TriggerDisplayView;
import com.quavodor.sdk.PressyPattern;

/**
 * This class provides useful methods to show messages as custom toasts placed below the action bar.
 */
public class ToastHelper {

    /**
     * Return a rounded bitmap created from some other
     *
     * @param bitmap Original bitmap
     * @param pixels Border radius for the new image
     * @param color  Color
     * @return The newly created bitmap
     */
    private static Bitmap createRoundedBitmap(Context context, Bitmap bitmap, int pixels, int color, int rotation) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int newWidth = width;
        int newHeight = height;
        // Any non-zero rotation swaps width and height. showImageToast passes only 0 or a sideways
        // angle.
        if (rotation != 0) {
            Matrix mat = new Matrix();
            mat.setRotate(rotation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, mat, true);
            newWidth = height;
            newHeight = width;
        }

        // ARGB_8888 keeps alpha, so pixels outside the rounded shape stay transparent.
        Bitmap output = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, newWidth, newHeight);
        final RectF rectF = new RectF(rect);
        final float roundPx = pixels;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // The rounded rect is a mask. Under SRC_IN only its alpha matters, so any opaque color
        // gives the same result.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The same rect is used as source and destination, so nothing is scaled; source pixels
        // beyond the output size are cropped.
        canvas.drawBitmap(bitmap, rect, rect, paint);

        // Paint border
        Paint borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(context.getResources().getColor(R.color.toast_border_start_color));
        // The 2dp border is converted to pixels, e.g. 4px at density 2.0. The stroke is centred on
        // the edge, so its outer half is clipped.
        borderPaint.setStrokeWidth(2.0f * context.getResources().getDisplayMetrics().density);
        canvas.drawRoundRect(rectF, roundPx, roundPx, borderPaint);

        return output;
    }

    /**
     * Show a view in a toast. Ensures that requests are queued in the UI thread
     *
     * @param context Context
     * @param view    View to be placed inside the toast
     */
    private static void showToastView(Context context, View view) {
        // Create the runnable showing the message
        Handler messageHandler = new Handler(Looper.getMainLooper());
        // Toasts must be shown on the main thread. Posting to the main looper lets every helper
        // here be called from any thread.
        messageHandler.post(new ShowToastRunnable(context, view));
    }

    /**
     * Show a toast with the text contained in the provided resource ID. No icon will be added
     *
     * @param context      Context
     * @param textResId    String resource ID
     */
    public static void showToastResId(Context context, Integer textResId) {
        showToastWithIcon(context, textResId, null);
    }

    /**
     * Show a toast with the text contained in the provided resource ID and the icon located in the
     * icon resource ID
     *
     * @param context      Context
     * @param textResId    String resource ID
     * @param iconResId    Drawable resource ID
     */
    public static void showToastWithIcon(Context context, Integer textResId, Integer iconResId) {
        // A null textResId hides the text view instead of showing empty text.
        if (null != textResId) {
            showCustomToast(context, context.getString(textResId), iconResId, null, null);
        } else {
            showCustomToast(context, null, iconResId, null, null);
        }
    }

    /**
     * Show a toast with the provided text
     *
     * @param context      Context
     * @param text         Text to show
     */
    public static void showToastText(Context context, String text) {
        // Let's create the view
        showToastWithImage(context, text, null);
    }

    /**
     * Show a toast with the provided text and pattern
     *
     * @param context      Context
     * @param text         Text to show
     */
    public static void showPatternToast(Context context, String text, PressyPattern pressyPattern, Action action) {
        showCustomToast(context, text, null, pressyPattern, action);
    }

    /**
     * Show a toast with the provided text and an generic icon
     *
     * @param context      Context
     * @param text         Text to show
     * @param icon         Image icon
     */
    public static void showToastWithImage(Context context, String text, Integer icon) {
        showCustomToast(context, text, icon, null, null);
    }

    private static void showCustomToast(Context context, String text, Integer icon, PressyPattern pressyPattern, Action action) {
        // Let's create the view
        showToastView(context, buildToastView(context, text, icon, pressyPattern, action));
    }

    /**
     * A null imagePath shows nothing. Upright and upside-down images use the landscape layout
     * without rotation. Sideways rotations are applied only to images wider than tall. A file that
     * decodes to no image shows nothing either.
     */
    @SuppressLint("InflateParams")
    public static void showImageToast(Context context, String text, String imagePath, int rotation) {
        if (null != imagePath) {
            // First decode with inJustDecodeBounds=true to check dimensions only for the bitmap
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Reads only outWidth and outHeight; no pixels are allocated.
            BitmapFactory.decodeFile(imagePath, options);

            // Let's create the view
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = null;
            Log.v("PressyApp", "Toast Image info (" + options.outWidth + ", " + options.outHeight + ", " + rotation + ")");
            // Upright or upside-down images use the landscape layout and are not rotated
            if (180 == rotation || 0 == rotation) {
                view = inflater.inflate(R.layout.toast_layout_with_custom_image_land, null);
                rotation = 0;
            } else {
                if (options.outWidth <= options.outHeight) {
                    rotation = 0;
                }
                view = inflater.inflate(R.layout.toast_layout_with_custom_image, null);
            }

            // UNSPECIFIED gives the layout's natural size, which is the target for downsampling.
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            options.inPurgeable = true;
            // Uses the smaller ratio so the image still covers the view. Example: 4000x3000 into
            // 400x200 gives min(15, 10) = 10, which the decoder rounds down to 8. A measured size
            // of zero would divide by zero.
            options.inSampleSize = Math.min(options.outHeight / view.getMeasuredHeight(), options.outWidth / view.getMeasuredWidth());
            Bitmap picture = BitmapFactory.decodeFile(imagePath, options);
            if (null == picture) {
                return;
            }

            // Rounded corners
            picture = createRoundedBitmap(context, picture, context.getResources().getDimensionPixelSize(R.dimen.toast_corner_radius_image), Color.RED, rotation);
            ImageView iV = (ImageView) view.findViewById(R.id.image);
            iV.setImageBitmap(picture);
            iV.setVisibility(View.VISIBLE);

            // Show the toast view
            showToastView(context, view);
        }
    }

    /**
     * Build the custom toast view
     *
     * @param context Context
     * @param text    Text
     * @param icon    Icon resource ID
     * @return View to be used in the toast
     */
    private static View buildToastView(Context context, String text, Integer icon, PressyPattern pressyPattern, Action action) {
        // What layout are we going to apply
        int layoutId = R.layout.toast_layout_text_only;
        if (null != icon) {
            layoutId = R.layout.toast_layout_with_custom_image;
        } else if (null != pressyPattern) {
            layoutId = R.layout.toast_layout_with_pattern;
        }

        // Let's create the view
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(layoutId, null);

        // Image
        ImageView iV = (ImageView) view.findViewById(R.id.image);
        if (null != iV) {
            if (null != icon) {
                iV.setImageResource(icon);
            } else {
                iV.setVisibility(View.GONE);
            }
        }

        // Text
        TextView tV = (TextView) view.findViewById(R.id.toastText);
        if (null != tV) {
            if (null != text) {
                tV.setText(text);
            } else {
                tV.setVisibility(View.GONE);
            }
        }

        // Pattern Display
        TriggerDisplayView viewToastPattern = (TriggerDisplayView) view.findViewById(R.id.viewToastPattern);
        if (null != viewToastPattern) {
            if (null != pressyPattern) {
                viewToastPattern.setPressyPattern(pressyPattern);
            } else {
                viewToastPattern.setVisibility(View.GONE);
            }
        }

        // Action icon
        ImageView imageAction = (ImageView) view.findViewById(R.id.imageAction);
        if (null != imageAction) {
            if (null != action) {
                // The action's drawable is preferred; its toast icon resource is the fallback.
                Drawable drawableIcon = action.getDrawable(context);
                if (null != drawableIcon) {
                    imageAction.setImageDrawable(drawableIcon);
                } else {
                    imageAction.setImageResource(action.getToastIconResId());
                }
            } else {
                imageAction.setVisibility(View.GONE);
            }
        }

        // The font is applied after the text is set, across every child of the toast view.
        FontManager.applyFontToViewGroup((ViewGroup) view);

        return view;
    }
}
