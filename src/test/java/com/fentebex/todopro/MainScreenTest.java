/*
 * Drives the main task screen under Robolectric the way a user would: each test seeds tasks and
 * preferences, starts the activity, taps rows, buttons and dialog buttons, then checks the visible
 * rows, the header counter and what reached the database. setUp clears the DAO factory and
 * configuration loader singletons and runs AsyncTask work on the calling thread, so no test sees
 * the previous test's cached instances and a load started by a tap has finished before the next
 * assertion. The helpers that read rows idle the main looper first, so a posted redraw has
 * replaced the old child views before they are counted.
 */
package com.fentebex.todopro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentebex.core.dao.Dao;
import com.fentebex.todopro.dao.DatabaseDaoFactory;
import com.fentebex.todopro.helpers.ConfigurationLoader;
import com.fentebex.todopro.helpers.VoteHelper;
import com.fentebex.todopro.model.TodoItem;
import com.fentebex.todopro.model.TodoList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The main task screen (TasksShowActivity) driven as a user drives it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MainScreenTest {

    /**
     * The Robolectric application, used for the selected list id, the current list and
     * scheduleSave.
     */
    private TodoApplication app;
    private SharedPreferences prefs;
    /**
     * DAO the tests seed tasks through and read saved state back from; taken from the factory
     * built after the reset.
     */
    private Dao<TodoItem> tasks;

    @Before
    public void setUp() throws Exception {
        // The process singletons would keep the last test's database and preferences.
        for (Class<?> c : new Class<?>[]{DatabaseDaoFactory.class, ConfigurationLoader.class}) {
            // Looked up by the name "instance", so renaming that field in either class makes
            // getDeclaredField throw and fails every test here; null is the target because the
            // field is static.
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        app = (TodoApplication) RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        tasks = DatabaseDaoFactory.getInstance(app).getDao(TodoItem.class);
        // With Runnable::run each background task runs inline on the thread that starts it, so its
        // results are ready when the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // background work in step with the UI
    }

    /**
     * Builds a new activity on each call; tests that call it twice get a second screen over the
     * same database and preferences, which is how they check what was remembered across starts.
     */
    private TasksShowActivity start() {
        TasksShowActivity activity = Robolectric.buildActivity(TasksShowActivity.class).setup().visible().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private TasksShowActivity startAccepted() {
        // commit writes synchronously, so the accepted flag is stored before the activity starts
        // and the license dialog stays closed.
        prefs.edit().putBoolean("agreement_accepted", true).commit();
        return start();
    }

    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The button is one of the DialogInterface.BUTTON_* constants and acts on the most recently
     * shown dialog only.
     */
    private static void clickDialog(int button) {
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button));
    }

    private static String header(TasksShowActivity activity) {
        return ((TextView) activity.findViewById(R.id.header_text)).getText().toString();
    }

    /**
     * index counts the ListView's laid-out child views, not adapter positions, so only rows on
     * screen can be reached.
     */
    private static View row(TasksShowActivity activity, int index, int id) {
        ShadowLooper.idleMainLooper();
        return activity.getListView().getChildAt(index).findViewById(id);
    }

    /**
     * Titles in display order; a parent with one child plus one completed task gives [Parent,
     * Child, Done].
     */
    private static List<String> rows(TasksShowActivity activity) {
        ShadowLooper.idleMainLooper();
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < activity.getListView().getChildCount(); i++) {
            titles.add(((TextView) row(activity, i, R.id.text_task_name)).getText().toString());
        }
        return titles;
    }

    /**
     * Saves straight through the DAO into the currently selected list, before or beside the
     * screen; a null parent makes a top-level task, and the returned item can be passed as the
     * parent of the next one.
     */
    private TodoItem task(String title, TodoItem parent, boolean completed) {
        TodoItem item = new TodoItem(title);
        item.setTaskListId(app.getSelectedListId());
        item.setParent(parent);
        item.setCompleted(completed);
        tasks.save(item);
        return item;
    }

    @Test
    public void firstStartCreatesDefaultListAndAcceptedEulaIsRemembered() {
        TasksShowActivity activity = start();
        List<TodoList> lists = DatabaseDaoFactory.getInstance(app).getDao(TodoList.class).list();
        // A first start with no lists creates exactly one; its counter reads open over listed
        // tasks, so an empty list shows (0/0).
        assertTrue(lists.size() == 1 && lists.get(0).hasFlag(1));
        assertEquals("Daily (0/0)", header(activity));
        AlertDialog eula = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("End User License Agreement", shadowOf(eula).getTitle().toString());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(eula.isShowing() || activity.isFinishing());

        // Clears the record of shown dialogs, so the null check below sees only what the second
        // start opened; otherwise the accepted license dialog would still be the latest.
        ShadowDialog.reset();
        start();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void declinedOrCancelledEulaClosesTheScreen() {
        TasksShowActivity declined = start();
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(declined.isFinishing());

        TasksShowActivity cancelled = start();
        // The cancel callback comes through the main looper, hence the idle before checking that
        // the screen is finishing.
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertTrue(cancelled.isFinishing());
        // Neither declining nor cancelling stores the accepted flag.
        assertFalse(prefs.getBoolean("agreement_accepted", false));
    }

    @Test
    public void typedTaskWithSubtasksAndNotesIsAddedToTheSelectedList() {
        TodoList home = new TodoList("Home");
        DatabaseDaoFactory.getInstance(app).getDao(TodoList.class).save(home);
        // Selected before the start, so the screen opens on this list instead of the default one.
        app.setSelectedListId(home.getId());
        TasksShowActivity activity = startAccepted();
        assertEquals("Home (0/0)", header(activity));

        TextView edit = (TextView) activity.findViewById(R.id.edit_task_name);
        // Text after " :: " becomes the notes of the task, each newline starts another task, and
        // the leading dots mark subtasks one per level without becoming part of the stored titles.
        edit.setText("Buy milk :: 2 l\n.Bread\n..Rye");
        click(activity.findViewById(R.id.button_add_task));
        assertEquals(Arrays.asList("Buy milk", "Bread", "Rye"), rows(activity));
        assertEquals("2 l", ((TextView) row(activity, 0, R.id.text_task_notes)).getText().toString());
        // Three new open tasks out of three listed give (3/3), and the input field is emptied
        // after adding.
        assertEquals("Home (3/3)", header(activity));
        assertEquals("", edit.getText().toString());

        click(activity.findViewById(R.id.button_add_task)); // empty field: the editor opens
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskEditActivity.class.getName(), editor.getComponent().getClassName());
        // The editor receives the selected list's id; the default 0 would show the extra was
        // missing.
        assertEquals(home.getId(), editor.getLongExtra("tasklist_id", 0));
    }

    @Test
    public void rowCheckboxCompletesTaskWithSubtasksAfterConfirmation() throws Exception {
        // With this preference set, a tap on a row's checkbox asks before completing.
        prefs.edit().putBoolean("confirm_task_completion", true).commit();
        task("Child", task("Parent", null, false), false);
        TasksShowActivity activity = startAccepted();

        click(row(activity, 0, R.id.button_task_stat));
        // Declining leaves the task open, so the checkbox stays unchecked.
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(((CheckBox) row(activity, 0, R.id.button_task_stat)).isChecked());

        click(row(activity, 0, R.id.button_task_stat));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // Confirming on the parent also completes its subtask, shown as the checked checkbox in
        // row 1.
        assertTrue(((CheckBox) row(activity, 1, R.id.button_task_stat)).isChecked());
        // Waits for the asynchronous save; the ten-second bound makes a stuck save fail the test
        // instead of hanging it.
        CountDownLatch saved = new CountDownLatch(1);
        app.scheduleSave(saved::countDown); // runs after the scheduled save
        assertTrue(saved.await(10, TimeUnit.SECONDS));
        for (TodoItem item : tasks.list()) {
            assertTrue(item.getTitle(), item.isCompleted());
        }

        // without the confirmation a tap reopens the subtask at once
        prefs.edit().putBoolean("confirm_task_completion", false).commit();
        // Row 1 is the subtask: unchecking it reopens only that task while the parent in row 0
        // stays completed.
        click(row(activity, 1, R.id.button_task_stat));
        assertFalse(((CheckBox) row(activity, 1, R.id.button_task_stat)).isChecked());
        assertTrue(((CheckBox) row(activity, 0, R.id.button_task_stat)).isChecked());
    }

    @Test
    public void changedListIsReloadedByTheNextRefresh() {
        prefs.edit().putBoolean("confirm_task_completion", true).commit();
        task("Open", null, false);
        TasksShowActivity activity = startAccepted();
        // Reports a change as another component would; the redraw caused by declining below must
        // reload from the database and still show the one task with counter (1/1).
        activity.taskListChanged(app.getCurrentList());
        click(row(activity, 0, R.id.button_task_stat));
        clickDialog(DialogInterface.BUTTON_NEGATIVE); // declining redraws the rows
        assertEquals(Arrays.asList("Open"), rows(activity));
        assertEquals("Daily (1/1)", header(activity));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void taskRowDrawnWholeDrawsItsContent() {
        task("Open", null, false);
        View row = startAccepted().getListView().getChildAt(0);
        // A new ARGB_8888 bitmap starts fully transparent, every pixel zero, so any non-zero pixel
        // after draw() means the row painted something.
        Bitmap bitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(bitmap)); // as the framework draws a view, e.g. one with a background
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        assertTrue(Arrays.stream(pixels).anyMatch(pixel -> pixel != 0));
    }

    @Test
    public void expandCollapseAndCompletedTasksHidden() {
        task("Child", task("Parent", null, false), false);
        task("Done", null, true);
        TasksShowActivity activity = startAccepted();
        assertEquals(Arrays.asList("Parent", "Child", "Done"), rows(activity));
        // Parent and Child are open and Done is completed: two open of three listed gives (2/3).
        assertEquals("Daily (2/3)", header(activity));

        // The expand image on the parent row hides its subtasks; a second tap shows them again in
        // the same order.
        click(row(activity, 0, R.id.image_expand));
        assertEquals(Arrays.asList("Parent", "Done"), rows(activity));
        click(row(activity, 0, R.id.image_expand));
        assertEquals(Arrays.asList("Parent", "Child", "Done"), rows(activity));

        prefs.edit().putBoolean("display_completed", false).commit();
        // The display_completed preference is applied on a new start; the completed task drops out
        // of both the rows and the counter, giving (2/2).
        activity = start();
        assertEquals(Arrays.asList("Parent", "Child"), rows(activity));
        assertEquals("Daily (2/2)", header(activity));
    }

    @Test
    public void toolbarShowsActionsAndMenuKeyOrToolboxButtonTogglesIt() {
        TasksShowActivity activity = startAccepted();
        assertEquals(app.getString(R.string.toolbar_hint), ShadowToast.getTextOfLatestToast());
        // The first child of the toolbar panel holds one view per action, each with a title and an
        // icon.
        ViewGroup items = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.toolbar_panel)).getChildAt(0);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < items.getChildCount(); i++) {
            titles.add(((TextView) items.getChildAt(i).findViewById(R.id.menu_item_title)).getText().toString());
            assertNotNull(((ImageView) items.getChildAt(i).findViewById(R.id.menu_item_icon)).getDrawable());
        }
        assertEquals(Arrays.asList("Tasks", "Reorder", "Sync", "Share", "Settings"), titles);

        // The menu key hides the toolbar and the hidden state carries over to a new start; the
        // toolbox button, second child of right_buttons, shows it again, and that too carries
        // over.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar_panel).getVisibility());
        activity = start();
        View toolbar = activity.findViewById(R.id.toolbar_panel);
        assertEquals(View.GONE, toolbar.getVisibility());
        click(((ViewGroup) activity.findViewById(R.id.right_buttons)).getChildAt(1)); // toolbox
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertEquals(View.VISIBLE, start().findViewById(R.id.toolbar_panel).getVisibility());
    }

    @Test
    public void resumeHelpersRunAndScreenSurvivesUnansweredChecks() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification posted before the start; the assertion below shows the screen's resume
        // work cancels it.
        nm.notify(1, new Notification.Builder(app).setSmallIcon(R.drawable.icon).build());
        String voteKey = VoteHelper.class.toString() + "lastVoteShown";
        // The key is built as the helper's class string plus a suffix; a stored time of 1 ms lies
        // long past, so the vote prompt appears on this start.
        prefs.edit().putLong(voteKey, 1L).commit();
        TodoItem lost = task("Lost", null, false), recent = task("Recent", null, false);
        lost.setTaskListId(999); // a list that does not exist
        recent.setTaskListId(999);
        tasks.save(lost, recent);
        // Written through raw SQL so the row keeps an updated stamp of 0; the resume work then
        // deletes this orphan with the old stamp and keeps the one just saved, as the asserts
        // below check.
        app.openOrCreateDatabase("tasks.sqlite3", 0, null).execSQL("update task set updated=0 where id=?", new Object[]{lost.getId()});

        TasksShowActivity activity = startAccepted();
        assertEquals(0, shadowOf(nm).size());
        assertNull(tasks.find(lost.getId()));
        assertNotNull(tasks.find(recent.getId()));
        assertEquals("Daily (0/0)", header(activity));
        assertFalse(activity.isFinishing());
        assertEquals(1, ShadowDialog.getShownDialogs().size()); // the vote only: no version or news
        assertEquals(app.getString(R.string.ask_to_vote), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // Showing the prompt moves the stored time into the future; accepting stores -1 and starts
        // an activity to view the app's store page.
        assertTrue(prefs.getLong(voteKey, 0) > System.currentTimeMillis());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(-1L, prefs.getLong(voteKey, 0));
        assertEquals("market://details?id=com.fentebex.todopro", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void taskIsCompletedAndDeletedUnderALocaleWithOtherDigits() throws Exception {
        // The default locale is JVM-wide, so it is restored in finally to keep it from leaking
        // into later tests.
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("ar", "EG")); // formats 15 as \u0661\u0665
        try {
            TodoItem item = task("Pay rent", null, false);
            TasksShowActivity activity = startAccepted();
            // Tapping the checkbox completes the task at once, since confirmation is not enabled
            // here.
            click(row(activity, 0, R.id.button_task_stat));
            CountDownLatch saved = new CountDownLatch(1);
            app.scheduleSave(saved::countDown);
            assertTrue(saved.await(10, TimeUnit.SECONDS));
            // Completion and removal must still find the row by its id while Arabic-Indic digits
            // are the default.
            assertTrue(tasks.find(item.getId()).isCompleted());
            tasks.remove(item);
            assertNull(tasks.find(item.getId()));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
