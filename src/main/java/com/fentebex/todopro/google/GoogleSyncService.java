/*
 * Runs a background check once a minute that starts the application's synchronization when the
 * configured interval has passed and the Wi-Fi condition holds. onStartCommand creates a
 * single-thread scheduler, and the task reschedules itself after every run, so there is one chain
 * of checks until onDestroy shuts the scheduler down. After a sync succeeds, its time is stored in
 * the default preferences, where timeFits reads it back, and all widgets are refreshed.
 */
package com.fentebex.todopro.google;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.fentebex.todopro.TodoApplication;
import com.fentebex.todopro.widget.WidgetUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Android service that is going to do renewed synchronization periodically.
 */
public class GoogleSyncService extends Service {
    private static final String GOOGLE_AUTO_SYNC_TIMEOUT = "google_auto_sync";
    private static final String GOOGLE_LAST_SUCCESSFUL_SYNC = "google_last_successful_sync";
    private static final int MINUTE = 60000;

    private ScheduledExecutorService executors;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Start the periodic check only if it is not already running.
        if (executors == null || executors.isTerminated()) {
            executors = Executors.newSingleThreadScheduledExecutor();
            executors.schedule(new Runnable() {
                @Override
                public void run() {
                    try {
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        // If we're supposed to do sync and we are able to
                        if (timeFits(preferences) && wifiIsOn() && synchronize()) {
                            preferences.edit().putLong(GOOGLE_LAST_SUCCESSFUL_SYNC, System.currentTimeMillis()).commit();
                            WidgetUtils.refreshAllWidgets(getApplicationContext());
                        }
                    } catch (Throwable ignore) {
                        // Ignore any error, so it can be tried again.
                    }
                    // Reschedule.
                    executors.schedule(this, MINUTE, TimeUnit.MILLISECONDS);
                }
            }, MINUTE, TimeUnit.MILLISECONDS);
        }
        // Asks Android to recreate the service if it is killed, which calls onStartCommand again
        // and restarts the chain.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        executors.shutdown();
        super.onDestroy();
    }

    /** Determines if wifi is on and we have configured the synchronization only with wifi on. */
    private boolean wifiIsOn() {
        boolean result = true;
        try {
            boolean synchronize_on_wifi = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("synchronize_on_wifi", false);
            if (synchronize_on_wifi) {
                WifiManager wifiService = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                // With the Wi-Fi-only option set, sync needs Wi-Fi to be enabled. A missing
                // WifiManager or any exception still allows it.
                result = wifiService == null || wifiService.isWifiEnabled();
            }
        } catch (Exception ignore) {
        }
        return result;
    }

    /** Determines if the number of minutes since the last synchronization has elapsed. */
    private boolean timeFits(SharedPreferences preferences) {
        boolean result = true;
        try {
            String autoSync = preferences.getString(GOOGLE_AUTO_SYNC_TIMEOUT, "0");
            long lastSuccessfulSync = preferences.getLong(GOOGLE_LAST_SUCCESSFUL_SYNC, 0);
            // The preference holds a number of minutes as text. For "15" and a last sync at T,
            // sync is due once now > T + 900,000 ms. "0" turns auto-sync off. An unparsable value
            // leaves the result true.
            result = ((lastSuccessfulSync + Long.parseLong(autoSync) * MINUTE < System.currentTimeMillis())) && !"0".equals(autoSync);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private boolean synchronize() {
        boolean result = false;
        try {
            ((TodoApplication) getApplication()).synchronize(null, false);
            result = true;
        } catch (AlreadySyncingException ignore) {
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
