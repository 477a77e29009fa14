/*
 * Base for the main-screen tests. Before each test it resets the singletons, routes AsyncTasks to
 * the application's save thread and accepts the agreement. Its helpers then build the main screen,
 * seed tasks and lists, find views by text and answer dialogs, and every tapping helper waits
 * through idle(). tree() turns task lists into strings such as "A,-A1", so one assertion compares
 * a whole shown or stored order.
 */
package com.fentebex.todopro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fentebex.core.dao.Dao;
import com.fentebex.todopro.alarm.AlarmRegister;
import com.fentebex.todopro.dao.DatabaseDaoFactory;
import com.fentebex.todopro.helpers.ConfigurationLoader;
import com.fentebex.todopro.model.TodoItem;
import com.fentebex.todopro.model.TodoList;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen on a fresh database: the singletons holding the last test's database and settings
 * are dropped and the EULA is accepted.
 */
@RunWith(RobolectricTestRunner.class)
abstract class TaskScreen {
    TodoApplication app;
    Dao<TodoItem> dao;
    TasksShowActivity main;
    /**
     * Id of the list selected at startup, the default list.
     */
    long daily;

    @Before
    public void freshApp() throws Exception {
        // Each singleton's static instance field is cleared by reflection, so getInstance builds a
        // new one for this test's application.
        for (Class<?> c : new Class<?>[]{DatabaseDaoFactory.class, ConfigurationLoader.class, AlarmRegister.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        app = (TodoApplication) RuntimeEnvironment.getApplication();
        // AsyncTasks run on the thread of the scheduled saves, so idle() can wait for both
        ShadowPausedAsyncTask.overrideExecutor(r -> app.scheduleSave(r));
        // The agreement flag is written before onCreate, so the application starts with it
        // accepted.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("agreement_accepted", true).commit();
        app.onCreate();
        dao = DatabaseDaoFactory.getInstance(app).getDao(TodoItem.class);
        daily = app.getSelectedListId();
    }

    void start() throws Exception {
        // visible() attaches the window, so rows get laid out and can be found and tapped.
        main = Robolectric.buildActivity(TasksShowActivity.class).setup().visible().get();
        idle();
    }

    /** Lets the main looper and the background thread run until both are done. */
    void idle() throws Exception {
        // Each round queues a marker on the save thread and waits for it, so that everything
        // queued earlier has finished, then runs the main looper. Three rounds cover work each
        // side posts to the other, and a timeout only ends the wait, since await's result is
        // ignored.
        for (int i = 0; i < 3; i++) {
            CountDownLatch done = new CountDownLatch(1);
            app.scheduleSave(done::countDown);
            done.await(10, TimeUnit.SECONDS);
            ShadowLooper.idleMainLooper();
        }
    }

    TodoItem task(String title, TodoItem parent, long list) {
        TodoItem t = new TodoItem(title);
        t.setTaskListId(list);
        // Orders follow creation across all lists: the nth task saved gets (n-1)*1000.
        t.setOrder(dao.list().size() * 1000L);
        t.setParent(parent);
        dao.save(t);
        return t;
    }

    long list(String name) {
        // save returns the new list's id.
        return DatabaseDaoFactory.getInstance(app).getDao(TodoList.class).save(new TodoList(name));
    }

    /** Titles in the screen's order, with "-" per level. */
    String tree(List<TodoItem> items) {
        // The screen's ordering step runs first, and the indents read below come from it.
        SortingUtil.updateOrder(items, app);
        StringBuilder s = new StringBuilder();
        // Indent 0 adds ",", indent 2 adds ",--", and the first comma is then cut, so an empty
        // list gives "". Only indents up to 2 fit the prefix string.
        for (TodoItem t : items) s.append(",--".substring(0, 1 + t.getIndent())).append(t.getTitle());
        return s.substring(Math.min(1, s.length()));
    }

    String stored(long list) {
        return tree(dao.list("tasklist_id", list));
    }

    ListView rows() {
        return main.findViewById(android.R.id.list);
    }

    String shown() {
        List<TodoItem> items = new ArrayList<>();
        // The adapter's items are read, so rows outside the visible area count too.
        for (int i = 0; i < rows().getCount(); i++) items.add((TodoItem) rows().getItemAtPosition(i));
        return tree(items);
    }

    /** The view showing exactly this text, in the open dialog if there is one. */
    View find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Only exact matches are kept, because findViewsWithText also matches case-insensitive
        // substrings.
        for (View v : found) if (text.equals(((TextView) v).getText().toString())) return v;
        throw new AssertionError(text);
    }

    View row(String title) {
        for (int i = 0; ; i++) {
            // Walks the laid-out children until one's name view is the found view; a title that
            // isn't shown ends in an exception.
            if (find(rows(), title) == rows().getChildAt(i).findViewById(R.id.text_task_name)) return rows().getChildAt(i);
        }
    }

    void tap(String text) throws Exception {
        Dialog d = ShadowDialog.getLatestDialog();
        // Searches the latest dialog while it is showing, otherwise the main window.
        View v = find((d != null && d.isShowing() ? d.getWindow() : main.getWindow()).getDecorView(), text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    void menu(String row, String entry) throws Exception {
        row(row).performClick();
        idle();
        tap(entry);
    }

    AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    void button(int which) throws Exception {
        dialog().getButton(which).performClick();
        idle();
    }

    void item(int index) throws Exception {
        shadowOf(dialog()).clickOnItem(index);
        idle();
    }

    Intent started() {
        // Consumes the next started intent, so each call returns a different one.
        return shadowOf(main).getNextStartedActivity();
    }
}
