/*
 * On receiving a broadcast, starts GoogleSyncService and re-registers with AlarmRegister the alarm
 * of each stored task whose alarm time lies in the future. The service start is issued before the
 * loop and again in the finally block, so it is also requested when loading or rescheduling
 * throws; such an exception still propagates afterwards.
 */
package com.fentebex.todopro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentebex.todopro.alarm.AlarmRegister;
import com.fentebex.todopro.dao.DatabaseDaoFactory;
import com.fentebex.todopro.google.GoogleSyncService;
import com.fentebex.todopro.model.TodoItem;

import java.util.List;

public class StateRestoreAfterReboot extends BroadcastReceiver {
	
	@Override
	public void onReceive(final Context context, final Intent intent) {
		context.startService(new Intent(context, GoogleSyncService.class));
		
        try {
            AlarmRegister alarmRegister = AlarmRegister.getInstance(context);
            final List<TodoItem> todoItems = DatabaseDaoFactory.getInstance(context).getDao(TodoItem.class).list();
        	// The time is captured once so every task is compared against the same instant; alarms
        	// already past are skipped rather than rescheduled.
        	final long startTime = System.currentTimeMillis();
        	
    		for (TodoItem task : todoItems) {
        		if (task.getAlarmTime() > startTime) {
        			alarmRegister.reschedule(task);
        		}
    		}
        	
        } finally {
        	context.startService(new Intent(context, GoogleSyncService.class));
        }

	}
}
