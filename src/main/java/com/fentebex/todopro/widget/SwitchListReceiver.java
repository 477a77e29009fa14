/*
 * Records the selected task list. It copies the intent's nextTaskListId extra into the default
 * shared preferences under the key taskListId.
 */
package com.fentebex.todopro.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SwitchListReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = preferences.edit();

        // An intent without the extra stores -1.
        long taskListId = intent.getLongExtra("nextTaskListId", -1L);
        edit.putLong("taskListId", taskListId);
        // commit writes to storage synchronously, so the value is saved before onReceive returns.
        edit.commit();
    }
}
