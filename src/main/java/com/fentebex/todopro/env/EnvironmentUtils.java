/*
 * Answers questions about the running Android platform from Build.VERSION.SDK_INT.
 */
package com.fentebex.todopro.env;

import android.os.Build;

public class EnvironmentUtils {

    public static boolean isRemoteViewsBackgroundChangeSupported() {
        // True from API level 8 upward.
        return getSDK() >= 8;
    }


    public static String getAndroidDeviceID() {
        return "android_id";
    }

    public static int getSDK() {
        return Build.VERSION.SDK_INT;
    }
}
