/*
 * Exercises the lists screen and saved filters on a fresh database, with its own setup instead of
 * TaskScreen's. AsyncTasks run inline on the calling thread, so after a tap only the main looper
 * needs idling, which rows() and confirm() do. Static helpers read row texts, find a tappable view
 * by its text, open a row's popup, confirm dialogs and build the activity a tap started. The tests
 * chain these helpers to move between the main screen, the lists screen, the list and filter
 * editors and the filtered tasks screen. Each test checks both what the rows show and what the
 * DAOs stored.
 */
package com.fentebex.todopro;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.fentebex.android.ui.header.HeaderView;
import com.fentebex.core.dao.Dao;
import com.fentebex.todopro.dao.DatabaseDaoFactory;
import com.fentebex.todopro.helpers.ConfigurationLoader;
import com.fentebex.todopro.model.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The lists screen (show, open, create, edit, remove lists) and saved filters. */
@RunWith(RobolectricTestRunner.class)
public class TaskListScreenTest {
    /**
     * Three days before the run starts, so tasks due then are past and count as outdated.
     */
    static final long LATE = System.currentTimeMillis() - 3 * 86400000L;
    TodoApplication app;

    /** New database, EULA accepted, AsyncTasks inline. */
    @Before
    public void setUp() {
        // Clearing the static instance fields makes the next getInstance build new singletons for
        // this test's application, instead of reusing the last test's database and settings.
        ReflectionHelpers.setStaticField(DatabaseDaoFactory.class, "instance", null);
        ReflectionHelpers.setStaticField(ConfigurationLoader.class, "instance", null);
        app = (TodoApplication) RuntimeEnvironment.getApplication();
        // onCreate runs again after the reset, so the application's setup uses the new singletons.
        app.onCreate();
        ConfigurationLoader.getInstance(app).setAgreementAccepted(true);
        // With the inline executor, AsyncTask work finishes during the call that starts it.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    <T> Dao<T> dao(Class<T> type) {
        // Each call asks the factory, so it always reaches the current test's database.
        return DatabaseDaoFactory.getInstance(app).getDao(type);
    }

    TodoList list(String name, int weight) {
        TodoList list = new TodoList(name);
        list.setWeight(weight);
        dao(TodoList.class).save(list);
        return list;
    }

    /**
     * The task is saved before it is returned, so its generated id can be used later.
     */
    TodoItem task(TodoList list, String title, boolean completed, int priority, long due) {
        TodoItem task = new TodoItem(title);
        task.setTaskListId(list.getId());
        task.setCompleted(completed);
        task.setPriority(priority);
        task.setDueDate(due);
        dao(TodoItem.class).save(task);
        return task;
    }

    /** The text of view textId in each row shown ("-" if none). */
    static List<String> rows(ListView list, int textId) {
        // Idles the looper so adapter changes reach the list, then lays it out at 480 by 4000
        // pixels so each row becomes a child; getChildAt sees only rows that are laid out.
        ShadowLooper.idleMainLooper();
        list.measure(480 | View.MeasureSpec.EXACTLY, 4000 | View.MeasureSpec.EXACTLY);
        list.layout(0, 0, 480, 4000);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View text = list.getChildAt(i).findViewById(textId);
            // Rows without that view, such as the separator between lists and filters, give "-".
            texts.add(text == null ? "-" : text(text));
        }
        return texts;
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The view a tap on this text or content description reaches. */
    static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<View>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Takes the first match and climbs to the nearest clickable ancestor, because the label
        // itself is usually not clickable; if nothing matches, get(0) throws.
        View view = found.get(0);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }

    static void popup(ListView list, int row, String item) {
        // The row's delete icon opens its popup, and the item is then tapped in the window of the
        // latest dialog.
        list.getChildAt(row).findViewById(R.id.image_task_delete).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item).performClick();
    }

    /** Taps the positive button of the dialog shown last. */
    static AlertDialog confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling after the click lets the dialog's action and the reload run before the caller
        // reads rows; the dialog is returned so its message can be checked.
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Consumes the intent that from started last, so each call yields the next activity.
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** The main screen's header button opens the lists screen. */
    static ActivityController<TaskListActivity> openLists(ActivityController<TasksShowActivity> main) {
        main.get().header.getButton().performClick();
        // The main screen is paused and stopped before the lists screen opens, so the test can
        // later restart it as if returning from the lists.
        main.pause().stop();
        return Robolectric.buildActivity(TaskListActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();
    }

    @Test
    public void showsListsThenFiltersAndOpensTappedList() {
        dao(TodoList.class).list();
        TodoList work = list("Work", 0);
        TodoList home = list("home", 0);
        list("Zed", -1);
        task(work, "Report", false, 0, 0);
        task(work, "Mail", true, 0, 0);
        task(home, "Paint", false, 1, LATE);
        var main = Robolectric.buildActivity(TasksShowActivity.class).setup();
        var screen = openLists(main);
        ListView rows = screen.get().getListView();
        // The rows are sorted by name regardless of case (home comes before Work), with the weight
        // -1 list first. Counts read open/total, so Work shows 1 of 2 because Mail is done. After
        // the "-" separator comes the count of outdated tasks.
        assertEquals(asList("Zed", "Daily", "home (1/1)", "Work (1/2)", "-", "Outdated tasks (1)"), rows(rows, R.id.tasklist_name));
        // The header sums over all lists: 2 open of 3 tasks.
        assertEquals("Todo Pro (2/3)", text(screen.get().findViewById(R.id.header_text)));

        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("preferences_sort_lists_by_name", false).commit();
        screen.pause().resume();
        // With name sorting off, lists of equal weight keep their creation order, so Work comes
        // before home.
        assertEquals(asList("Zed", "Daily", "Work (1/2)", "home (1/1)"), rows(rows, R.id.tasklist_name).subList(0, 4));

        // Row 3 is home; tapping it selects that list and closes the screen, and the restarted
        // main screen then shows home's task and header.
        rows.performItemClick(rows.getChildAt(3), 3, 0);
        assertTrue(screen.get().isFinishing());
        main.restart().start().resume();
        assertEquals(asList("Paint"), rows(main.get().getListView(), R.id.text_task_name));
        assertEquals("home (1/1)", text(main.get().findViewById(R.id.header_text)));
    }

    @Test
    public void createsAndEditsListWithColourWeightAndSync() {
        ResolveInfo recogniser = new ResolveInfo();
        recogniser.activityInfo = new ActivityInfo();
        recogniser.activityInfo.packageName = "voice";
        // A fake recogniser is registered so the voice button can start an activity and its result
        // can be returned.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recogniser);
        dao(TodoList.class).list();
        var screen = Robolectric.buildActivity(TaskListActivity.class).setup();
        // The header button of the lists screen opens the editor for a new list.
        screen.get().header.getButton().performClick();
        TodoListEditActivity editor = next(screen.get(), TodoListEditActivity.class);
        ((TextView) editor.findViewById(R.id.tasklist_name)).setText("Groceries");
        editor.findViewById(R.id.button_apply_changes).performClick();
        assertTrue(editor.isFinishing());
        screen.pause().resume();
        ListView rows = screen.get().getListView();
        // Lays the rows out so row 1, Groceries, can be reached.
        rows(rows, R.id.tasklist_name);

        popup(rows, 1, "Edit");
        var edit = Robolectric.buildActivity(TodoListEditActivity.class, shadowOf(screen.get()).getNextStartedActivity()).setup();
        editor = edit.get();
        TextView name = (TextView) editor.findViewById(R.id.tasklist_name);
        CheckBox sync = (CheckBox) editor.findViewById(R.id.synchronize);
        assertEquals("Groceries", text(name));
        ShadowLooper.idleMainLooper();
        ViewGroup weight = (ViewGroup) editor.findViewById(R.id.weight);
        assertTrue(weight.getChildAt(1).getWidth() >= weight.getChildAt(0).getWidth()); // value readable
        editor.findViewById(R.id.button_voice_input).performClick(); // the recogniser hears "Food"
        // The result arrives between pause and resume, the order in which a returning activity
        // delivers it.
        edit.pause();
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(asList("Food"))));
        edit.resume();
        assertEquals("Food", text(name));
        editor.findViewById(R.id.color).performClick();
        // The colour button opens a dialog, and its positive button sets the colour checked below.
        confirm();
        // The "-" control lowers the weight to -1, which later puts Food above Daily.
        withText(weight, "-").performClick();
        sync.performClick();
        editor.findViewById(R.id.button_apply_changes).performClick();

        popup(rows, 1, "Edit");
        editor = next(screen.get(), TodoListEditActivity.class);
        ((TextView) editor.findViewById(R.id.tasklist_name)).setText("Junk");
        // Cancel leaves the stored list as it was saved, so "Junk" never reaches the DAO.
        editor.findViewById(R.id.cancel).performClick();

        // Index 0 of the DAO's lists is Daily, so index 1 is the list edited here.
        TodoList saved = dao(TodoList.class).list().get(1);
        assertEquals("Food", saved.getName());
        assertEquals(0xc5127a10, saved.getColor());
        assertEquals(-1, saved.getWeight());
        assertFalse(saved.hasFlag(TodoList.SYNCHRONIZE_WITH_GOOGLE));
        screen.pause().resume();
        // With weight -1, Food now sorts first and its row shows the colour strip.
        assertEquals(asList("Food", "Daily"), rows(rows, R.id.tasklist_name).subList(0, 2));
        View strip = rows.getChildAt(0).findViewById(R.id.color);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(0xc5127a10, ((ColorDrawable) strip.getBackground()).getColor());
    }

    @Test
    public void removesListAfterConfirmButNotDefaultAndMainScreenOpensOnExistingList() {
        dao(TodoList.class).list();
        TodoList work = list("Work", 0);
        task(work, "Report", false, 0, 0);
        // Work is the selected list when the main screen opens.
        app.setSelectedListId(work.getId());
        var main = Robolectric.buildActivity(TasksShowActivity.class).setup();
        var screen = openLists(main);
        ListView rows = screen.get().getListView();

        popup(rows, 1, "Remove");
        AlertDialog confirm = confirm();
        // Confirming removes Work with its task, and the dialog's message names the list.
        assertEquals("Remove this list with all its tasks?\nWork", text(confirm.findViewById(android.R.id.message)));
        assertEquals(asList("Daily", "-", "Outdated tasks (0)"), rows(rows, R.id.tasklist_name));

        popup(rows, 0, "Remove");
        confirm();
        // The default list can't be removed: a toast appears and the rows stay the same.
        assertEquals("The default list can not be removed", ShadowToast.getTextOfLatestToast());
        assertEquals(asList("Daily", "-", "Outdated tasks (0)"), rows(rows, R.id.tasklist_name));

        screen.get().onBackPressed();
        // The main screen's selected list was removed, so it opens on Daily.
        main.restart().start().resume();
        assertEquals(asList(), rows(main.get().getListView(), R.id.text_task_name));
        assertEquals("Daily (0/0)", text(main.get().findViewById(R.id.header_text)));
    }

    @Test
    public void createsOpensEditsAndRemovesSavedFilter() {
        // Index 0 of the DAO's lists is the default Daily list.
        TodoList daily = dao(TodoList.class).list().get(0);
        TodoList gone = list("Gone", 0);
        TodoItem lateTop = task(daily, "Late top", false, 2, LATE);
        task(daily, "Late low", false, -1, LATE);
        task(daily, "Late done", true, 2, LATE);
        task(gone, "Late in removed list", false, 2, LATE);
        // The task of the removed list must count neither as outdated nor in the filter.
        dao(TodoList.class).remove(gone);

        var screen = Robolectric.buildActivity(TaskListActivity.class).setup();
        ListView rows = screen.get().getListView();
        rows(rows, R.id.tasklist_name);
        ((HeaderView) rows.getChildAt(1)).getButton().performClick();
        FilterEditActivity editor = next(screen.get(), FilterEditActivity.class);
        ((TextView) editor.findViewById(R.id.filter_name)).setText("Urgent");
        ((Spinner) editor.findViewById(R.id.priority_operation)).setSelection(4); // ">="
        ((Spinner) editor.findViewById(R.id.priority_value)).setSelection(1); // "High"
        editor.findViewById(R.id.button_save).performClick();
        assertTrue(editor.isFinishing());
        screen.pause().resume();
        // Outdated counts only open past tasks: Late top and Late low, but neither Late done nor
        // the removed list's task. Urgent counts 1, since only Late top is open with a high enough
        // priority.
        assertEquals(asList("Daily (2/3)", "-", "Outdated tasks (2)", "Urgent (1)"), rows(rows, R.id.tasklist_name));

        rows.performItemClick(rows.getChildAt(3), 3, 0);
        FilteredTasksActivity filtered = next(screen.get(), FilteredTasksActivity.class);
        assertEquals("Urgent", text(filtered.findViewById(R.id.header_text)));
        ListView tasks = (ListView) filtered.findViewById(android.R.id.list);
        assertEquals(asList("Late top"), rows(tasks, R.id.text_task_name));
        // Checking the row's box completes the task and stores a completion time after LATE.
        tasks.getChildAt(0).findViewById(R.id.button_task_stat).performClick();
        rows(tasks, R.id.text_task_name);
        assertTrue(((CheckBox) tasks.getChildAt(0).findViewById(R.id.button_task_stat)).isChecked());
        assertTrue(dao(TodoItem.class).find(lateTop.getId()).getDateCompleted() > LATE);

        popup(rows, 3, "Edit");
        editor = next(screen.get(), FilterEditActivity.class);
        ((Spinner) editor.findViewById(R.id.status)).setSelection(2); // any
        editor.findViewById(R.id.button_save).performClick();
        screen.pause().resume(); // name and priority kept, completed tasks now pass
        // Late top, now completed, and Late done both pass, giving 2.
        assertEquals("Urgent (2)", rows(rows, R.id.tasklist_name).get(3));

        popup(rows, 3, "Remove");
        confirm();
        // Daily shows 1 open of 3 because Late top was completed, and one stored filter is left.
        assertEquals(asList("Daily (1/3)", "-", "Outdated tasks (1)"), rows(rows, R.id.tasklist_name));
        assertEquals(1, dao(CompositeFilter.class).list().size());
    }
}
