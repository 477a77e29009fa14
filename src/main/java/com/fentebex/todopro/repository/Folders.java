package com.fentebex.todopro.repository;

import android.os.Environment;

import java.io.File;

public class Folders {
    public static final String BASE = "todopro";
    public static final String BACKUP = "backup";

    /**
     * Resolves a subfolder such as BACKUP under the base directory.
     */
    public static File getFolder(String folder) {
        return new File(getExternalStoragePath(), folder);
    }

    public static File getFile(String folder, String fileName) {
        return new File(getFolder(folder), fileName);
    }

public static String getExternalStoragePath() {
    return Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+BASE;
}
}
