/*
 * Storage provider that fixes the app data folder name; ConfigureLog4j places its log file there.
 */
package com.fentebex.todopro.util;

import com.fentebex.android.storage.StorageProvider;

public class ProdoStorageUtil extends StorageProvider {

    @Override
    public String getApplicationDataFolder() {
        return "prodo";
    }
}
