package com.fentebex.todopro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.fentebex.core.dao.Dao;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The lists screen (jobs 1-3 of issue 5): show and open lists, create and edit one, remove one. */
@RunWith(RobolectricTestRunner.class)
public class TaskListScreenTest {
    static TodoApplication app;

    /** A new database and settings per test, EULA accepted, no version check, AsyncTasks run inline. */
    static void freshApp() {
        ReflectionHelpers.setStaticField(DatabaseDaoFactory.class, "instance", null);
        ReflectionHelpers.setStaticField(ConfigurationLoader.class, "instance", null);
        app = (TodoApplication) RuntimeEnvironment.getApplication();
        app.onCreate();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong("last_version_check", System.currentTimeMillis()).commit();
        ConfigurationLoader.getInstance(app).setAgreementAccepted(true);
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    static <T> Dao<T> dao(Class<T> type) {
        return DatabaseDaoFactory.getInstance(app).getDao(type);
    }

    static TodoList list(String name, int weight) {
        TodoList list = new TodoList(name);
        list.setWeight(weight);
        dao(TodoList.class).save(list);
        return list;
    }

    static TodoItem task(TodoList list, String title, boolean completed, int priority, long due) {
        TodoItem task = new TodoItem(title);
        task.setTaskListId(list.getId());
        task.setCompleted(completed);
        task.setPriority(priority);
        task.setDueDate(due);
        dao(TodoItem.class).save(task);
        return task;
    }

    /** The text of the given view in each row the list shows ("-" for a row without it). */
    static List<String> rows(ListView list, int textId) {
        ShadowLooper.idleMainLooper();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(textId);
            texts.add(text == null ? "-" : text.getText().toString());
        }
        return texts;
    }

    static String header(android.app.Activity activity) {
        return ((TextView) activity.findViewById(R.id.header_text)).getText().toString();
    }

    /** The view a tap on the given text or content description reaches. */
    static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<View>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        View view = found.get(0);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps an item of the popup that the row's icon opens. */
    static void popup(ListView list, int row, String item) {
        list.getChildAt(row).findViewById(R.id.image_task_delete).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item).performClick();
    }

    static AlertDialog clickDialogButton(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    static <T extends android.app.Activity> ActivityController<T> next(android.app.Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup();
    }

    @Before
    public void setUp() {
        freshApp();
    }

    @Test
    public void listsScreenShowsListsThenFiltersAndOpensTappedList() {
        dao(TodoList.class).list();
        TodoList work = list("Work", 0);
        TodoList home = list("home", 0);
        list("Zed", -1);
        task(work, "Report", false, 0, 0);
        task(work, "Mail", true, 0, 0);
        task(home, "Paint", false, 1, System.currentTimeMillis() - 3 * 86400000L);

        ActivityController<TasksShowActivity> main = Robolectric.buildActivity(TasksShowActivity.class).setup();
        main.get().header.getButton().performClick();
        main.pause().stop();
        ActivityController<TaskListActivity> screen = next(main.get(), TaskListActivity.class);
        ListView listView = screen.get().getListView();
        assertEquals(Arrays.asList("Zed", "Daily", "home (1/1)", "Work (1/2)", "-", "Outdated tasks (1)"),
                rows(listView, R.id.tasklist_name));
        assertEquals("Filters", ((TextView) listView.getChildAt(4).findViewById(R.id.header_text)).getText().toString());
        assertEquals("Todo Pro (2/3)", header(screen.get()));

        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("preferences_sort_lists_by_name", false).commit();
        screen.pause().resume();
        assertEquals(Arrays.asList("Zed", "Daily", "Work (1/2)", "home (1/1)"), rows(listView, R.id.tasklist_name).subList(0, 4));

        listView.performItemClick(listView.getChildAt(3), 3, 0);
        assertTrue(screen.get().isFinishing());
        main.restart().start().resume();
        ShadowLooper.idleMainLooper();
        assertEquals("home (1/1)", header(main.get()));
        assertEquals(Arrays.asList("Paint"), rows(main.get().getListView(), R.id.text_task_name));
    }

    @Test
    public void createAndEditListWithColourWeightAndSync() {
        dao(TodoList.class).list();
        ActivityController<TaskListActivity> screen = Robolectric.buildActivity(TaskListActivity.class).setup();
        screen.get().header.getButton().performClick();
        TodoListEditActivity editor = next(screen.get(), TodoListEditActivity.class).get();
        ((TextView) editor.findViewById(R.id.tasklist_name)).setText("Groceries");
        editor.findViewById(R.id.button_apply_changes).performClick();
        assertTrue(editor.isFinishing());
        screen.pause().resume();
        ListView listView = screen.get().getListView();
        assertEquals(Arrays.asList("Daily", "Groceries"), rows(listView, R.id.tasklist_name).subList(0, 2));

        popup(listView, 1, "Edit");
        editor = next(screen.get(), TodoListEditActivity.class).get();
        TextView name = (TextView) editor.findViewById(R.id.tasklist_name);
        CheckBox sync = (CheckBox) editor.findViewById(R.id.synchronize);
        assertEquals("Groceries", name.getText().toString());
        assertTrue(sync.isChecked());
        name.setText("Food");
        editor.findViewById(R.id.color).performClick();
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        withText(editor.findViewById(R.id.weight), "-").performClick();
        sync.performClick();
        editor.findViewById(R.id.button_apply_changes).performClick();

        popup(listView, 1, "Edit");
        editor = next(screen.get(), TodoListEditActivity.class).get();
        ((TextView) editor.findViewById(R.id.tasklist_name)).setText("Junk");
        editor.findViewById(R.id.cancel).performClick();
        assertTrue(editor.isFinishing());

        TodoList saved = dao(TodoList.class).list().get(1);
        assertEquals("Food", saved.getName());
        assertEquals(0xc5127a10, saved.getColor());
        assertEquals(-1, saved.getWeight());
        assertFalse(saved.hasFlag(TodoList.SYNCHRONIZE_WITH_GOOGLE));
        screen.pause().resume();
        assertEquals(Arrays.asList("Food", "Daily"), rows(listView, R.id.tasklist_name).subList(0, 2));
        View strip = listView.getChildAt(0).findViewById(R.id.color);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(0xc5127a10, ((ColorDrawable) strip.getBackground()).getColor());
        assertEquals(View.GONE, listView.getChildAt(1).findViewById(R.id.color).getVisibility());
    }

    @Test
    public void removeListAfterConfirmRefusesDefaultAndMainScreenOpensOnExistingList() {
        dao(TodoList.class).list();
        TodoList work = list("Work", 0);
        task(work, "Report", false, 0, 0);
        app.setSelectedListId(work.getId());
        ActivityController<TasksShowActivity> main = Robolectric.buildActivity(TasksShowActivity.class).setup();
        assertEquals("Work (1/1)", header(main.get()));
        main.get().header.getButton().performClick();
        main.pause().stop();
        ActivityController<TaskListActivity> screen = next(main.get(), TaskListActivity.class);
        ListView listView = screen.get().getListView();

        popup(listView, 1, "Remove");
        AlertDialog confirm = clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Remove this list with all its tasks?\nWork",
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        assertEquals(Arrays.asList("Daily", "-", "Outdated tasks (0)"), rows(listView, R.id.tasklist_name));

        popup(listView, 0, "Remove");
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("The default list can not be removed", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Daily", "-", "Outdated tasks (0)"), rows(listView, R.id.tasklist_name));

        screen.pause().stop().destroy();
        main.restart().start().resume();
        ShadowLooper.idleMainLooper();
        assertEquals("Daily (0/0)", header(main.get()));
        assertEquals(Arrays.asList(), rows(main.get().getListView(), R.id.text_task_name));
    }
}
