/*
 * Drives the task editor opened from the main screen through TaskScreen's helpers, and each tap is
 * followed by idle() so that background saves and the main looper settle before the next
 * assertion. The single test creates a task by voice, then edits an existing task, then adds a
 * subtask and a task from a long press, and at the end checks the stored tree of the daily list.
 * open() builds the editor from the main screen's last started intent, so it has to follow the tap
 * that launched the editor.
 */
package com.fentebex.todopro;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.widget.DatePicker;
import android.widget.EditText;

import com.fentebex.todopro.model.TodoItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The task editor as the main screen opens it. */
public class TaskEditorTest extends TaskScreen {
    /**
     * The editor built by the latest open(); click() and type() act only on this instance.
     */
    TaskEditActivity editor;

    /**
     * Consumes the intent the main screen started last, so call it right after the tap that starts
     * the editor.
     */
    void open() throws Exception {
        editor = Robolectric.buildActivity(TaskEditActivity.class, started()).setup().get();
        idle();
    }

    void click(int id) throws Exception {
        editor.findViewById(id).performClick();
        idle();
    }

    /**
     * Sets the text without waiting; the following click() does the idling.
     */
    void type(int id, String text) {
        ((EditText) editor.findViewById(id)).setText(text);
    }

    @Test
    public void newAndExistingTasks() throws Exception {
        // Kid is Parent's child, so Parent can't later take a task under itself as its parent.
        TodoItem parent = task("Parent", null, daily), kid = task("Kid", parent, daily);
        // A fake speech recogniser is registered so the voice button has an activity to start, and
        // that start can be captured below.
        ResolveInfo recogniser = new ResolveInfo();
        recogniser.activityInfo = new android.content.pm.ActivityInfo();
        recogniser.activityInfo.packageName = "voice";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recogniser);
        start();

        main.findViewById(R.id.button_add_task).performClick();
        open();
        // Applying with an empty name shows a toast and keeps the editor open.
        click(R.id.button_apply_changes);
        assertEquals(app.getString(R.string.error_task_name_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        // The recogniser's result is fed back as if it heard "Spoken", which becomes the task
        // name.
        click(R.id.button_voice_input);
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Collections.singleton("Spoken"))));
        type(R.id.edit_notes, "notes");
        click(R.id.button_priority);
        // Item 1 of the priority list reads High on the button and is stored as priority 1, as
        // checked below.
        item(1);
        assertEquals("High", ((android.widget.Button) editor.findViewById(R.id.button_priority)).getText().toString());
        // Month 4 is May in the zero-based DatePicker, so the due day is 17 May 2031.
        click(R.id.button_due);
        ((DatePicker) dialog().findViewById(com.fentebex.android.R.id.date_picker)).updateDate(2031, 4, 17);
        button(BUTTON_POSITIVE);
        click(R.id.button_alert); // starts at noon of the due day
        button(BUTTON_POSITIVE);
        click(R.id.button_parent_task);
        // Item 1 of the parent choice is Parent, and item 0 is none.
        item(1);
        click(R.id.button_apply_changes);
        assertTrue(editor.isFinishing());
        TodoItem spoken = dao.find("title", "Spoken");
        // Notes, priority, parent and list are joined into one string, so a mismatch shows all
        // four at once.
        assertEquals("notes 1 " + parent.getId() + " " + daily, spoken.getNotes() + " " + spoken.getPriority() + " " + spoken.getParentId() + " " + spoken.getTaskListId());
        assertEquals(spoken.getDueDate() - 12 * 60000, spoken.getAlarmTime());
        // The alert is also scheduled with AlarmManager at the stored alarm time.
        assertEquals(spoken.getAlarmTime(), shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().triggerAtTime);

        menu("Parent", "Edit");
        open();
        assertEquals("Parent", ((EditText) editor.findViewById(R.id.edit_task_name)).getText().toString());
        click(R.id.button_parent_task);
        item(1);
        // Choosing Parent as its own parent is refused with a toast.
        assertEquals("Task can not be a parent of itself.", ShadowToast.getTextOfLatestToast());
        click(R.id.button_parent_task);
        // Item 2 is a task under Parent, so choosing it would make a cycle and is refused.
        item(2);
        assertEquals("Cyclic dependency is found.", ShadowToast.getTextOfLatestToast());
        type(R.id.edit_task_name, "Renamed");
        // Cancel drops the rename, so the final tree still shows Parent.
        click(R.id.cancel);
        assertTrue(editor.isFinishing());

        menu("Kid", "Edit");
        open();
        click(R.id.button_parent_task);
        item(0); // none
        click(R.id.button_apply_changes);
        // Add subtask presets Parent as the parent, which puts Sub under it.
        menu("Parent", "Add subtask");
        open();
        type(R.id.edit_task_name, "Sub");
        click(R.id.button_apply_changes);
        // The long press is consumed and also starts the editor.
        assertTrue(main.findViewById(R.id.button_add_task).performLongClick());
        open();
        type(R.id.edit_task_name, "Long");
        click(R.id.button_apply_changes);
        // Each dash is one indent level: Spoken and Sub sit under Parent, Kid is back at top
        // level, and Long comes last.
        assertEquals("Parent,-Spoken,-Sub,Kid,Long", stored(daily));
    }
}
