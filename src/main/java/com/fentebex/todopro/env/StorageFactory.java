/*
 * Builds a StorageProvider whose data folder is the fixed name prodo.
 */
package com.fentebex.todopro.env;

import com.fentebex.android.storage.StorageProvider;

public class StorageFactory {

    public static StorageProvider getProvider() {
        // A new anonymous instance is returned on each call.
        return new StorageProvider() {

            @Override
            public String getApplicationDataFolder() {
                return "prodo";
            }
        };
    }

}
