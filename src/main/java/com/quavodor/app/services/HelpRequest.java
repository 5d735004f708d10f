package com.quavodor.app.services;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.widget.EditText;

import com.quavodor.app.HelpActivity;
import com.quavodor.app.R;
import com.quavodor.app.database.DatabaseHelper;
import com.quavodor.sdk.PressyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a help request: gathers diagnostics, the database and cache files and a logcat dump into
 * a timestamped folder on external storage, then starts an email to the fixed support address with
 * those files attached.
 */
public class HelpRequest {

    /**
     * Runs getprop for one property and returns "name: value". If the process fails, the value
     * stays "[UNKNOWN]". Only the first output line is read, and an empty output gives null, which
     * prints as "null".
     */
    private static String getSystemProperty(String prop) {
        String value = "[UNKNOWN]";
        try {
            Process p = Runtime.getRuntime().exec("getprop " + prop);
            BufferedReader input = new BufferedReader(new InputStreamReader(p.getInputStream()));
            value = input.readLine();
            input.close();
        } catch (Exception e) {
            Log.w("PressyApp", "Can't get property value: " + prop);
        }
        return prop + ": " + value;
    }

    public static void startHelpActivity(Context context) {
        Intent helpIntent = new Intent(context, HelpActivity.class);
        context.startActivity(helpIntent);
    }

    /**
     * Asks the user to describe the problem; OK hands the typed text to sendHelpRequest. The files
     * are written to external storage, so when it is not mounted only a toast is shown.
     */
    public static void showHelpRequestDialog(Context context, String description) {
        try {
            // Only the exact MEDIA_MOUNTED state passes; read-only mounted storage falls through
            // to the toast.
            if (0 == Environment.MEDIA_MOUNTED.compareTo(Environment.getExternalStorageState())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                final EditText editText = new EditText(context);
                editText.setGravity(Gravity.TOP);
                editText.setHint(R.string.help_request_enter_description);
                editText.setMinLines(4);
                // Shows the keyboard when the field gains focus and hides it when focus leaves.
                editText.setOnFocusChangeListener(new SoftInputFocusListener());
                // Let's queue a runnable to show the soft input keyboard
                editText.post(new ShowSoftInputRunnable(editText));

                builder.setView(editText)
                        .setTitle(R.string.help_request_dialog_title)
                        .setNegativeButton(android.R.string.cancel, new DismissClickListener())
                        .setPositiveButton(android.R.string.ok, new HelpRequestClickListener(context, description, editText))
                        .create()
                        .show();
            } else {
                ToastHelper.showToastResId(context, R.string.external_storage_unavailable_for_help_files);
            }
        } catch (Exception e) {
            Log.e("PressyApp", "prepareErrorEmail: Error creating error report", e);
            ToastHelper.showToastResId(context, R.string.error_creating_help_request);
        }
    }


    /**
     * If the folder cannot be created, nothing is collected and no email is started. A null
     * fromAppName falls back to the app name. The millisecond time in the subject tells requests
     * apart.
     */
    public static void sendHelpRequest(Context context, String fromAppName, String description) {
        ArrayList<String> filesToSend = null;
        // Create help request folder
        String helpRequestFolder = createHelpRequestFolder(context);
        if (null != helpRequestFolder) {
            // This must be logged before the logcat dump below so the diagnostics end up in
            // Logcat.txt; they are written to no other file.
            Log.i("PressyApp", buildDiagnosticInfo(context));

            // Copy data file(s) to help request folder
            copyDataFiles(context, helpRequestFolder);

            // Create logcat file
            String logCatFileName = helpRequestFolder + "Logcat.txt";
            // Blocks until logcat finishes, so the file exists before the folder is listed. The
            // returned flag is not used.
            createLogcatFile(context, logCatFileName);

            File helpRequestPath = new File(helpRequestFolder);
            // Attachments are whatever the folder holds at this moment. The dd copies in
            // copyDataFiles have finished by then.
            String[] fileNames = helpRequestPath.list();
            // If listing fails, filesToSend stays null and the email is sent with no attachments.
            if (true == helpRequestPath.isDirectory() && null != fileNames) {
                filesToSend = new ArrayList<>();

                for (String fileName : fileNames) {
                    // The folder path already ends in "/", so plain concatenation gives a full
                    // path.
                    filesToSend.add(helpRequestFolder + fileName);
                }
            }

            // Send email to the developer
            sendEmailToDeveloper(context,
                    "Help: " + (null == fromAppName ? context.getString(R.string.app_name) : fromAppName) +
                            " [" + System.currentTimeMillis() + "]",
                    "Help Request Description:\n--------------------\n" + description,
                    filesToSend);
        }
    }

    private static void sendEmailToDeveloper(Context context, String subject, String content, ArrayList<String> attachments) {
        sendEmailViaBestApp(context, new String[]{"help@support.example"}, subject, content, attachments);
    }

    /**
     * Picks the mail app. First it looks for apps handling a mailto SENDTO; if there are none, it
     * looks for apps accepting SEND_MULTIPLE of message/rfc822. A single match is used directly.
     * With several matches, the last one flagged isDefault is used. Without a default, the user
     * picks from a list. A null or empty list goes to the system chooser.
     */
    private static void sendEmailViaBestApp(final Context context, final String[] addresses, final String subject, final String content, final ArrayList<String> attachments) {
        try {
            ResolveInfo emailApp = null;

            // First let's check if there is one app designed for this
            final PackageManager packageManager = context.getPackageManager();
            final Intent supportIntent = new Intent(Intent.ACTION_SENDTO);
            supportIntent.setData(Uri.parse("mailto:help@support.example"));
            List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(supportIntent, 0);
            if (null == resolveInfos || 0 == resolveInfos.size()) {
                final Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                sendIntent.setType("message/rfc822");
                resolveInfos = packageManager.queryIntentActivities(sendIntent, 0);
            }
            if (null != resolveInfos && false == resolveInfos.isEmpty()) {
                if (1 == resolveInfos.size()) {
                    emailApp = resolveInfos.get(0);
                } else {
                    for (ResolveInfo resolveInfo : resolveInfos) {
                        // emailApp stays null when no entry is flagged.
                        emailApp = (true == resolveInfo.isDefault ? resolveInfo : emailApp);
                    }
                }

                if (null != emailApp) {
                    sendEmailIntent(context, addresses, subject, content, attachments, emailApp);
                } else {
                    // Labels are kept in resolveInfos order, so the index the user clicks maps
                    // back to the same entry.
                    final String[] apps = new String[resolveInfos.size()];
                    for (int i = 0; i < resolveInfos.size(); i++) {
                        apps[i] = resolveInfos.get(i).activityInfo.applicationInfo.loadLabel(packageManager).toString();
                    }
                    // Create the dialog requesting the user to choose the mail app to use
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(R.string.select_mail_application_title);
                    builder.setItems(apps, new MailAppChooserListener(context, addresses, subject, content, attachments, resolveInfos));

                    // Create the alert dialog
                    builder.create().show();
                }
            } else {
                // Use chooser by default
                sendEmailIntent(context, addresses, subject, content, attachments, null);
            }
        } catch (Exception e) {
            ToastHelper.showToastResId(context, R.string.error_sending_mail_to_developer);
            Log.e("PressyApp", "Can't send email to developer", e);
        }
    }

    /**
     * Sends recipients, subject, body and file attachments as SEND_MULTIPLE. A null subject or
     * body becomes "". With emailApp set, the intent goes straight to that activity; otherwise the
     * system chooser is shown. Failures are only logged, with no toast.
     */
    protected static void sendEmailIntent(Context context, String[] addresses, String subject, String content, ArrayList<String> attachments, ResolveInfo emailApp) {
        try {
            final Intent supportIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            supportIntent.putExtra(Intent.EXTRA_EMAIL, addresses);
            supportIntent.putExtra(Intent.EXTRA_SUBJECT, null == subject ? "" : subject);
            supportIntent.putExtra(Intent.EXTRA_TEXT, null == content ? "" : content);

            // Add attachments (if any)
            if (attachments != null && attachments.size() > 0) {
                ArrayList<Uri> attachmentUris = new ArrayList<>();
                for (String att : attachments) {
                    attachmentUris.add(Uri.fromFile(new File(att)));
                }
                supportIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachmentUris);
            }

            // Let's force this one
            if (null != emailApp) {
                Log.d("PressyApp", "Sending email using " + emailApp);
                // An explicit component stops the intent from resolving to any other app.
                supportIntent.setComponent(new ComponentName(emailApp.activityInfo.packageName, emailApp.activityInfo.name));
                context.startActivity(supportIntent);
            } else {
                context.startActivity(Intent.createChooser(supportIntent, context.getString(R.string.select_mail_application_title)));
            }
        } catch (Exception e) {
            Log.e("PressyApp", "Error sending email", e);
        }
    }

    /**
     * One "label: value" line per item. Each group has its own try block, so a failure drops only
     * that group and the rest still appear.
     */
    private static String buildDiagnosticInfo(Context context) {
        String diagnosticInfo = "";

        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String appVersion = pInfo.versionName;

            diagnosticInfo += "App Version: " + appVersion + "\n";
        } catch (Exception e) {
            Log.e("PressyApp", "Error getting package info for Pressy", e);
        }

        try {
            // Build licensing info
            String licenseCode = PressySettings.getString(context, "LicenseCode");
            if (null != licenseCode) {
                diagnosticInfo += "License Code: " + licenseCode + "\n";
            } else {
                Log.w("PressyApp", "No license code found!");
            }
            String licenseEmail = PressySettings.getString(context, "LicenseEmail");
            if (null != licenseEmail) {
                diagnosticInfo += "License Email: " + licenseEmail + "\n";
            } else {
                Log.w("PressyApp", "No license email found!");
            }
        } catch (Exception e) {
            Log.e("PressyApp", "Error getting license info for Pressy", e);
        }

        // Activation state
        try {
            diagnosticInfo += "PressyState: " + PressyManager.getPressyState(context) + "\n";
        } catch (Exception e) {
            Log.e("PressyApp", "Error getting PressyState", e);
        }

        // Default long press
        try {
            // Prints enabled/default, e.g. "true/false". Enabled counts as true when the setting
            // was never stored.
            diagnosticInfo += "Long press (Enabled/Default): " +
                    PressySettings.getBoolean(context, "LongPressEnabled", true) + "/" +
                    PressyManager.isPressyDefaultSet(context) +
                    "\n";
        } catch (Exception e) {
            Log.e("PressyApp", "Error getting Pressy set as default for long press", e);
        }

        try {
            // The information we are collecting
            diagnosticInfo += getSystemProperty("ro.product.manufacturer") + "\n";
            diagnosticInfo += getSystemProperty("ro.product.model") + "\n";
            diagnosticInfo += getSystemProperty("ro.build.version.release") + "\n";
            // Collect ROM Manager data
            diagnosticInfo += getSystemProperty("ro.rommanager.developerid") + "\n";
            diagnosticInfo += getSystemProperty("ro.modversion") + "\n";
            // Build data
            diagnosticInfo += getSystemProperty("ro.build.description") + "\n";
            diagnosticInfo += getSystemProperty("ro.build.display.id") + "\n";
        } catch (Exception e) {
            Log.e("PressyApp", "Error getting system info", e);
        }

        return diagnosticInfo;
    }

    /**
     * Dump the current logcat to the provided file
     *
     * @param filePath Full path to the output file
     * @return true if creating the log file completed correctly
     */
    private static boolean createLogcatFile(Context context, String filePath) {
        boolean result = false;
        try {
            Log.i("PressyApp", "createLogcatFile: Getting logcat to file " + filePath);
            // -d dumps the buffer and exits, -v time adds timestamps, -f writes to the path. exec
            // splits the command on whitespace, so the path must contain no spaces. Only
            // exceptions make the result false; logcat's exit code is not checked.
            Runtime.getRuntime().exec("logcat -v time -d -f " + filePath).waitFor();
            result = true;
        } catch (Exception e) {
            Log.e("PressyApp", "createLogcatFile: Failed getting logcat {" + e.getMessage() + "}", e);
        }

        return result;
    }

    /**
     * Create a folder in external storage to host the files required for resolving the issue
     *
     * @return Folder path, or null if it could not be created
     */
    private static String createHelpRequestFolder(Context context) {
        String helpRequestsFolder = null;
        try {
            // Create a support request folder
            Time time = new Time();
            time.setToNow();
            // Year-month-day-hour.minute.second with no spaces, which keeps the path usable in the
            // exec command lines.
            String timeTag = time.format("%Y-%m-%d-%H.%M.%S");

            helpRequestsFolder = Environment.getExternalStorageDirectory() + "/Pressy/Support/" + timeTag + "/";
            File helpRequestsFolderPath = new File(helpRequestsFolder);
            // mkdirs also returns false when the folder already exists. A second request within
            // the same second therefore gets null and sends nothing; a toast says so.
            if (true != helpRequestsFolderPath.mkdirs()) {
                ToastHelper.showToastResId(context, R.string.error_creating_support_folder);
                helpRequestsFolder = null;
            }
        } catch (Exception e) {
            String errorMessage = "Error creating folder to hold files required for help request (" + e.getMessage() + ")";
            Log.e("PressyApp", "createHelpRequestFolder:" + errorMessage, e);
            ToastHelper.showToastResId(context, R.string.error_creating_support_folder);
            helpRequestsFolder = null;
        }

        return helpRequestsFolder;
    }

    /**
     * Copy the data file(s) to the support folder
     */
    private static void copyDataFiles(Context context, String helpRequestFolder) {
        // The database is copied as "pressy" and the private "cache" file as "cache". Each copy is
        // skipped if the source is missing, not a regular file, or empty. Each runs in its own
        // try, and each dd process is waited for, so the folder holds whole copies when listed.
        try {
            String dbFilePath = DatabaseHelper.getDatabasePath(context);
            if (null != dbFilePath) {
                File dbFile = new File(dbFilePath);
                if (dbFile.exists() && true == dbFile.isFile() && dbFile.length() > 0) {
                    String command = "dd if=" + dbFilePath + " of=" + helpRequestFolder + "pressy";
                    Runtime.getRuntime().exec(command).waitFor();
                }
            }
        } catch (Exception e) {
            Log.e("PressyApp", "Error copying rules data for error report", e);
        }

        try {
            // Resolves "cache" inside the app's private files directory.
            File cacheFile = context.getFileStreamPath("cache");
            if (null != cacheFile && true == cacheFile.exists() && true == cacheFile.isFile() && cacheFile.length() > 0) {
                String command = "dd if=" + cacheFile.getAbsolutePath() + " of=" + helpRequestFolder + "cache";
                Runtime.getRuntime().exec(command).waitFor();
            }
        } catch (Exception e) {
            Log.e("PressyApp", "Error copying cache file for error report", e);
        }
    }

}
