/*
 * Runs the task alarm end to end under Robolectric. An alert set in TaskEditActivity schedules an
 * alarm, its PendingIntent is sent, and AlarmActivity is built from the intent that starts.
 * Assertions then read the posted notification, the alarm screen's views and the next scheduled
 * alarm under different settings and button presses. The App class clears the app singletons
 * before each start, so objects built for an earlier test are not reused.
 */
package com.fentebex.todopro.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.Spinner;
import android.widget.TextView;

import com.fentebex.todopro.R;
import com.fentebex.todopro.TaskEditActivity;
import com.fentebex.todopro.TasksShowActivity;
import com.fentebex.todopro.TodoApplication;
import com.fentebex.todopro.dao.DatabaseDaoFactory;
import com.fentebex.todopro.helpers.ConfigurationLoader;
import com.fentebex.todopro.model.TodoItem;
import com.fentebex.todopro.model.TodoList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/**
 * The App below is the application for every test here, so its onCreate runs before setUp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaskAlarmTest.App.class)
public class TaskAlarmTest {

    /** The app as a new process starts it (no singleton kept from an earlier test), EULA accepted,
     *  AsyncTasks run in order. */
    public static class App extends TodoApplication {
        @Override
        public void onCreate() {
            // The static instances are cleared before super.onCreate, so each singleton is built
            // again against this test's context.
            ReflectionHelpers.setStaticField(DatabaseDaoFactory.class, "instance", null);
            ReflectionHelpers.setStaticField(ConfigurationLoader.class, "instance", null);
            ReflectionHelpers.setStaticField(AlarmRegister.class, "instance", null);
            // Committed before super.onCreate, so the preference is already set when startup code
            // runs.
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putBoolean("agreement_accepted", true).commit();
            super.onCreate();
            // Runnable::run as executor runs each AsyncTask on the calling thread at submission,
            // one after another in order.
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        }
    }

    private Context app;
    private TodoList list;
    /**
     * The task under test, saved in setUp; its id cast to int is also the id its notification is
     * posted under.
     */
    private TodoItem task;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        list = new TodoList("Home");
        // The list is saved first so it has an id for the task's setTaskListId.
        DatabaseDaoFactory.getInstance(app).getDao(TodoList.class).save(list);
        task = new TodoItem("Pay bills");
        task.setNotes("electricity");
        // 86400000 ms is one day, so the task falls due a day from now.
        task.setDueDate(System.currentTimeMillis() + 86400000L);
        task.setTaskListId(list.getId());
        DatabaseDaoFactory.getInstance(app).getDao(TodoItem.class).save(task);
    }

    /** Sets the alert in the editor, fires the alarm it scheduled and returns the alarm screen. */
    private Intent setAlertAndFire() throws Exception {
        Intent edit = new Intent(app, TaskEditActivity.class).putExtra(TaskEditActivity.TASK_ID, task.getId());
        Activity editor = Robolectric.buildActivity(TaskEditActivity.class, edit).setup().get();
        editor.findViewById(R.id.button_alert).performClick();
        // The alert dialog is confirmed and the main looper idled so its posted work is done
        // before Apply saves the task.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        editor.findViewById(R.id.button_apply_changes).performClick();
        return fire();
    }

    /** Sends the PendingIntent of the next scheduled alarm and starts the activity it holds. */
    private Intent fire() throws Exception {
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // getNextScheduledAlarm also removes the alarm from the shadow, so each call to fire uses
        // up one scheduled alarm.
        PendingIntent operation = shadowOf(am).getNextScheduledAlarm().operation;
        operation.send();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Only the intent is returned; show builds a new AlarmActivity from it each time, so one
        // fired intent can be shown again and again.
        assertEquals(AlarmActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    private AlarmActivity show(Intent fired) {
        return Robolectric.buildActivity(AlarmActivity.class, fired).setup().get();
    }

    private NotificationManager nm() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void alarmShowsTaskAndNotificationAndSnoozes() throws Exception {
        AlarmActivity alarm = show(setAlertAndFire());

        Notification n = shadowOf(nm()).getNotification((int) task.getId());
        assertEquals("Pay bills", shadowOf(n).getContentTitle().toString());
        // The content text ends with the task's notes after a " | " separator.
        assertTrue(shadowOf(n).getContentText().toString().endsWith(" | electricity"));
        assertEquals(Notification.FLAG_AUTO_CANCEL, n.flags & Notification.FLAG_AUTO_CANCEL);
        assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, n.defaults);
        assertEquals("Pay bills", ((TextView) alarm.findViewById(R.id.task_name)).getText().toString());
        assertTrue(((TextView) alarm.findViewById(R.id.task_details)).getText().toString().contains("electricity"));

        // Snooze 15 minutes: a new alarm, the notification gone
        ((Spinner) alarm.findViewById(R.id.interval_spinner)).setSelection(2);
        // The times before and after the click bound the trigger time, since the snooze adds 15
        // minutes to a moment taken between them.
        long before = System.currentTimeMillis();
        alarm.findViewById(R.id.snooze).performClick();
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // peek leaves the snoozed alarm scheduled, so fire below can still take it.
        long at = shadowOf(am).peekNextScheduledAlarm().triggerAtTime;
        assertTrue(at >= before + 15 * 60000L && at <= System.currentTimeMillis() + 15 * 60000L);
        assertNull(shadowOf(nm()).getNotification((int) task.getId()));
        assertTrue(alarm.isFinishing());

        // The snoozed alarm fires again; tapping its notification opens the main screen, which clears it
        show(fire());
        n = shadowOf(nm()).getNotification((int) task.getId());
        // Sending contentIntent does what a tap on the notification does, which must start
        // TasksShowActivity.
        n.contentIntent.send();
        ShadowLooper.idleMainLooper();
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TasksShowActivity.class.getName(), main.getComponent().getClassName());
        Robolectric.buildActivity(TasksShowActivity.class, main).setup();
        // Setting up the main screen must cancel the alarm notification, leaving none posted.
        assertEquals(0, shadowOf(nm()).size());
    }

    @Test
    public void alarmFollowsSettingsAndButtons() throws Exception {
        // The same fired intent is shown several times below, and each show follows the
        // preferences committed just before it.
        Intent fired = setAlertAndFire();
        int id = (int) task.getId();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

        // alarm_show_dialog, alert_ring and alert_vibrate off: notification only, silent
        prefs.edit().putBoolean("alarm_show_dialog", false).putBoolean("alert_ring", false)
                .putBoolean("alert_vibrate", false).commit();
        // With the dialog off the screen finishes at once; defaults of 0 and a null sound mean no
        // ring and no vibration.
        assertTrue(show(fired).isFinishing());
        assertEquals(0, shadowOf(nm()).getNotification(id).defaults);
        assertNull(shadowOf(nm()).getNotification(id).sound);

        // a chosen sound replaces the default one; Dismiss removes the notification
        Uri sound = Uri.parse("content://media/internal/audio/media/7");
        prefs.edit().putBoolean("alarm_show_dialog", true).putBoolean("alert_ring", true)
                .putString("notification_sound", sound.toString()).commit();
        AlarmActivity alarm = show(fired);
        // The chosen URI becomes the sound and DEFAULT_SOUND is left out of defaults, because with
        // that bit set Android plays the default sound instead.
        assertEquals(sound, shadowOf(nm()).getNotification(id).sound);
        assertEquals(0, shadowOf(nm()).getNotification(id).defaults & Notification.DEFAULT_SOUND);
        alarm.findViewById(R.id.dismiss).performClick();
        assertNull(shadowOf(nm()).getNotification(id));
        assertTrue(alarm.isFinishing());

        // Go to task opens the main screen on the task's list, though another list was selected
        TodoList work = new TodoList("Work");
        DatabaseDaoFactory.getInstance(app).getDao(TodoList.class).save(work);
        ((TodoApplication) app).setSelectedListId(work.getId());
        // Work is the selected list, so the header below shows Go to task switching to Home, the
        // task's own list, with its one task counted as "1/1".
        show(fired).findViewById(R.id.go_to_task).performClick();
        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(TasksShowActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Home (1/1)", ((TextView) main.findViewById(R.id.header_text)).getText().toString());

        // a completed task raises nothing
        task.setCompleted(true);
        DatabaseDaoFactory.getInstance(app).getDao(TodoItem.class).save(task);
        // Once the task is saved as completed, the same intent finishes the screen without posting
        // a notification.
        assertTrue(show(fired).isFinishing());
        assertNull(shadowOf(nm()).getNotification(id));
    }
}
