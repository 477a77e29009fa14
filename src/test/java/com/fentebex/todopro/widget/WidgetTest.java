/*
 * Drives the widget providers end to end under Robolectric. place binds a widget id and sends that
 * provider its update, and configure starts the configuration activity a launcher would. The view
 * rendered for each id is then read and clicked to check titles, task rows, icons and the intents
 * the buttons start. Choices live in default SharedPreferences under keys ending in the widget id,
 * so two widgets keep separate settings. setUp resets the database singletons before each test,
 * and data() seeds the lists and tasks that most tests count against.
 */
package com.fentebex.todopro.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.fentebex.core.dao.Dao;
import com.fentebex.todopro.R;
import com.fentebex.todopro.TasksShowActivity;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.xmlpull.v1.XmlPullParser;

import java.lang.reflect.Field;
import java.util.Date;

/**
 * Drives the widgets as a launcher does: Robolectric's AppWidgetManager is the host, and the click
 * PendingIntents are fired by clicking the views the provider's RemoteViews were applied to.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    /** 2x2, 4x1, 4x2 (these scroll by one row), 4x3, 4x4, 5x5 */
    private static final Class<?>[] PROVIDERS = {WidgetLarge22.class, WidgetLarge41.class, WidgetLarge42.class,
            WidgetLarge.class, WidgetLarge44.class, WidgetLarge55.class};
    /**
     * Twenty thousand days in milliseconds: a fixed positive due date, so the expected date text
     * can be formatted from the same value.
     */
    private static final long DUE = 86400000L * 20000;
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Widget ids handed out by place, starting at 1 in each test and rising by one per placed
     * widget.
     */
    private int nextId = 1;
    private TodoList home;
    /**
     * Assigned in setUp after the reset, so it belongs to the fresh database.
     */
    private Dao<TodoItem> tasks;

    @Before
    public void setUp() throws Exception {
        // Robolectric keeps static fields between tests: a fresh database for this test's application
        for (Class<?> single : new Class<?>[]{DatabaseDaoFactory.class, ConfigurationLoader.class}) {
            // Each class holds its singleton in a static field named instance; clearing it makes
            // the next getInstance build a new one.
            Field instance = single.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Runs the application's start-up again after the reset, before the DAO is fetched.
        app.onCreate();
        tasks = DatabaseDaoFactory.getInstance(app).getDao(TodoItem.class);
        prefs.edit().putBoolean("agreement_accepted", true).commit();
        // AsyncTasks run inline on the calling thread, so their work is done by the time a click
        // or update returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private void data() {
        // Open tasks in live lists are Walk dog, Feed cat and Call mom in Work and Pay rent and
        // Someday in Home, five in all. Lost sits in the deleted list Gone and Old is completed,
        // so neither is counted. Feed cat is a subtask of Walk dog, which is why hiding subtasks
        // gives four.
        home = list("Home", false);
        TodoList work = list("Work", false);
        task("Lost", list("Gone", true), 0, null);
        task("Pay rent", home, 0, null);
        TodoItem walk = task("Walk dog", work, 2, null);
        walk.setNotes("Buy milk");
        // Walk dog is saved a second time because the notes, the due date and an alarm one hour
        // ahead are set after task() has stored it; Old is saved again for the same reason once
        // completed.
        walk.setDueDate(DUE);
        walk.setAlarmTime(System.currentTimeMillis() + 3600000);
        tasks.save(walk);
        task("Call mom", work, 1, null);
        task("Feed cat", work, -1, walk);
        task("Someday", home, -2, null);
        TodoItem done = task("Old", work, 2, null);
        done.setCompleted(true);
        tasks.save(done);
    }

    private TodoList list(String name, boolean deleted) {
        TodoList list = new TodoList(name);
        list.setDeleted(deleted);
        DatabaseDaoFactory.getInstance(app).getDao(TodoList.class).save(list);
        return list;
    }

    private TodoItem task(String title, TodoList list, int priority, TodoItem parent) {
        TodoItem item = new TodoItem(title);
        item.setTaskListId(list.getId());
        item.setPriority(priority);
        // The parent is set before the save, so the stored row carries it.
        item.setParent(parent);
        tasks.save(item);
        return item;
    }

    /** Binds an id with the provider xml's info; APPWIDGET_UPDATE goes to that provider alone, as in the system. */
    private int place(Class<?> provider) throws Exception {
        ComponentName component = new ComponentName(app, provider);
        // Loads the provider's appwidget meta-data XML from its receiver entry; the loop below
        // skips to the root start tag, whose android:configure attribute names the configuration
        // activity.
        XmlResourceParser xml = app.getPackageManager().getReceiverInfo(component, PackageManager.GET_META_DATA)
                .loadXmlMetaData(app.getPackageManager(), AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
        while (xml.next() != XmlPullParser.START_TAG) ;
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = component;
        info.configure = new ComponentName(app, xml.getAttributeValue("http://schemas.android.com/apk/res/android", "configure"));
        int id = nextId++;
        // Binds the id to the info, then a fresh provider instance receives an update aimed at
        // this component with only the new id, so other placed widgets are not redrawn.
        host.addBoundWidget(id, info);
        ((BroadcastReceiver) provider.newInstance()).onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(component).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        return id;
    }

    private Activity configure(int id) throws Exception {
        // Reads the configure component back from the info bound in place, so the id must have
        // been placed first.
        ComponentName config = AppWidgetManager.getInstance(app).getAppWidgetInfo(id).configure;
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setComponent(config)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        return Robolectric.buildActivity(Class.forName(config.getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private View view(int id, int viewId) {
        // The host keeps the view its provider's RemoteViews were applied to, and lookups search
        // that view.
        return host.getViewFor(id).findViewById(viewId);
    }

    private String title(int id) {
        return text(host.getViewFor(id), R.id.tasklist_name);
    }

    private View row(int id, int index) {
        // Returns null once index is past the last row, which names relies on to stop.
        return ((ViewGroup) view(id, R.id.main_content)).getChildAt(index);
    }

    private static String text(View parent, int viewId) {
        return ((TextView) parent.findViewById(viewId)).getText().toString();
    }

    private static void visibility(int expected, View... views) {
        for (View view : views) assertEquals(expected, view.getVisibility());
    }

    private static void click(View view) {
        view.performClick();
        // Idling the main looper runs the broadcasts and updates the click posted, so the next
        // assertion sees the redrawn widget.
        ShadowLooper.idleMainLooper();
    }

    private String names(int id) {
        StringBuilder names = new StringBuilder();
        // Joins the task_name text of each row in order, such as "Walk dog, Feed cat", stopping at
        // the first missing row.
        for (int i = 0; row(id, i) != null; i++) names.append(i > 0 ? ", " : "").append(text(row(id, i), R.id.task_name));
        return names.toString();
    }

    @Test
    public void placeEachSizeAndConfigure() throws Exception {
        for (Class<?> provider : PROVIDERS) {
            int id = place(provider);
            Activity config = configure(id);
            // Among these providers only the 4x1 one names WidgetConfig41 as its configuration
            // activity.
            assertEquals(provider == WidgetLarge41.class ? WidgetConfig41.class : WidgetConfig.class, config.getClass());
            click(config.findViewById(R.id.widget_preferences_ok));
            assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
            assertEquals(id, shadowOf(config).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
            // No tasks exist here, so every freshly configured widget shows all tasks with a count
            // of 0.
            assertEquals("All tasks (0)", title(id));
            // the 4x1 configuration hides the header by default
            visibility(provider == WidgetLarge41.class ? View.GONE : View.VISIBLE, view(id, R.id.widget_top));
        }
        int id = place(WidgetLarge.class);
        Activity config = configure(id);
        // Cancelling after a change finishes with RESULT_CANCELED and writes nothing, so the
        // one-line choice keyed by this id is never stored.
        click(config.findViewById(R.id.widget_preferences_one_line));
        click(config.findViewById(R.id.widget_preferences_cancel));
        assertTrue(config.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(config).getResultCode());
        assertFalse(prefs.contains("widget_preferences_one_line" + id));
    }

    @Test
    public void choicesAreStoredPerWidgetAndDrawn() throws Exception {
        data();
        // The second widget is never configured and serves as the check that choices stay per id.
        int id = place(WidgetLarge.class), other = place(WidgetLarge44.class);
        Activity config = configure(id);
        for (int box : new int[]{R.id.widget_preferences_one_line, R.id.widget_preferences_show_add,
                R.id.widget_preferences_show_refresh, R.id.widget_preferences_show_synchronize,
                R.id.widget_preferences_show_scrolls, R.id.widget_preferences_show_priority,
                R.id.widget_preferences_show_alarm, R.id.widget_preferences_show_due_date,
                R.id.widget_preferences_show_task_separator, R.id.widget_preferences_show_subtasks,
                R.id.widget_check_override_background}) {
            // Each click flips a box from its default. The assertions below show what the flipped
            // set draws, such as one line, no priority marker and a visible synchronize button.
            click(config.findViewById(box));
        }
        ((Spinner) config.findViewById(R.id.title_size_spinner)).setSelection(9); // "20"
        click(config.findViewById(R.id.starting_color_picker));
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The picker's custom view holds a group whose children 1 to 4 are the seek bars set
        // below.
        ViewGroup bars = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        // The first two bars go to 255 and the last two to 0, which the test expects to be stored
        // as 0xFFFF0000.
        for (int i = 1; i <= 4; i++) ((SeekBar) bars.getChildAt(i)).setProgress(i <= 2 ? 255 : 0); // opaque red
        click(picker.getButton(AlertDialog.BUTTON_POSITIVE));
        click(config.findViewById(R.id.widget_preferences_ok));

        assertEquals(0xFFFF0000, prefs.getInt("widget_preferences_bg_start_color" + id, 0));
        assertEquals("All tasks (4)", title(id)); // subtask hidden
        // In one-line mode the notes follow the title in the same text after " :: ", and with due
        // dates off only the notes remain. Feed cat is missing because subtasks are hidden.
        assertEquals("Walk dog :: Buy milk, Call mom, Pay rent, Someday", names(id)); // one line, no date
        View walk = row(id, 0);
        assertEquals(20f, ((TextView) walk.findViewById(R.id.task_name)).getTextSize(), 0.01);
        visibility(View.GONE, walk.findViewById(R.id.task_priority_highest), walk.findViewById(R.id.alert_image),
                walk.findViewById(R.id.task_separator), view(id, R.id.button_add), view(id, R.id.button_configure),
                view(id, R.id.widget_scroll_top));
        // custom colours: the gradient image shows through a transparent content background
        visibility(View.VISIBLE, view(id, R.id.button_synchronize), view(id, R.id.image_bg), view(other, R.id.button_add));
        assertEquals(0, ((ColorDrawable) view(id, R.id.widget_content).getBackground()).getColor());
        // the other widget keeps the defaults
        assertEquals("Walk dog, Feed cat, Call mom, Pay rent, Someday", names(other));
    }

    @Test
    public void showsOpenTasksInTreeOrderWithDetails() throws Exception {
        data();
        int id = place(WidgetLarge.class);
        // Rows come in priority order with each subtask right after its parent: Walk dog (2), Feed
        // cat (-1, under Walk dog), Call mom (1), Pay rent (0), Someday (-2).
        assertEquals("All tasks (5)", title(id));
        assertEquals("Walk dog, Feed cat, Call mom, Pay rent, Someday", names(id));
        int[] markers = {R.id.task_priority_highest, R.id.task_priority_low, R.id.task_priority_high,
                R.id.task_priority_normal, R.id.task_priority_lowest};
        for (int i = 0; i < markers.length; i++) {
            // markers is ordered to match the rows, so row i shows only markers[i]; Feed cat, for
            // example, shows task_priority_low for -1.
            for (int marker : markers) visibility(marker == markers[i] ? View.VISIBLE : View.GONE, row(id, i).findViewById(marker));
        }
        click(view(id, R.id.tasklist_name));
        // Two clicks on the title step from all tasks through Home to Work.
        click(view(id, R.id.tasklist_name));
        assertEquals("Work (3)", title(id));
        assertEquals("Walk dog, Feed cat, Call mom", names(id));
        View walk = row(id, 0), feed = row(id, 1);
        // With default settings the details line is the medium date format of the due date, then "
        // :: " and the notes.
        assertEquals(DateFormat.getMediumDateFormat(app).format(new Date(DUE)) + " :: Buy milk", text(walk, R.id.task_details));
        // Only Walk dog has an alarm. Feed cat, one level down, is indented by the first padding
        // view only, and top-level Walk dog has no padding.
        visibility(View.VISIBLE, walk.findViewById(R.id.alert_image), feed.findViewById(R.id.task_padding_1));
        visibility(View.GONE, walk.findViewById(R.id.task_padding_1), feed.findViewById(R.id.alert_image),
                feed.findViewById(R.id.task_padding_2));
    }

    @Test
    public void buttonsSwitchListAddConfigureOpenAndSync() throws Exception {
        data();
        int id = place(WidgetLarge.class);
        // The title cycles Home, Work, all tasks and round again; the deleted list Gone never
        // appears.
        for (String title : new String[]{"Home (2)", "Work (3)", "All tasks (5)", "Home (2)", "Work (3)"}) {
            click(view(id, R.id.tasklist_name));
            assertEquals(title, title(id));
        }
        click(view(id, R.id.button_add));
        // The add button's intent is the next started activity. Adding a task through it raises
        // the Work count from 3 to 4, so the new task goes to the list the widget shows.
        Activity adding = Robolectric.buildActivity(AddTaskActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((TextView) adding.findViewById(R.id.task_name)).setText("Water plants");
        click(adding.findViewById(R.id.button_add));
        assertEquals("Work (4)", title(id));

        click(view(id, R.id.button_configure));
        Intent configure = shadowOf(app).getNextStartedActivity();
        assertEquals(WidgetConfig.class.getName(), configure.getComponent().getClassName());
        assertEquals(id, configure.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));

        click(view(id, R.id.main_content));
        // Clicking the task area opens the main screen; idling after setup lets it finish loading
        // before its header is read as Work.
        Activity main = Robolectric.buildActivity(TasksShowActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(text(main.getWindow().getDecorView(), R.id.header_text).startsWith("Work"));

        click(view(id, R.id.button_synchronize));
        // The synchronize button is checked by the toast it shows, which carries the synchronize
        // dialog title.
        assertTrue(ShadowToast.showedToast(app.getString(R.string.dialog_title_synchronize)));
    }

    @Test
    public void showsAllTasksOnceNoActiveListIsLeft() throws Exception {
        data();
        int id = place(WidgetLarge.class);
        click(view(id, R.id.tasklist_name));
        assertEquals("Home (2)", title(id));
        Dao<TodoList> lists = DatabaseDaoFactory.getInstance(app).getDao(TodoList.class);
        // Deleting every list, including the one the widget shows, leaves no list to cycle to.
        for (TodoList list : lists.list()) {
            list.setDeleted(true);
            lists.save(list);
        }
        WidgetUtils.refreshAllWidgets(app);
        ShadowLooper.idleMainLooper();
        // The widget falls back to all tasks, and with every list deleted no task counts.
        assertEquals("All tasks (0)", title(id));
    }

    @Test
    public void refreshServiceStopsItsTimerWhenDestroyed() throws Exception {
        // Creating the service starts a timer thread whose class name begins with WidgetUtils's
        // name; the loop finds it among all live threads.
        ServiceController<WidgetUtils> service = Robolectric.buildService(WidgetUtils.class).create();
        Thread timer = null;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().startsWith(WidgetUtils.class.getName()) && thread.isAlive()) timer = thread;
        }
        service.destroy();
        // Destroying the service must end that thread within the five-second join.
        timer.join(5000);
        assertFalse(timer.isAlive());
    }

    @Test
    public void scrollMovesByStepWithinTheList() throws Exception {
        TodoList list = list("Work", false);
        // Six tasks give rows indexed 0 to 5 for every provider size.
        for (int i = 1; i <= 6; i++) task("Task " + i, list, 0, null);
        for (int i = 0; i < PROVIDERS.length; i++) {
            int id = place(PROVIDERS[i]);
            String[] all = names(id).split(", ");
            int step = i < 3 ? 1 : 4; // the last row is the bound
            // For step 1 the top row moves 0→1→2 going down and 2→1→0→0 going up. For step 4 it
            // moves 0→4→5, clamped at the last row, then 5→1→0→0. The extra up click checks that
            // scrolling stops at the top.
            int[] down = {step, Math.min(5, 2 * step)}, up = {Math.min(5, 2 * step) - step, 0, 0};
            for (int offset : down) {
                click(view(id, R.id.widget_scroll_bottom));
                assertEquals(all[offset], text(row(id, 0), R.id.task_name));
                // The scroll_top_available marker shows after scrolling down only for the sizes
                // that scroll by four.
                visibility(step == 4 ? View.VISIBLE : View.GONE, view(id, R.id.scroll_top_available));
            }
            for (int offset : up) {
                click(view(id, R.id.widget_scroll_top));
                assertEquals(all[offset], text(row(id, 0), R.id.task_name));
            }
            // Back at the top, the marker is hidden for every size.
            visibility(View.GONE, view(id, R.id.scroll_top_available));
        }
    }

    @Test
    public void mainScreenPauseRefreshesWidgets() throws Exception {
        data();
        int id = place(WidgetLarge.class);
        // The task is added after the widget was drawn, so the title still says 5 once the main
        // screen starts; pausing that screen redraws the widget to 6.
        task("Late task", home, 0, null);
        ActivityController<TasksShowActivity> main = Robolectric.buildActivity(TasksShowActivity.class).setup();
        assertEquals("All tasks (5)", title(id));
        main.pause();
        ShadowLooper.idleMainLooper();
        assertEquals("All tasks (6)", title(id));
    }
}
