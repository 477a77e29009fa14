/*
 * Seeds a list with four tasks whose alerts fall an hour ahead, an hour past, at zero and two
 * hours ahead, sends BOOT_COMPLETED and checks that only the two future alerts are scheduled with
 * AlarmManager. Each scheduled pending intent must target AlarmActivity with the task id, fire at
 * that task's stored alarm time, and the sync service must be started. The application class comes
 * from TaskAlarmTest.
 */
package com.fentebex.todopro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.fentebex.todopro.alarm.AlarmActivity;
import com.fentebex.todopro.alarm.TaskAlarm;
import com.fentebex.todopro.alarm.TaskAlarmTest;
import com.fentebex.todopro.dao.DatabaseDaoFactory;
import com.fentebex.todopro.google.GoogleSyncService;
import com.fentebex.todopro.model.TodoItem;
import com.fentebex.todopro.model.TodoList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = TaskAlarmTest.App.class)
public class StateRestoreAfterRebootTest {

    @Test
    public void bootReschedulesFutureAlertsAndStartsSync() {
        Context app = RuntimeEnvironment.getApplication();
        TodoList list = new TodoList("Home");
        DatabaseDaoFactory.getInstance(app).getDao(TodoList.class).save(list);
        long now = System.currentTimeMillis();
        // 0 stands for a task with no alert; it and the past alert must not be scheduled.
        long[] alerts = {now + 3600000L, now - 3600000L, 0, now + 7200000L};
        for (int i = 0; i < alerts.length; i++) {
            TodoItem task = new TodoItem("Task " + i);
            task.setTaskListId(list.getId());
            task.setAlarmTime(alerts[i]);
            DatabaseDaoFactory.getInstance(app).getDao(TodoItem.class).save(task);
        }

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling lets the boot receiver and the work it posts run before alarms are read.
        ShadowLooper.idleMainLooper();

        List<ShadowAlarmManager.ScheduledAlarm> alarms =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        // Only now plus one hour and now plus two hours remain.
        assertEquals(2, alarms.size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            // The intent held inside the pending intent, which carries the task id.
            Intent held = shadowOf(alarm.operation).getSavedIntent();
            assertEquals(AlarmActivity.class.getName(), held.getComponent().getClassName());
            TodoItem task = DatabaseDaoFactory.getInstance(app).getDao(TodoItem.class)
                    .find(held.getLongExtra(TaskAlarm.EXTRA_TASK_ID, -1));
            // The trigger time must equal the task's stored alert, so each alarm points at its own
            // task.
            assertEquals(task.getAlarmTime(), alarm.triggerAtTime);
        }
        assertEquals(GoogleSyncService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }
}
