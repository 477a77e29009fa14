/*
 * Checks that the app starts on a database file written by the repository DatabaseHelper, first as
 * that helper leaves it and then with the version 10 columns added. OldUserApp writes the file
 * before the app's own startup, so the app opens a file it did not create. The test then adds,
 * edits, removes and selects tasks and lists through the main and lists screens. The helpers lay
 * the ListView out on a tall screen, read row texts by view id and click popup entries, each
 * idling the main looper first so queued work has run.
 */
package com.fentebex.todopro.dao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fentebex.android.ui.header.HeaderView;
import com.fentebex.todopro.R;
import com.fentebex.todopro.TaskListActivity;
import com.fentebex.todopro.TasksShowActivity;
import com.fentebex.todopro.alarm.TaskAlarmTest;
import com.fentebex.todopro.repository.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * OldUserApp is the application here, so the old file exists before any test code runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OldDatabaseUpgradeTest.OldUserApp.class)
public class OldDatabaseUpgradeTest {

    /** A user of version 6: tasks.sqlite3 written by repository/DatabaseHelper, then this version starts. */
    public static class OldUserApp extends TaskAlarmTest.App {
        @Override
        public void onCreate() {
            // write runs before super.onCreate, so the file is in place before startup opens the
            // database.
            write(this, 6);
            super.onCreate();
        }

        /** Version 10 had unsaved and item_order on tasks and deleted on lists, but no weight or color. */
        static void write(Context context, int version) {
            // The tables come from the repository DatabaseHelper, and the rows below are inserted
            // into them directly.
            SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
            // Home goes in first and Work second; the version 10 rerun at the end relies on this
            // order giving Work the same row id again.
            long home = list(db, "Home", 9);
            long work = list(db, "Work", 8);
            // A parent of -1 marks a top-level task; Buy paint and Charts take the row ids
            // returned for their parents.
            long paint = task(db, home, "Paint house", -1, false);
            task(db, home, "Buy paint", paint, false);
            task(db, home, "Buy milk", -1, false);
            // Old task is the only completed row, which makes Home read 3 open of 4.
            task(db, home, "Old task", -1, true);
            long report = task(db, work, "Report", -1, false);
            task(db, work, "Charts", report, false);
            // Only version 10 adds these columns, and setVersion records 10 as the schema version
            // the app finds on open.
            if (version == 10) {
                db.execSQL("ALTER TABLE task add column unsaved integer default 0");
                db.execSQL("ALTER TABLE task add column item_order integer default 0");
                db.execSQL("ALTER TABLE tasklist add column deleted integer");
                db.setVersion(10);
            }
            db.close();
        }

        private static long list(SQLiteDatabase db, String name, long flags) {
            ContentValues v = new ContentValues();
            v.put("name", name);
            v.put("flags", flags);
            v.put("updated", 1000L);
            v.put("integer", -1L);
            return db.insert("tasklist", null, v);
        }

        private static long task(SQLiteDatabase db, long listId, String title, long parent, boolean completed) {
            ContentValues v = new ContentValues();
            v.put("title", title);
            v.put("completed", completed ? 1 : 0);
            v.put("time_completed", completed ? 2000L : 0L);
            v.put("tasklist_id", listId);
            v.put("updated", 1000L);
            v.put("priority", 0);
            v.put("time_due", 0L);
            v.put("notes", title + " notes");
            v.put("parent_id", parent);
            return db.insert("task", null, v);
        }
    }

    /** The rows the list view shows, laid out as on a tall screen. */
    private static List<View> rowViews(Activity activity) {
        ShadowLooper.idleMainLooper();
        ListView list = activity.findViewById(android.R.id.list);
        // Measuring and laying out at 480 by 4000 pixels lets the ListView create a child for
        // every row, as it only builds views for rows that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(list.getChildAt(i));
        }
        return out;
    }

    private static List<String> rows(Activity activity, int textId) {
        List<String> out = new ArrayList<>();
        for (View row : rowViews(activity)) {
            TextView text = row.findViewById(textId);
            // A row without that text view, such as the separator on the lists screen, reads as
            // "-".
            out.add(text == null ? "-" : text.getText().toString());
        }
        return out;
    }

    private static View row(Activity activity, int textId, String text) {
        // The row is found by the index of its text; a text no row shows gives -1 and get throws.
        return rowViews(activity).get(rows(activity, textId).indexOf(text));
    }

    private static String header(Activity activity) {
        ShadowLooper.idleMainLooper();
        return ((TextView) activity.findViewById(R.id.header_text)).getText().toString();
    }

    /** Taps the popup entry with this label, then Yes in the confirmation if one shows. */
    private static void choose(String label, boolean confirm) {
        ShadowLooper.idleMainLooper();
        ArrayList<View> found = new ArrayList<>();
        // Searches the latest dialog's window for views whose text or content description matches
        // the label, and clicks the first one found.
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(found, label, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        ShadowLooper.idleMainLooper();
        if (confirm) {
            ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
        }
    }

    /** Starts the activity the app asked for last, as the system would. */
    @SuppressWarnings("unchecked")
    private static Activity started() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The class named by the intent's component picks which activity to build, so any editor
        // the app asked for can be started.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Types a name into the editor and applies it. */
    private static void apply(Activity editor, int nameId, String name) {
        ((EditText) editor.findViewById(nameId)).setText(name);
        editor.findViewById(R.id.button_apply_changes).performClick();
    }

    @Test
    public void appOpensVersion6And10Databases() throws Exception {
        ActivityController<TasksShowActivity> mainController = Robolectric.buildActivity(TasksShowActivity.class).setup();
        TasksShowActivity main = mainController.get();
        assertEquals("Home (3/4)", header(main));
        // A subtask is listed right after its parent, whose row shows the expand image.
        assertEquals(Arrays.asList("Paint house", "Buy paint", "Buy milk", "Old task"), rows(main, R.id.text_task_name));
        assertEquals(View.VISIBLE, row(main, R.id.text_task_name, "Paint house").findViewById(R.id.image_expand).getVisibility());

        // add, edit and delete tasks
        ((EditText) main.findViewById(R.id.edit_task_name)).setText("Buy bread");
        main.findViewById(R.id.button_add_task).performClick();
        row(main, R.id.text_task_name, "Buy milk").performClick();
        choose("Edit", false);
        apply(started(), R.id.edit_task_name, "Buy oat milk");
        // Pausing and resuming reloads the rows after the editor applied the new title.
        mainController.pause().resume();
        row(main, R.id.text_task_name, "Old task").performClick();
        choose("Remove", true);
        // Buy bread added and the completed Old task removed leave four open tasks of four.
        assertEquals("Home (4/4)", header(main));
        assertEquals(Arrays.asList("Paint house", "Buy paint", "Buy oat milk", "Buy bread"), rows(main, R.id.text_task_name));

        // the lists screen, with its saved filters; add, rename and delete lists
        ((HeaderView) main.findViewById(R.id.header)).getButton().performClick();
        ActivityController<TaskListActivity> listsController =
                Robolectric.buildActivity(TaskListActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        TaskListActivity lists = listsController.get();
        // The totals add Home's four and Work's two tasks; "-" is the separator row before the
        // saved filter.
        assertEquals("Todo Pro (6/6)", header(lists));
        assertEquals(Arrays.asList("Home (4/4)", "Work (2/2)", "-", "Outdated tasks (0)"), rows(lists, R.id.tasklist_name));
        ((HeaderView) lists.findViewById(R.id.header)).getButton().performClick();
        // The lists header button opens the new-list editor, used here to create Garden.
        apply(started(), R.id.tasklist_name, "Garden");
        listsController.pause().resume();
        // The row's image_task_delete view opens the popup that offers Edit and Remove.
        row(lists, R.id.tasklist_name, "Work (2/2)").findViewById(R.id.image_task_delete).performClick();
        choose("Edit", false);
        apply(started(), R.id.tasklist_name, "Office");
        listsController.pause().resume();
        row(lists, R.id.tasklist_name, "Garden").findViewById(R.id.image_task_delete).performClick();
        choose("Remove", true);
        assertEquals(Arrays.asList("Home (4/4)", "Office (2/2)", "-", "Outdated tasks (0)"), rows(lists, R.id.tasklist_name));

        // picking a list shows its tasks on the main screen
        int office = rows(lists, R.id.tasklist_name).indexOf("Office (2/2)");
        ListView listView = lists.findViewById(android.R.id.list);
        // Clicking the item selects Office, so resuming the main screen shows its tasks.
        listView.performItemClick(listView.getChildAt(office), office, listView.getItemIdAtPosition(office));
        mainController.pause().resume();
        assertEquals("Office (2/2)", header(main));
        assertEquals(Arrays.asList("Report", "Charts"), rows(main, R.id.text_task_name));

        // a user of version 10 starts this version: its lists get weight and color
        Context app = RuntimeEnvironment.getApplication();
        // The open database is closed and the factory singleton cleared, so the next screen opens
        // the rewritten file through a new factory.
        ReflectionHelpers.<SQLiteDatabase>getField(DatabaseDaoFactory.getInstance(app), "database").close();
        ReflectionHelpers.setStaticField(DatabaseDaoFactory.class, "instance", null);
        // The file is deleted so write builds it anew, this time at version 10.
        app.deleteDatabase(DatabaseHelper.DB_NAME);
        OldUserApp.write(app, 10);
        main = Robolectric.buildActivity(TasksShowActivity.class).setup().get();
        // The new screen opens on Work: the Office pick is still selected, and the rewritten file
        // gives Work the same row id.
        assertEquals("Work (2/2)", header(main));
        assertEquals(Arrays.asList("Report", "Charts"), rows(main, R.id.text_task_name));
    }
}
