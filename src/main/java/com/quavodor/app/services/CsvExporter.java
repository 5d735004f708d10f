/*
 * Writes a table of strings to a new, timestamped CSV file under the external storage's
 * Pressy/Export folder and returns the file's path. exportToCsv builds the path, gets a stream
 * from createOutputFile, writes the header row and then every data row through writeCsvRow, and
 * closes the stream. createOutputFile uses ensureParentDirectory to create missing folders before
 * the file is created. Every failure is logged and turns into a null return, so callers only need
 * to check for null.
 */
package com.quavodor.app.services;

import android.os.Environment;
import android.text.format.Time;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class CsvExporter {
    /**
     * Returns an open stream, or null if the file cannot be opened; the result of createNewFile is
     * ignored because the FileOutputStream constructor creates the file itself when the folder
     * exists. If the parent folder could not be made, opening the stream throws and the catch
     * returns null.
     */
    private static FileOutputStream createOutputFile(String fullOutputPath) {
        FileOutputStream fos = null;
        try {
            File file = new File(fullOutputPath);
            if (false == file.exists()
                    && true == ensureParentDirectory(file)) {
                file.createNewFile();
            }
            fos = new FileOutputStream(fullOutputPath);
        } catch (Exception e) {
            Log.e("PressyApp", "Error CREATING file stream for path " + fullOutputPath, e);
            fos = null;
        }

        return fos;
    }

    /**
     * Returns the full path of the written file, or null if the stream could not be opened or any
     * write failed.
     */
    public static String exportToCsv(String prefix, ArrayList<String> header, ArrayList<ArrayList<String>> arrayData) {
        String outputPath = null;
        try {
            Time time = new Time();
            time.setToNow();
            // The timestamp has one-second resolution, so two exports with the same prefix in the
            // same second get the same path. The second export then truncates the first, because
            // the stream is opened without append.
            String timestamp = time.format("%Y-%m-%d-%H.%M.%S");

            // For example, prefix "orders" gives "orders_" followed by the timestamp and ".csv".
            String csvFileName = prefix + "_" + timestamp + ".csv";
            String fullOutputPath = Environment.getExternalStorageDirectory() + "/Pressy/Export/" + csvFileName;

            FileOutputStream fos = createOutputFile(fullOutputPath);
            if (null != fos) {
                if (null != header) {
                    writeCsvRow(fos, header);
                }
                if (null != arrayData) {
                    for (ArrayList<String> value : arrayData) {
                        writeCsvRow(fos, value);
                    }
                }
                // The path is only reported after close succeeds, so a non-null result means all
                // rows were written.
                fos.close();
                Log.i("PressyApp", "Exporting to CSV completed successfully {file=" + fullOutputPath + "}");
                outputPath = fullOutputPath;
            }
        } catch (Exception e) {
            Log.e("PressyApp", "Error exporting to csv", e);
            outputPath = null;
        }

        return outputPath;
    }

    /**
     * Values are wrapped in double quotes and joined with commas; a null value is written as
     * "null". A null or empty row writes nothing, not even a newline. Bytes use the platform
     * default charset. Quotes inside a value are doubled, and a failed write is rethrown.
     */
    private static void writeCsvRow(FileOutputStream fos, ArrayList<String> rowData) throws IOException {
        if (null != rowData) {
            StringBuilder sb = new StringBuilder();
            for (String value : rowData) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                // Worked example: the row [He said "hi", null] is written as "He said
                // ""hi""","null" followed by a newline.
                sb.append("\"" + String.valueOf(value).replace("\"", "\"\"") + "\"");
            }
            if (sb.length() > 0) {
                try {
                    sb.append('\n');
                    fos.write(sb.toString().getBytes());
                } catch (Exception e) {
                    Log.e("PressyApp", "Error writing record to exported file {data=" + sb.toString(), e);
                    throw e;
                }
            }
        }
    }

    /**
     * Ensure parent directory exists
     */
    private static boolean ensureParentDirectory(File file) {
        boolean result = false;

        File parentDirectory = file.getParentFile();
        // True when the parent folder already exists; otherwise the result is that of mkdirs,
        // which is false when the folder path could not be created.
        if (null != parentDirectory
                && true == parentDirectory.exists()) {
            result = true;
        } else {
            // Make sure directory exists
            result = parentDirectory.mkdirs();
        }

        return result;
    }
}
