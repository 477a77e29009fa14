/*
 * Sets up log4j for the app, writing a rolling log file into the "log" folder of app storage. If
 * the storage provider throws, it builds the same path under external storage by hand. If any
 * configuration step fails, it drops file output and logs to logcat only.
 */
package com.fentebex.todopro.util;

import android.os.Environment;

import com.fentebex.android.storage.StorageException;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;

import org.apache.log4j.Level;

public class ConfigureLog4j {

    public static final String FILENAME = "application.log";

    public static void configureLogging() {
        final ProdoStorageUtil storageUtil = new ProdoStorageUtil();
        final LogConfigurator logConfigurator = new LogConfigurator();
        try {
            // Allows up to five rolled backup files next to the active log.
            logConfigurator.setMaxBackupSize(5);
            try {
                logConfigurator.setFileName(storageUtil.getStorageFile("log", FILENAME).getAbsolutePath());
            }
            catch (StorageException e) {
                // Fallback path is external storage, then the app data folder, then "log", then
                // application.log.
                logConfigurator.setFileName(new File(new File(new File(
                        Environment.getExternalStorageDirectory(), storageUtil.getApplicationDataFolder()),
                        "log"), FILENAME).toString());
            }
            // 1024 * 1024 * 5 = 5,242,880 bytes, so the file rolls over at 5 MiB.
            logConfigurator.setMaxFileSize(1024 * 1024 * 5);
            logConfigurator.setRootLevel(Level.INFO);
            logConfigurator.configure();
        }
        catch (Exception e) {
            // configure() runs again here with only the logcat appender, so logging still works
            // when the file cannot be opened.
            logConfigurator.setUseFileAppender(false);
            logConfigurator.setUseLogCatAppender(true);
            logConfigurator.configure();
        }
    }
}
