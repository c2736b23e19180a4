/*
 * Resolves named subfolders under the app's private files directory and creates them on demand.
 */
package com.syraro.android.utils;

import com.syraro.android.App;

import java.io.File;

public class FileUtils {

    /** A folder of the app's own files, made when missing. */
    public static File getAppSubDirectory(String name) {
        File dir = new File(App.getContext().getFilesDir(), name);
        // mkdirs also creates missing parent folders; its false result for a folder that already
        // exists is ignored.
        dir.mkdirs();
        return dir;
    }
}
