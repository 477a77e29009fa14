/*
 * Tests the popup of a task row and the toolbar's Tasks menu on TaskScreen's main screen. menu()
 * opens a row's popup and taps an entry, then item() or button() answers the dialog it shows.
 * taskPopup chains removal, priority, details, due date, alerts, and copying and moving between
 * lists, and checks the shown tree, the stored tasks and the scheduled alarms. tasksMenu does the
 * same for the bulk actions, and popupReopensOnTheSavedPriority holds a save back with a latch so
 * that the screen's reload runs first.
 */
package com.fentebex.todopro;

import android.app.AlarmManager;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.fentebex.todopro.alarm.TaskAlarm;
import com.fentebex.todopro.model.TodoItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Calendar;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The popup of a task row, and the toolbar's Tasks menu. */
public class TaskMenuTest extends TaskScreen {

    @Test
    public void taskPopup() throws Exception {
        // The second list, which appears as item 1 in the list choices below.
        long work = list("Work");
        TodoItem a = task("A", null, daily), b = task("B", null, daily);
        // A1 under A and A2 under A1 give three levels.
        task("A2", task("A1", a, daily), daily);
        task("B1", b, daily);
        task("C", null, daily);
        start();
        menu("C", "Remove");
        button(BUTTON_POSITIVE);
        assertEquals("A,-A1,--A2,B,-B1", shown());

        menu("B", "Priority");
        // Priority item 0 is stored as 2, as checked below.
        item(0);
        // Toggling details turns them off, so isShowDetails is false afterwards.
        menu("B", "Show/hide details");
        menu("B", "Due date");
        ((DatePicker) dialog().findViewById(com.fentebex.android.R.id.date_picker)).updateDate(2031, 4, 17);
        button(BUTTON_POSITIVE);
        menu("B", "Set alert");
        button(BUTTON_NEUTRAL); // a removed alarm (-1) is no alarm: the next one starts on the due day too
        menu("B", "Set alert"); // starts on the due day
        TimePicker time = dialog().findViewById(com.fentebex.android.R.id.time_picker);
        time.setHour(9);
        time.setMinute(30);
        button(BUTTON_POSITIVE);
        TodoItem stored = dao.find(b.getId());
        Calendar c = Calendar.getInstance();
        c.set(2031, 4, 17, 9, 30, 0);
        long alarm = stored.getAlarmTime();
        // The comparison is in whole seconds because Calendar.getInstance keeps the current
        // milliseconds, which set() does not clear.
        assertEquals(c.getTimeInMillis() / 1000, alarm / 1000);
        assertEquals(alarm + 162 * 60000, stored.getDueDate());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(alarm, alarms.peekNextScheduledAlarm().triggerAtTime);
        assertEquals(2, stored.getPriority());
        assertFalse(stored.isShowDetails());

        menu("A", "Copy to list");
        item(1);
        // Copy puts A's whole subtree into Work; Move takes B with its child and places them
        // before the copy.
        menu("B", "Move to list");
        item(1);
        assertEquals("A,-A1,--A2", stored(daily));
        assertEquals("B,-B1,A,-A1,--A2", stored(work));
        TodoItem movedB = dao.find("title", "B");
        // The move keeps B's alarm, and some scheduled alarm's intent carries B's id.
        assertEquals(alarm, movedB.getAlarmTime());
        assertTrue(alarms.getScheduledAlarms().stream().anyMatch(scheduled -> movedB.getId()
                == shadowOf(scheduled.operation).getSavedIntent().getLongExtra(TaskAlarm.EXTRA_TASK_ID, 0)));

        menu("A", "Set alert");
        button(BUTTON_POSITIVE);
        // Setting A's alert adds a third scheduled alarm, and removing it goes back to two.
        assertEquals(3, alarms.getScheduledAlarms().size());
        menu("A", "Set alert");
        button(BUTTON_NEUTRAL);
        assertEquals(2, alarms.getScheduledAlarms().size());
        menu("A", "Due date");
        button(BUTTON_NEUTRAL);
        // Clearing the due date stores -1 for both the due date and the alarm.
        assertEquals("-1 -1", dao.find(a.getId()).getDueDate() + " " + dao.find(a.getId()).getAlarmTime());
    }

    @Test
    public void popupReopensOnTheSavedPriority() throws Exception {
        task("A", null, daily);
        start();
        menu("A", "Priority");
        // the screen's next load runs before the save, as when the load outruns it
        CountDownLatch loaded = new CountDownLatch(1);
        ShadowPausedAsyncTask.overrideExecutor(r -> { r.run(); loaded.countDown(); });
        app.scheduleSave(() -> { try { loaded.await(1, TimeUnit.SECONDS); } catch (InterruptedException e) { } });
        item(0); // Top
        menu("A", "Priority");
        assertEquals(0, dialog().getListView().getCheckedItemPosition());
    }

    @Test
    public void tasksMenu() throws Exception {
        long work = list("Work");
        TodoItem a = task("A", null, daily);
        a.setCompleted(true);
        dao.save(a);
        task("B1", task("B", null, daily), daily);
        task("C", null, daily);
        // List id -1 puts Lost in no list; only Restore lost tasks brings it back.
        task("Lost", null, -1);
        start();
        tap("Tasks");
        item(0); // Remove completed
        // Confirming Remove completed drops A.
        button(BUTTON_POSITIVE);
        assertEquals("B,-B1,C", shown());
        tap("Tasks");
        item(3); // Hide details for all
        assertFalse(dao.find("title", "B1").isShowDetails());
        tap("Tasks");
        item(5); // Copy all to list
        item(1);
        tap("Tasks");
        item(4); // Move all to list
        item(1);
        // Daily ends empty, and Work holds both the copies and the moved originals.
        assertEquals("", stored(daily));
        assertEquals("B,-B1,C,C,B,-B1", stored(work));
        tap("Tasks");
        item(6); // Restore lost tasks
        button(BUTTON_POSITIVE);
        // Restore brings Lost into the shown list.
        assertEquals("Lost", shown());
        tap("Tasks");
        item(1); // Remove all
        button(BUTTON_POSITIVE);
        // Remove all empties both the screen and the stored daily list.
        assertEquals("", shown() + stored(daily));
    }
}
