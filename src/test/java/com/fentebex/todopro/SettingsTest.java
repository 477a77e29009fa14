/*
 * Drives the settings screen from the main screen and back. openSettings taps the Settings toolbar
 * entry, takes the intent the main screen started for a result, pauses the main screen and starts
 * the settings activity with it; pick opens a preference and chooses a list item by position; back
 * delivers the settings result, resumes the main screen and returns its replacement when the main
 * screen finished itself to restart. The tests check sorting, font size, skin colours,
 * capitalization, and sending and deleting a log from the log screen.
 */
package com.fentebex.todopro;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.InputType;
import android.util.TypedValue;
import android.widget.ListView;
import android.widget.TextView;

import com.fentebex.todopro.activity.LogActivity;
import com.fentebex.todopro.env.StorageFactory;
import com.fentebex.todopro.model.TodoItem;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Arrays;

public class SettingsTest extends ScreenTestBase {

    @Test
    public void settingsChangeSortingFontSkinAndCapitalization() {
        ActivityController<TasksShowActivity> main = start(TasksShowActivity.class, null);
        // Added in the order b, a, c, so by time added descending the list reads c,a,b.
        for (String title : new String[] {"b", "a", "c"}) {
            ((TextView) main.get().findViewById(R.id.edit_task_name)).setText(title);
            main.get().findViewById(R.id.button_add_task).performClick();
        }
        ApplicationPreference settings = openSettings(main);
        assertEquals(Color.TRANSPARENT, settings.getListView().getCacheColorHint()); // the blue skin's list
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) settings.getListView().getBackground()).getColor());
        pick(settings, "sort_key", 2); // Time added
        pick(settings, "sort_order", 1); // Descending
        pick(settings, "title_font_size", 9); // 20
        assertEquals("c,a,b,", titles(back(main, settings)));
        assertEquals(20f, ((TextView) main.get().findViewById(R.id.text_task_name)).getTextSize(), 0.1f);
        settings = openSettings(main);
        // Descending order still holds; the tasks share the default priority, so names decide and
        // give c,b,a.
        pick(settings, "sort_key", 4); // Priority, name
        assertEquals("c,b,a,", titles(back(main, settings)));

        settings = openSettings(main);
        pick(settings, "preferences_capitalization", 2); // Words
        // Both the capitalization and the skin change show the apply-theme message; the first is
        // dismissed with the negative button and the second accepted, and the restarted screen has
        // a black window background, light text and word capitalization.
        assertEquals(settings.getString(R.string.apply_theme_info), shadowOf(dialog()).getMessage().toString());
        press(BUTTON_NEGATIVE);
        pick(settings, "program_skin", 0); // Dark
        press(BUTTON_POSITIVE);
        TasksShowActivity restarted = back(main, settings);
        TypedValue background = new TypedValue();
        restarted.getTheme().resolveAttribute(android.R.attr.windowBackground, background, true);
        assertEquals(0xFF000000, background.data);
        TextView edit = restarted.findViewById(R.id.edit_task_name);
        assertEquals(0xFFF0F0F0, edit.getCurrentTextColor());
        // Masking with the flag checks only that bit of the input type.
        assertEquals(InputType.TYPE_TEXT_FLAG_CAP_WORDS, edit.getInputType() & InputType.TYPE_TEXT_FLAG_CAP_WORDS);
    }

    @Test
    public void viewLogSendsAndDeletesTheCheckedLog() {
        // The log file expected to be listed, sent and deleted.
        File log = StorageFactory.getProvider().getStorageFile("log", "application.log");
        ApplicationPreference settings = start(ApplicationPreference.class, null).get();
        clickPreference(settings, "show_logs");
        // The log screen is started with the intent the settings screen launched for the show_logs
        // row.
        LogActivity screen = start(LogActivity.class, started(settings)).get();
        ListView list = screen.findViewById(android.R.id.list);
        assertEquals("application.log", ((TextView) list.getChildAt(0)).getText().toString());
        // Tapping the row checks it, so Send and Delete act on this log.
        list.getChildAt(0).performClick();
        clickToolbar(screen, "Send");
        Intent mail = started(screen);
        // The mail intent carries the support recipient and the checked log as a file URI stream.
        assertEquals("[support@app-support.example]", Arrays.toString(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        assertEquals(Arrays.asList(Uri.fromFile(log)), mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        clickToolbar(screen, "Delete");
        // Confirming deletion removes the file and empties the list.
        press(BUTTON_POSITIVE);
        assertFalse(log.exists());
        assertEquals(0, list.getAdapter().getCount());
    }

    static ApplicationPreference openSettings(ActivityController<TasksShowActivity> main) {
        clickToolbar(main.get(), "Settings");
        ShadowActivity.IntentForResult request = shadowOf(main.get()).getNextStartedActivityForResult();
        // The request code must match exactly for back() to deliver the result to the main screen.
        assertEquals(200519843, request.requestCode);
        // Paused as when the settings screen covers it; back() resumes it.
        main.pause();
        return start(ApplicationPreference.class, request.intent).get();
    }

    /** Back on the main screen; when it restarts itself, the new one is started and returned. */
    static TasksShowActivity back(ActivityController<TasksShowActivity> main, ApplicationPreference settings) {
        // The settings activity's own intent and result code stand in for its reply.
        shadowOf(main.get()).receiveResult(settings.getIntent(), shadowOf(settings).getResultCode(), null);
        main.resume();
        dialog();
        // A finishing main screen has started its replacement, which is built from that started
        // intent.
        return main.get().isFinishing() ? start(TasksShowActivity.class, started(main.get())).get() : main.get();
    }

    static void pick(ApplicationPreference settings, String key, int item) {
        clickPreference(settings, key);
        choose(item);
    }

    /**
     * Reads the adapter rather than child views, so rows off screen are included; each title is
     * followed by a comma, giving for example c,a,b,.
     */
    static String titles(TasksShowActivity main) {
        ListView list = main.findViewById(android.R.id.list);
        String titles = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles += ((TodoItem) list.getAdapter().getItem(i)).getTitle() + ",";
        }
        return titles;
    }
}
