package com.fentebex.todopro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.fentebex.core.dao.Dao;
import com.fentebex.todopro.dao.DatabaseDaoFactory;
import com.fentebex.todopro.dao.ProdoDatabaseHelper;
import com.fentebex.todopro.helpers.ConfigurationLoader;
import com.fentebex.todopro.helpers.VoteHelper;
import com.fentebex.todopro.model.TodoItem;
import com.fentebex.todopro.model.TodoList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The main task screen (TasksShowActivity) driven as a user drives it. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private TodoApplication app;
    private SharedPreferences prefs;
    private Dao<TodoItem> tasks;

    @Before
    public void setUp() throws Exception {
        resetSingletons();
        app = (TodoApplication) RuntimeEnvironment.getApplication();
        app.onCreate(); // DAOs and configuration over this test's files
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        tasks = DatabaseDaoFactory.getInstance(app).getDao(TodoItem.class);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // background work in step with the UI
    }

    @After
    public void tearDown() throws Exception {
        resetSingletons();
    }

    private static void resetSingletons() throws Exception {
        for (Class<?> c : new Class<?>[]{DatabaseDaoFactory.class, ConfigurationLoader.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    private TasksShowActivity start() {
        TasksShowActivity activity = Robolectric.buildActivity(TasksShowActivity.class).setup().visible().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private TasksShowActivity startAccepted() {
        prefs.edit().putBoolean("agreement_accepted", true).commit();
        return start();
    }

    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String header(TasksShowActivity activity) {
        return ((TextView) activity.findViewById(R.id.header_text)).getText().toString();
    }

    private static View row(TasksShowActivity activity, int index) {
        ShadowLooper.idleMainLooper();
        return activity.getListView().getChildAt(index);
    }

    private static List<String> rows(TasksShowActivity activity) {
        ShadowLooper.idleMainLooper();
        ListView list = activity.getListView();
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.text_task_name)).getText().toString());
        }
        return titles;
    }

    private TodoItem task(String title, TodoItem parent, boolean completed) {
        TodoItem item = new TodoItem(title);
        item.setTaskListId(app.getSelectedListId());
        item.setParent(parent);
        item.setCompleted(completed);
        tasks.save(item);
        return item;
    }

    /** Waits until the saves scheduled so far (TodoApplication.scheduleSave) are written. */
    private void waitForSaves() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        app.scheduleSave(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void firstStartCreatesDefaultListAndAcceptedEulaIsRemembered() {
        TasksShowActivity activity = start();
        List<TodoList> lists = DatabaseDaoFactory.getInstance(app).getDao(TodoList.class).list();
        assertEquals(1, lists.size());
        assertTrue(lists.get(0).hasFlag(1));
        assertEquals("Daily (0/0)", header(activity));

        AlertDialog eula = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("End User License Agreement", shadowOf(eula).getTitle().toString());
        click(eula.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(eula.isShowing());
        assertFalse(activity.isFinishing());

        ShadowDialog.reset();
        start();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void declinedOrCancelledEulaClosesTheScreen() {
        TasksShowActivity declined = start();
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(declined.isFinishing());

        TasksShowActivity cancelled = start();
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertTrue(cancelled.isFinishing());
        assertFalse(prefs.getBoolean("agreement_accepted", false));
    }

    @Test
    public void typedTaskWithSubtasksAndNotesIsAddedToTheSelectedList() {
        TodoList home = new TodoList("Home");
        DatabaseDaoFactory.getInstance(app).getDao(TodoList.class).save(home);
        app.setSelectedListId(home.getId());
        TasksShowActivity activity = startAccepted();
        assertEquals("Home (0/0)", header(activity));

        TextView edit = (TextView) activity.findViewById(R.id.edit_task_name);
        edit.setText("Buy milk :: 2 l\n.Bread\n..Rye");
        click(activity.findViewById(R.id.button_add_task));

        assertEquals(Arrays.asList("Buy milk", "Bread", "Rye"), rows(activity));
        assertEquals("2 l", ((TextView) row(activity, 0).findViewById(R.id.text_task_notes)).getText().toString());
        assertEquals("Home (3/3)", header(activity));
        assertEquals("", edit.getText().toString());
        List<TodoItem> saved = tasks.list("tasklist_id", home.getId());
        assertEquals(3, saved.size());
        assertEquals("Bread", saved.get(2).getParent().getTitle());

        click(activity.findViewById(R.id.button_add_task)); // empty field: the editor opens
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(-1L, editor.getLongExtra("task.id", 0));
        assertEquals(home.getId(), editor.getLongExtra("tasklist_id", 0));
    }

    @Test
    public void rowCheckboxCompletesTaskWithSubtasksAfterConfirmation() throws Exception {
        prefs.edit().putBoolean("confirm_task_completion", true).commit();
        TodoItem parent = task("Parent", null, false);
        task("Child", parent, false);
        TasksShowActivity activity = startAccepted();
        assertEquals("Daily (2/2)", header(activity));

        click(row(activity, 0).findViewById(R.id.button_task_stat));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        click(confirm.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(((CheckBox) row(activity, 0).findViewById(R.id.button_task_stat)).isChecked());

        click(row(activity, 0).findViewById(R.id.button_task_stat));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(((CheckBox) row(activity, 0).findViewById(R.id.button_task_stat)).isChecked());
        assertTrue(((CheckBox) row(activity, 1).findViewById(R.id.button_task_stat)).isChecked());
        waitForSaves();
        for (TodoItem saved : tasks.list()) {
            assertTrue(saved.getTitle(), saved.isCompleted());
        }

        click(row(activity, 1).findViewById(R.id.button_task_stat));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitForSaves();
        assertFalse(tasks.find(tasks.list().get(1).getId()).isCompleted());
    }

    @Test
    public void expandCollapseAndCompletedTasksHidden() {
        TodoItem parent = task("Parent", null, false);
        task("Child", parent, false);
        task("Done", null, true);
        TasksShowActivity activity = startAccepted();
        assertEquals(Arrays.asList("Parent", "Child", "Done"), rows(activity));
        assertEquals("Daily (2/3)", header(activity));

        click(row(activity, 0).findViewById(R.id.image_expand));
        assertEquals(Arrays.asList("Parent", "Done"), rows(activity));
        click(row(activity, 0).findViewById(R.id.image_expand));
        assertEquals(Arrays.asList("Parent", "Child", "Done"), rows(activity));

        prefs.edit().putBoolean("display_completed", false).commit();
        activity = start();
        assertEquals(Arrays.asList("Parent", "Child"), rows(activity));
        assertEquals("Daily (2/2)", header(activity));
    }

    @Test
    public void toolbarShowsActionsAndMenuKeyOrToolboxButtonTogglesIt() {
        TasksShowActivity activity = startAccepted();
        assertEquals(app.getString(R.string.toolbar_hint), ShadowToast.getTextOfLatestToast());
        ViewGroup items = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.toolbar_panel)).getChildAt(0);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            titles.add(((TextView) item.findViewById(R.id.menu_item_title)).getText().toString());
            assertTrue(((android.widget.ImageView) item.findViewById(R.id.menu_item_icon)).getDrawable() != null);
        }
        assertEquals(Arrays.asList("Tasks", "Reorder", "Sync", "Share", "Settings"), titles);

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
    public void resumeHelpersRunAndScreenSurvivesUnansweredChecks() throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(1, new Notification.Builder(app).setSmallIcon(R.drawable.icon).setContentTitle("Alarm").build());
        String voteKey = VoteHelper.class.toString() + "lastVoteShown";
        prefs.edit().putLong(voteKey, 1L).commit();
        TodoItem lost = new TodoItem("Lost");
        lost.setTaskListId(999);
        tasks.save(lost);
        TodoItem recent = new TodoItem("Recent");
        recent.setTaskListId(999);
        tasks.save(recent);
        app.openOrCreateDatabase(ProdoDatabaseHelper.DB_NAME, 0, null)
                .execSQL("update task set updated=0 where id=?", new Object[]{lost.getId()});

        TasksShowActivity activity = startAccepted();
        assertEquals(0, shadowOf(nm).size());
        assertNull(tasks.find(lost.getId()));
        assertEquals("Recent", tasks.find(recent.getId()).getTitle());
        assertEquals("Daily (0/0)", header(activity));
        assertFalse(activity.isFinishing());

        List<Dialog> dialogs = ShadowDialog.getShownDialogs(); // the vote only: no version or news
        assertEquals(1, dialogs.size());
        assertEquals(app.getString(R.string.ask_to_vote), shadowOf((AlertDialog) dialogs.get(0)).getMessage().toString());
        assertTrue(prefs.getLong(voteKey, 0) > System.currentTimeMillis());
        click(((AlertDialog) dialogs.get(0)).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(-1L, prefs.getLong(voteKey, 0));
        assertEquals("market://details?id=com.fentebex.todopro",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
