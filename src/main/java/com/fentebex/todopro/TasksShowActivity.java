/*
 * Shows the tasks of the selected list and lets the user add, edit, reorder, indent, complete,
 * move, share and export them. The in-memory list `tasks` is shared by the adapter, the drag and
 * swipe handlers and the toolbar actions, and `updateAdapter` is the single route for refreshing
 * it. `updateAdapter` either reloads from the database through `UpdateTasksAction` or redraws what
 * is already in memory. Setting `tasks` to null through `resetCaches` makes the next refresh
 * reload from the database. Edits made from rows go through `TaskListenerImpl`, which saves them
 * through the DAO (at once or through the application's scheduled save) and then refreshes the
 * list.
 */
package com.fentebex.todopro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.commonsware.cwac.tlv.TouchListView;
import com.fentebex.android.storage.StorageProvider;
import com.fentebex.android.ui.action.ActionCallback;
import com.fentebex.android.ui.action.AsyncAction;
import com.fentebex.android.ui.action.BaseShowMenuAction;
import com.fentebex.android.ui.edit.CustomEditText;
import com.fentebex.android.ui.menu.BaseAction;
import com.fentebex.android.ui.tasks.CheckNewsTask;
import com.fentebex.android.ui.tasks.CheckVersionTask;
import com.fentebex.android.ui.util.MailUtil;
import com.fentebex.core.dao.Dao;
import com.fentebex.core.ordering.OrderChangeEvent;
import com.fentebex.core.ordering.OrderChangeListener;
import com.fentebex.core.ordering.OrderingFactory;
import com.fentebex.core.ordering.ReorderingProcessor;
import com.fentebex.core.tree.TreeUtil;
import com.fentebex.todopro.actions.Action;
import com.fentebex.todopro.actions.ShowTaskMenuAction;
import com.fentebex.todopro.actions.SwitchListAction;
import com.fentebex.todopro.actions.TaskLevelMenuAction;
import com.fentebex.todopro.actions.TaskListChangeListener;
import com.fentebex.todopro.actions.menu.UpgradeAction;
import com.fentebex.todopro.alarm.AlarmRegister;
import com.fentebex.todopro.dao.DatabaseDaoFactory;
import com.fentebex.todopro.dao.TodoItemExtendedDao;
import com.fentebex.todopro.dao.TodoListExtendedDao;
import com.fentebex.todopro.env.EnvironmentUtils;
import com.fentebex.todopro.env.StorageFactory;
import com.fentebex.todopro.export.Exporter;
import com.fentebex.todopro.export.ListExportFactory;
import com.fentebex.todopro.google.GoogleSyncService;
import com.fentebex.todopro.helpers.ConfigurationLoader;
import com.fentebex.todopro.helpers.EulaHelper;
import com.fentebex.todopro.helpers.Helper;
import com.fentebex.todopro.helpers.NotificationHelper;
import com.fentebex.todopro.helpers.RemoveLostTasks;
import com.fentebex.todopro.helpers.UIHelper;
import com.fentebex.todopro.helpers.VoteHelper;
import com.fentebex.todopro.model.CompletedFilter;
import com.fentebex.todopro.model.ExpandedFilter;
import com.fentebex.todopro.model.TaskUtil;
import com.fentebex.todopro.model.TodoItem;
import com.fentebex.todopro.model.TodoList;
import com.fentebex.todopro.repository.CurrentListChangeListener;
import com.fentebex.todopro.repository.TasksProvider;
import com.fentebex.todopro.ui.UIUtil;
import com.fentebex.todopro.widget.WidgetUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Main task screen. It listens for changes to the current list and to task lists so that its
 * cached tasks can be dropped and reloaded. `setupComponents` wires the views once from
 * `onCreate`, and `onResume` reloads the data each time the screen comes to the front.
 */
public class TasksShowActivity extends BaseTodoListActivity implements
        CurrentListChangeListener, TaskListChangeListener {
    /**
     * Rebuilt by each `UpdateTasksAction` callback that carries items, so it must not be cached
     * outside that callback.
     */
    private TodoListAdapter adapter;
    /**
     * Header text showing the list name as "name (active/total)". It also opens the list switcher
     * when tapped.
     */
    private TextView textTasklistName;
    /**
     * Input field for a new task; its text is parsed on add or passed on to the editor.
     */
    private EditText editTaskName;
    /**
     * Passed to `MailUtil` whenever an exception is reported.
     */
    private Handler handler;
    /**
     * Each helper's `help()` is run on every resume, in the order they were created.
     */
    private Collection<Helper> helpers;
    private UIHelper uiHelper;

    private Action taskLevelMenuAction;
    private TodoApplication application;
    private ListView listView;
    /**
     * Tasks currently shown, in display order; list positions index straight into it. A null value
     * means the cache was dropped, so the next refresh loads from the database even when not
     * forced.
     */
    private List<TodoItem> tasks;
    /**
     * Caches a passed licence check for drag-and-drop. It is reset to false on every resume, so
     * the first drop after a resume checks again.
     */
    private boolean licensed;

    /**
     * Used when starting the settings screen; a successful result restarts this activity.
     */
    private static final int REQUEST_CODE_NORMAL = 200519843;
    /**
     * Used when starting speech recognition; the recognised phrases are read back in
     * `onActivityResult`.
     */
    private static final int REQUEST_CODE_VOICE_RECOGNITION = 200519841;

    /**
     * Sets the layout, creates the handler and density holder, and wires the views before the
     * helpers are built. The helpers only run later, from `onResume`.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.application);

        application = getTodoApplication();
        handler = new Handler();
        uiHelper = new UIHelper();

        setupComponents();

        // A fixed-size list backed by the array, so no helper can be added or removed later.
        helpers = Arrays.asList(
                new EulaHelper(this, configurationLoader),
                new NotificationHelper(this),
                new VoteHelper(this),
                new RemoveLostTasks(this));
    }

    /**
     * Reloads settings and density, then forces a database reload of the current list. It also
     * starts the sync service, runs the helpers and starts the version and news checks, so all of
     * these repeat on every return to this screen. List switching calls this method directly to
     * refresh everything.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // reload preference values
        configurationLoader.reloadValues();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        uiHelper.setDensity(dm.density);

        // Clearing the flag here makes the next drag-and-drop repeat the licence test.
        licensed = false;
        updateAdapter(true);

        // Started on every resume; sync service lifetime is left to the service itself.
        startService(new Intent(this, GoogleSyncService.class));

        // helpers
        for (Helper helper : helpers) {
            helper.help();
        }

        // version checker
        new CheckVersionTask(this) {
            // The query carries the device id and SDK level built from `EnvironmentUtils`.
            @Override
            protected String getUrl() {
                return String.format("http://vendor.example/todopro.ver?id=%s&sdk=%d", EnvironmentUtils.getAndroidDeviceID(), EnvironmentUtils.getSDK());
            }
        }.execute();

        new CheckNewsTask(this) {
            @Override
            protected String getUrl() {
                return String.format("http://vendor.example/todopro.news?id=%s&sdk=%d", EnvironmentUtils.getAndroidDeviceID(), EnvironmentUtils.getSDK());
            }
        }.execute();

        // Shows the toolbar hint only while the toolbar is visible and the menu has not yet been
        // shown.
        if (toolbar.getVisibility() == View.VISIBLE && !hasShownMenu()) {
            Toast.makeText(this, R.string.toolbar_hint, 1000).show();
        }
    }

    /**
     * Refreshes home-screen widgets and notifies the tasks provider, so views outside this
     * activity pick up changes made here.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // refresh widgets
        WidgetUtils.refreshAllWidgets(this);

        TasksProvider.notifyChange(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Finds and wires all views. The whole body sits in one try block: any failure, such as a
     * non-numeric capitalization preference, is sent to `MailUtil`. Listeners that come after the
     * failing step are then never attached.
     */
    @Override
    protected void setupComponents() {
        super.setupComponents();

        final View btnVoiceInput, btnAddTask;

        try {
            // update UI
            btnVoiceInput = findViewById(R.id.button_voice_input);
            btnAddTask = findViewById(R.id.button_add_task);
            View btnListNavigation = header.getButton(); // button showing all lists
            ((ImageView) btnListNavigation).setImageDrawable(getResources().getDrawable(R.drawable.ic_all_lists));

            editTaskName = (EditText) findViewById(R.id.edit_task_name);
            // The preference is stored as a string (default "0") and parsed to the int mode given
            // to `CustomEditText`.
            int capitalization = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("preferences_capitalization", "0"));
            ((CustomEditText) editTaskName).setCapitalization(capitalization);
            textTasklistName = (TextView) header.findViewById(R.id.header_text);
            listView = (ListView) findViewById(android.R.id.list);

            final boolean showVoiceInput = isVoiceInputSupported();
            // A plain tap is routed into the same code as `onLongClick`. That method is only a
            // member of this anonymous click listener and is not registered as a long-click
            // handler.
            textTasklistName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onLongClick(view);
                }

                // Opens the list switcher. This activity is set as the list-change listener. After
                // a switch, the callback calls `onResume`, which forces a reload of the newly
                // selected list.
                public boolean onLongClick(View view) {
                    // show select list popup
                    SwitchListAction act = new SwitchListAction(TasksShowActivity.this, getTodoApplication(), new ActionCallback<Boolean>() {
                        @Override
                        public void actionPerformed(Boolean result) {
                            // refresh data in UI
                            onResume();
                        }
                    });
                    act.setCurrentListChangeListener(TasksShowActivity.this);
                    act.actionPerformed();

                    return true;
                }
            });

            // The button is hidden when no recogniser is available, and its click listener is then
            // never set.
            btnVoiceInput.setVisibility(showVoiceInput ? View.VISIBLE : View.GONE);
            if (showVoiceInput) {
                btnVoiceInput.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The maximum number of results is a string preference (default "3").
                            // A non-numeric value is caught and reported, and no recognition is
                            // started.
                            String numberRec = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("number_voice_recognition", "3");
                            int maxResults = Integer.parseInt(numberRec);

                            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                                    .putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, maxResults);

                            // prompt string
                            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "");

                            // The request code lets `onActivityResult` tell voice results apart
                            // from the settings screen.
                            startActivityForResult(intent, REQUEST_CODE_VOICE_RECOGNITION);
                        } catch (NumberFormatException ex) {
                            MailUtil.sendExceptionToDevs(handler, TasksShowActivity.this, ex);
                        }
                    }
                });
            }

            // buttons config
            btnAddTask.setOnClickListener(new View.OnClickListener() {
                // An empty field opens the full editor. Otherwise the text is parsed into a task
                // and saved straight away.
                @Override
                public void onClick(View v) {
                    try {
                        Editable text = editTaskName.getText();
                        if (text.length() == 0) {
                            // show editor
                            invokeEditor();
                        } else {
                            // add task
                            addTask();
                        }
                    } catch (Exception ex) {
                        MailUtil.sendExceptionToDevs(handler, TasksShowActivity.this, ex);
                    }
                }
            });

            // A long press always opens the editor, even when text is present, and returns true to
            // consume the press.
            btnAddTask.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // open editor
                    return invokeEditor();
                }
            });

            // Opens the activity that shows all lists.
            btnListNavigation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // show all lists
                    Intent listsIntent = new Intent(getBaseContext(),
                            TaskListActivity.class);
                    startActivity(listsIntent);
                }
            });

            // Drag, drop and swipe handling exists only when the layout provides a
            // `TouchListView`. With a plain `ListView`, these handlers, the grabber and the
            // divider settings are all skipped.
            if (listView instanceof TouchListView) {
                TouchListView touchList = (TouchListView) listView;
                touchList.setGrabberId(R.id.drag_icon);

                // The ordering factory and processor are fetched once per listener, and the
                // listener below is added when this drop listener is created.
                touchList.setDropListener(new TouchListView.DropListener() {
                    final OrderingFactory<TodoItem> factory = OrderingFactory
                            .getInstance();

                    final ReorderingProcessor<TodoItem> reorderingProcessor = factory
                            .getReorderingProcessor();

                    {
                        // Called for each item whose order changes during a reorder. The item is
                        // marked unsaved and saved through the DAO with `false` as the second
                        // argument, as the drag code needs.
                        reorderingProcessor
                                .addOrderChangeListener(new OrderChangeListener<TodoItem>() {
                                    @Override
                                    public void orderChanged(
                                            OrderChangeEvent<TodoItem> event) {
                                        TodoItem item = event.getItem();
                                        item.setUnsavedChanges(true);
                                        DatabaseDaoFactory
                                                .getInstance(getBaseContext())
                                                .getDao(TodoItem.class)
                                                .save(item, false);
                                    }
                                });
                    }

                    // Moves a dragged row from index `from` to index `to` in `tasks`. The new
                    // order is persisted through the order-change listener above.
                    public void drop(int from, int to) {
                        // Short-circuits once the licence test has passed since the last resume.
                        // If the test fails, the drop is ignored.
                        if (TasksShowActivity.this.licensed || UIUtil.testAndShowDialog(TasksShowActivity.this)) {
                            TasksShowActivity.this.licensed = true;
                            // A drop onto the same position, or a drop before any tasks are
                            // loaded, changes nothing.
                            if (from != to && TasksShowActivity.this.tasks != null) {
                                reorderingProcessor.reorder(TasksShowActivity.this.tasks,
                                        from, to);
                                updateAdapter(false);
                            }
                        }
                    }
                });

                // A swipe on a row changes the task's nesting level. A swipe outside any row
                // (index -1) switches to the neighbouring active list.
                touchList.setSwipeListener(new TouchListView.ItemSwipeListener() {
                    public void swiped(int itemIndex, boolean rightDirection) {
                        // `tasks` may still be null before the first load finishes; that case
                        // falls through to list switching.
                        if (itemIndex != -1 && TasksShowActivity.this.tasks != null) {
                            TodoItem task = TasksShowActivity.this.tasks.get(itemIndex);
                            // A left swipe outdents: a task with a parent moves up one level to
                            // its parent's parent. A top-level task is left unchanged.
                            if (!rightDirection) {
                                TodoItem parent = task.getParent();
                                if (parent != null) {
                                    task.setUnsavedChanges(true);
                                    task.setParent(parent.getParent());

                                    DatabaseDaoFactory
                                            .getInstance(getBaseContext())
                                            .getDao(TodoItem.class).save(task, false);

                                    updateAdapter(false);
                                }
                            } else {
                                // A right swipe indents: the task becomes a child of the item
                                // `TreeUtil.findTheSameLevel` returns for this index. When none is
                                // found, nothing happens.
                                TodoItem sibling = TreeUtil.findTheSameLevel(TasksShowActivity.this.tasks, itemIndex);
                                if (sibling != null) {
                                    task.setUnsavedChanges(true);
                                    task.setParent(sibling);

                                    DatabaseDaoFactory
                                            .getInstance(getBaseContext())
                                            .getDao(TodoItem.class).save(task, false);

                                    updateAdapter(false);
                                }
                            }
                        } else {
                            // swipe between lists
                            TodoListExtendedDao todoListDao = DatabaseDaoFactory.getInstance(getBaseContext()).getImplementingDao(TodoListExtendedDao.class);
                            // The active lists give the order used to find the neighbour; the
                            // current list's position is looked up by `indexOf`.
                            List<TodoList> allLists = todoListDao.findAllActive();

                            TodoList currentList = getTodoApplication().getCurrentList();
                            int pos = allLists.indexOf(currentList);

                            // Adding the size before the modulo keeps the index non-negative and
                            // wraps at both ends. Example with 3 lists at position 0: a left swipe
                            // gives (0+1+3)%3 = 1, the next list; a right swipe gives (0-1+3)%3 =
                            // 2, the last list.
                            final int currentPosition = (pos + ((!rightDirection) ? +1 : -1) + allLists.size()) % allLists.size();

                            // change items and refresh view
                            TasksShowActivity.this.application.setSelectedListId(allLists.get(currentPosition).getId());

                            // `onResume` reloads the newly selected list by forcing a database
                            // load.
                            onResume();
                        }
                    }
                });

                // The divider is set only inside the `TouchListView` branch, with a height of 1
                // pixel.
                listView.setDivider(getBaseContext().getResources().getDrawable(
                        R.drawable.bg_delimiter_line_light));
                listView.setDividerHeight(1);
            }
        } catch (final Exception ex) {
            MailUtil.sendExceptionToDevs(handler, TasksShowActivity.this, ex);
        }
    }

    /**
     * Refreshes the adapter without the list jumping. It records the first visible position and
     * that row's top offset, notifies the adapter, then scrolls back to the same spot. An empty
     * list has no child, so the offset falls back to 0.
     */
    private void notifyAdapter() {
        // to avoid jumping position - ListView has good support for this and
        // is quite obvious - remember firstVisiblePosition and view offset
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        View first = listView.getChildAt(0);
        int positionFromTop = first != null ? first.getTop() : 0;

        adapter.notifyDataSetChanged();

        // restore top position from ListView
        listView.setSelectionFromTop(firstVisiblePosition, positionFromTop);
    }

    /**
     * Starts the task editor with the typed text as the name and the selected list as the target,
     * then clears the field. It returns true so it can act as a long-click result; errors are
     * reported rather than thrown.
     */
    private boolean invokeEditor() {
        try {
            // open editor
            Intent intent = new Intent(TasksShowActivity.this,
                    TaskEditActivity.class);
            Bundle bundle = new Bundle();
            // The task id is sent as -1L together with the name and list id below.
            bundle.putLong(TaskEditActivity.TASK_ID, -1L);

            String value = editTaskName.getText().toString();
            bundle.putString(TaskEditActivity.TASK_NAME, value);
            bundle.putLong(TaskEditActivity.TASKLIST_ID,
                    application.getSelectedListId());

            intent.putExtras(bundle);
            startActivity(intent);

            // clear new task field
            editTaskName.setText("");
        } catch (Exception ex) {
            MailUtil.sendExceptionToDevs(handler, TasksShowActivity.this, ex);
        }

        return true;
    }

    /**
     * Parses the field's text and saves only the first task the parser returns, assigned to the
     * selected list. The field is cleared and the list force-reloaded only when parsing produced
     * at least one task; otherwise the text stays for the user to correct.
     */
    private void addTask() {
        String value = editTaskName.getText().toString();
        TodoParser parser = application.getParser();
        List<TodoItem> parsedTasks = parser.parseTasks(value);

        if (parsedTasks.size() > 0) {
            TodoItem task = parsedTasks.get(0);
            task.setTaskListId(getTodoApplication().getSelectedListId());

            // Saved with `true` as the second argument, unlike the drag and swipe saves, which
            // pass `false`.
            DatabaseDaoFactory.getInstance(this).getDao(TodoItem.class)
                    .save(task, true);

            updateAdapter(true);
            editTaskName.setText("");
        }
    }

    /**
     * Refresh action behind `updateAdapter`. It loads the selected list and its tasks from the
     * database, or reuses the in-memory tasks. Both paths end in the callback, which rebuilds the
     * adapter, updates the header count and keeps the scroll position.
     */
    class UpdateTasksAction extends AsyncAction<InfoHolder> {
        public UpdateTasksAction() {
            // The callback replaces `tasks` and sorts it with `SortingUtil` before building a new
            // adapter. The position is captured first and restored last, so replacing the adapter
            // does not scroll the list back to the top.
            super(TasksShowActivity.this, new ActionCallback<InfoHolder>() {
                @Override
                public void actionPerformed(InfoHolder infoHolder) {

                    int firstVisiblePosition = listView
                            .getFirstVisiblePosition();
                    View first = listView.getChildAt(0);
                    int positionFromTop = first == null ? 0 : first.getTop();

                    // Both shown paths pass a non-null item list, so a new adapter with a fresh
                    // `TaskListenerImpl` is built. The other branch re-sorts and notifies the
                    // existing adapter.
                    if (infoHolder.items != null) {
                        TasksShowActivity.this.tasks = infoHolder.items;
                        // force update order
                        SortingUtil.updateOrder(TasksShowActivity.this.tasks, getBaseContext());
                        adapter = new TodoListAdapter(TasksShowActivity.this,
                                TasksShowActivity.this.tasks,
                                TasksShowActivity.this.configurationLoader,
                                new TaskListenerImpl(), uiHelper);
                        listView.setAdapter(adapter);
                    } else {
                        // force update order
                        SortingUtil.updateOrder(TasksShowActivity.this.tasks, getBaseContext());
                        adapter.notifyDataSetChanged();
                    }

                    // count active tasks
                    int active = 0;
                    // Counts tasks that are not completed over everything currently displayed, so
                    // hidden completed tasks lower the total too.
                    for (TodoItem task : TasksShowActivity.this.tasks) {
                        if (!task.isCompleted()) {
                            active++;
                        }
                    }

                    // update UI
                    if (textTasklistName != null && infoHolder.list != null) {
                        // Example: a list named "Work" with 5 shown tasks, 2 of them completed,
                        // gives "Work (3/5)". The in-memory path passes a null list, so the header
                        // keeps its text.
                        textTasklistName.setText(String.format("%s (%d/%d)",
                                infoHolder.list.getName(), active,
                                TasksShowActivity.this.tasks.size()));
                    }

                    // restore top position from ListView
                    listView.setSelectionFromTop(firstVisiblePosition,
                            positionFromTop);
                }
            });
            // The refresh runs without a progress dialog.
            setShowDialog(false);
        }

        /**
         * A Boolean true in params[0], or no in-memory tasks (dropped by resetCaches), runs the
         * asynchronous database load. Any other value calls the callback right away with the
         * in-memory tasks and a null list, so the header text is left as it was.
         */
        public void performAction(Object... params) {
            if (tasks == null || params[0] instanceof Boolean
                    && ((Boolean) params[0]).booleanValue()) {
                super.performAction(params);
            } else {
                callback.actionPerformed(new InfoHolder(null, tasks));
            }
        }

        /**
         * Finds the selected list and its tasks through the DAOs and copies the tasks into a new
         * `ArrayList` before any filtering.
         */
        @Override
        protected InfoHolder getResults(Object... params) throws Exception {
            long selectedTaskListId = getTodoApplication().getSelectedListId();
            TodoList taskList = DatabaseDaoFactory.getInstance(getBaseContext())
                    .getDao(TodoList.class).find(selectedTaskListId);

            // find all tasks relevant (active) to this task list
            List<TodoItem> result = DatabaseDaoFactory
                    .getInstance(getBaseContext())
                    .getImplementingDao(TodoItemExtendedDao.class)
                    .findAllActiveTasksForList(selectedTaskListId, true);
            List<TodoItem> rtn = new ArrayList<TodoItem>(result);

            // Completed tasks are filtered out only when reordering is off and the
            // "display_completed" preference is false. With reordering on, the preference is
            // ignored and every loaded task is shown.
            if (!configurationLoader.isReorderingEnabled()) {
                boolean displayCompleted = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean(
                        "display_completed", true);
                if (!displayCompleted) {
                    rtn = new CompletedFilter().filter(rtn);
                }
            }
            return new InfoHolder(taskList, rtn);
        }

        @Override
        protected CharSequence getActionDescription() {
            return "";
        }
    }

    /**
     * Carries the loaded list and its tasks to the callback. A null list means the header is left
     * unchanged.
     */
    static class InfoHolder {
        TodoList list;
        List<TodoItem> items;

        InfoHolder(TodoList list, List<TodoItem> items) {
            this.list = list;
            this.items = items;
        }
    }

    /**
     * `true` reloads from the database. `false` redraws the in-memory `tasks`, unless
     * `resetCaches` has set it to null, which forces a reload anyway.
     */
    protected void updateAdapter(boolean force) {
        new UpdateTasksAction().performAction(force);
    }

    /**
     * Handles two kinds of result. Voice recognition fills the input field: a single phrase is set
     * directly, several are offered in a pick dialog, and none leaves the field alone. A
     * successful return from settings restarts this activity. Exceptions are reported, and the
     * superclass is called in every case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == REQUEST_CODE_VOICE_RECOGNITION
                    && resultCode == RESULT_OK) {
                List<String> results = data
                        .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                // An empty result list leaves the field untouched.
                if (results.size() > 0) {
                    if (results.size() > 1) {
                        // show results dialog
                        final String[] options = results
                                .toArray(new String[results.size()]);
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                this);
                        builder.setTitle(getString(R.string.dialog_voice_recognition_results));
                        builder.setItems(options,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int item) {
                                        editTaskName.setText(options[item]);
                                    }
                                });

                        AlertDialog alert = builder.create();
                        alert.show();
                    } else {
                        // set value directly
                        editTaskName.setText(results.get(0));
                    }
                }

            } else if (requestCode == REQUEST_CODE_NORMAL) {
                // Finishing and restarting with the same intent rebuilds the screen so that
                // changed settings apply. The reload below runs whether or not the settings
                // returned OK.
                if (resultCode == RESULT_OK) {
                    // restart the activity
                    Intent intent = getIntent();
                    finish();
                    startActivity(intent);
                }

                updateAdapter(true);
            }
        } catch (final Exception ex) {
            MailUtil.sendExceptionToDevs(handler, TasksShowActivity.this, ex);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Both "translate" and "exit" finish the activity. Other items go to the superclass, and
     * exceptions are reported with `true` still returned.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean rtn = true;
        try {
            switch (item.getItemId()) {
                case R.id.menu_item_translate:
                case R.id.menu_item_exit:
                    finish();
                    break;
                default:
                    rtn = super.onOptionsItemSelected(item);
            }
        } catch (final Exception ex) {
            MailUtil.sendExceptionToDevs(handler, TasksShowActivity.this, ex);
        }

        return rtn;
    }

    /**
     * Redraws without forcing. Because list changes reach this after `resetCaches`, `tasks` is
     * null and the refresh still loads from the database.
     */
    public void currentListChanged(TodoList oldTaskList, TodoList newTaskList) {
        updateAdapter(false);
    }

    /**
     * The single-argument form is not supported by this activity and throws whenever it is called.
     */
    @Override
    public void currentListChanged(TodoList newTaskList) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
    }

    /**
     * Refills `tasks` in place from the application's tasks, so an adapter holding the same list
     * object sees the new content. With reordering on, every task is copied; otherwise collapsed
     * branches are left out through `ExpandedFilter`, and completed tasks can also be dropped.
     */
    public void filterTasks() {
        if (tasks == null) {
            tasks = new ArrayList<TodoItem>();
        }
        // The list is cleared before filtering. If filtering throws, `tasks` stays empty and the
        // error is reported.
        tasks.clear();

        if (this.configurationLoader.isReorderingEnabled()) {
            tasks.addAll(getTodoApplication().getTasks());
        } else {
            try {
                List<TodoItem> result = new ExpandedFilter().filter(getTodoApplication().getTasks());
                // filter completed
                boolean showCompleted = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("display_completed", true);
                if (!showCompleted) {
                    result = new CompletedFilter().filter(result);
                }

                // update list
                tasks.addAll(result);
            } catch (final Exception ex) {
                MailUtil.sendExceptionToDevs(handler, TasksShowActivity.this, ex);
            }
        }
    }

    /**
     * Marks the in-memory tasks as stale so the next `updateAdapter` reloads from the database.
     */
    private void resetCaches() {
        tasks = null;
    }

    /**
     * Always drops the cache. It reloads only when the changed list is the same object as the
     * application's current list; other lists are reloaded later, the next time they are shown.
     */
    @Override
    public void taskListChanged(TodoList taskList) {
        resetCaches();
        if (taskList == application.getCurrentList()) {
            // current list to display - should be updated
            currentListChanged(taskList, taskList);
        }
    }

    /**
     * Only drops the cache; the screen refreshes on the next `updateAdapter`.
     */
    @Override
    public void taskListAdded(TodoList taskList) {
        try {
            resetCaches();
        } catch (final Exception ex) {
            MailUtil.sendExceptionToDevs(handler, TasksShowActivity.this, ex);
        }
    }

    @Override
    public void taskListRemoved(TodoList taskList) {
        try {
            resetCaches();
        } catch (final Exception ex) {
            MailUtil.sendExceptionToDevs(handler, TasksShowActivity.this, ex);
        }
    }

    /**
     * Marks the task unsaved and saves it through the DAO, then force-reloads. A null task still
     * triggers the reload.
     */
    public void taskChanged(TodoItem task) {
        try {
            resetCaches();
            if (task != null) {
                task.setUnsavedChanges(true);
                DatabaseDaoFactory.getInstance(this).getDao(TodoItem.class).save(task);
            }
            updateAdapter(true);
        } catch (final Exception ex) {
            MailUtil.sendExceptionToDevs(handler, TasksShowActivity.this, ex);
        }
    }

    /**
     * Saves the task with its new alert, re-registers its alarm, and redraws the current adapter
     * without a reload. The toast shows the task title in the alarm-updated message.
     */
    public void taskAlertSet(TodoItem task) {
        DatabaseDaoFactory.getInstance(this).getDao(TodoItem.class).save(task);
        AlarmRegister alarmRegister = AlarmRegister.getInstance(this);
        alarmRegister.reschedule(task);
        adapter.notifyDataSetChanged();
        Toast.makeText(this, String.format(getString(R.string.status_alarm_updated), task.getTitle()), 1500).show();
    }

    @Override
    protected boolean isMenuShownByDefault() {
        return true;
    }

    /**
     * Builds the toolbar in display order: upgrade (only when `UIUtil.test` fails), tasks,
     * reorder, sync, share, settings.
     */
    @Override
    protected com.fentebex.android.ui.menu.Action[] getToolbarActions() {
        List<com.fentebex.android.ui.menu.Action> toolbarActions = new ArrayList<com.fentebex.android.ui.menu.Action>(4);

        if (!UIUtil.test(this)) {
            toolbarActions.add(new UpgradeAction(this));
        }
        toolbarActions.add(new TasksAction());
        toolbarActions.add(new ReorderAction());
        toolbarActions.add(new SyncAction());
        toolbarActions.add(new ShareAction());
        toolbarActions.add(new ConfigAction());

        return toolbarActions.toArray(new com.fentebex.android.ui.menu.Action[toolbarActions.size()]);
    }

    /**
     * Opens the task-level menu over the currently shown tasks and force-reloads when that menu
     * reports completion.
     */
    class TasksAction extends BaseAction {
        public TasksAction() {
            super(TasksShowActivity.this.getString(R.string.menu_item_actions), TasksShowActivity.this.getResources().getDrawable(R.drawable.toolbar_tasks));
        }

        @Override
        public void actionPerformed() {
            taskLevelMenuAction = new TaskLevelMenuAction(TasksShowActivity.this, tasks, new ActionCallback() {
                @Override
                public void actionPerformed(Object o) {
                    updateAdapter(true);
                }
            });

            // perform action
            taskLevelMenuAction.actionPerformed();
        }
    }

    /**
     * Toggles drag reordering. Turning it on when manual ordering is not yet enabled asks first;
     * if the user confirms, the sort key is also switched to manual. If manual ordering is already
     * enabled, reordering is turned on without a dialog. Turning it off happens without
     * confirmation. Every path that changes the setting force-reloads, because reordering changes
     * which tasks `getResults` filters out.
     */
    class ReorderAction extends BaseAction {
        public ReorderAction() {
            super(TasksShowActivity.this.getString(R.string.toolbar_reorder), TasksShowActivity.this.getResources().getDrawable(R.drawable.toolbar_reorder));
        }

        @Override
        public void actionPerformed() {
            boolean enabled = TasksShowActivity.this.configurationLoader.isReorderingEnabled();

            if (!enabled) {
                if (!TasksShowActivity.this.configurationLoader.isManualOrderingEnabled()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            TasksShowActivity.this);
                    builder.setMessage(R.string.toolbar_reorder_message)
                            .setPositiveButton(android.R.string.yes,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog, int id) {
                                            // Accepting enables reordering and sets the sort key
                                            // to 9, then the current list is reloaded.
                                            TasksShowActivity.this.configurationLoader
                                                    .setReorderingEnabled(true);
                                            TasksShowActivity.this.configurationLoader
                                                    .setSortKey(ConfigurationLoader.MANUAL_ORDERING_1);
                                            updateAdapter(true);
                                        }
                                    })
                            .setNegativeButton(android.R.string.no,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    }).create().show();
                } else {
                    TasksShowActivity.this.configurationLoader.setReorderingEnabled(true);
                    updateAdapter(true);
                }
            } else {
                // `enabled` is true on this path, so this always switches reordering off.
                TasksShowActivity.this.configurationLoader.setReorderingEnabled(!enabled);
                updateAdapter(true);
            }
        }
    }

    /**
     * Starts preferences with `REQUEST_CODE_NORMAL` so that `onActivityResult` restarts this
     * screen when settings return OK.
     */
    class ConfigAction extends BaseAction {
        public ConfigAction() {
            super(TasksShowActivity.this.getString(R.string.menu_settings), TasksShowActivity.this.getResources().getDrawable(R.drawable.toolbat_configure));
        }

        @Override
        public void actionPerformed() {
            // start settings
            TasksShowActivity.this.startActivityForResult(new Intent(TasksShowActivity.this, ApplicationPreference.class), REQUEST_CODE_NORMAL);
        }
    }

    /**
     * Offers two ways to share the current list, both using the CSV exporter: sending it by email,
     * or saving it to a file.
     */
    class ShareAction extends BaseAction {
        ShareAction() {
            super(TasksShowActivity.this.getString(R.string.menu_item_share), TasksShowActivity.this.getResources().getDrawable(R.drawable.share));
        }

        @Override
        public void actionPerformed() {
            BaseShowMenuAction ac = new BaseShowMenuAction(TasksShowActivity.this) {
                @Override
                protected com.fentebex.android.ui.action.Action[] getActions() {
                    return new com.fentebex.android.ui.action.Action[]{
                            new com.fentebex.android.ui.action.Action() {
                                @Override
                                public CharSequence getName() {
                                    return TasksShowActivity.this.getString(R.string.menu_item_share_email);
                                }

                                @Override
                                public int getIcon() {
                                    return 0;
                                }

                                // Exports the current list as CSV into memory and sends it as a
                                // plain-text email with no recipient set. An export failure shows
                                // the exception message in a toast.
                                @Override
                                public void performAction(Object... params) {
                                    Exporter<List<TodoList>> exporter = ListExportFactory
                                            .getInstance(TasksShowActivity.this)
                                            .getExporter("csv");
                                    StringWriter writer = new StringWriter();
                                    try {
                                        exporter.export(writer, Collections.singletonList(TasksShowActivity.this.application.getCurrentList()));

                                        String text = writer.toString();
                                        MailUtil.sendPlainTextEmail(context, "", "Todo Pro: Shared tasks", text);
                                    } catch (IOException e) {
                                        Toast.makeText(TasksShowActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            },
                            new com.fentebex.android.ui.action.Action() {
                                @Override
                                public CharSequence getName() {
                                    return TasksShowActivity.this.getString(R.string.menu_item_export_csv);
                                }

                                @Override
                                public int getIcon() {
                                    return 0;
                                }

                                // File export runs only when `UIUtil.testAndShowDialog` passes. It
                                // writes a generated ".csv" name under "export" in the storage
                                // provider and reports the absolute path.
                                @Override
                                public void performAction(Object... params) {
                                    if (UIUtil.testAndShowDialog(TasksShowActivity.this)) {
                                        Exporter<List<TodoList>> exporter = ListExportFactory.getInstance(
                                                TasksShowActivity.this)
                                                .getExporter("csv");
                                        try {
                                            final String filename = StorageProvider.generateDefaultName("csv");
                                            final File file = StorageFactory.getProvider()
                                                    .getStorageFile("export", filename);
                                            Writer writer = new FileWriter(file);
                                            // The writer is closed in `finally`, so the file
                                            // handle is released even when the export throws.
                                            try {
                                                exporter.export(writer, Collections.singletonList(TasksShowActivity.this.application.getCurrentList()));
                                            } finally {
                                                writer.close();
                                            }
                                            Toast.makeText(TasksShowActivity.this, String.format("Saved to file '%s'", file.getAbsolutePath()), Toast.LENGTH_SHORT).show();
                                        } catch (IOException ex) {
                                            Toast.makeText(TasksShowActivity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }
                    };
                }
            };
            ac.performAction();
        }
    }

    public class TaskListenerImpl implements TodoListAdapter.Listener,
            ShowTaskMenuAction.TaskStateListener {
        private TasksShowActivity context = TasksShowActivity.this;

        private final Dao<TodoItem> dao = DatabaseDaoFactory
                .getInstance(TasksShowActivity.this.getBaseContext())
                .getDao(TodoItem.class);
        private final Dao<TodoItem> itemDao = DatabaseDaoFactory
                .getInstance(TasksShowActivity.this.getBaseContext())
                .getDao(TodoItem.class);

        /**
         * Returns false for a null task, so no menu is shown. Otherwise it opens the task popup
         * anchored to the row view and returns true.
         */
        @Override
        public boolean invokeContextMenu(TodoItem task, View attachedTo) {
            boolean done;

            // show todo context dialog
            if (task != null) {
                new ShowTaskMenuAction(TasksShowActivity.this, this, task, configurationLoader.getPopupButtonBackgroundResource()).actionPerformed(attachedTo);
                done = true;
            } else {
                done = false;
            }

            return done;
        }

        /**
         * Completes or reopens a task, asking first when "confirm_task_completion" is on (default
         * off). A null task is ignored.
         */
        @Override
        public void toggleTask(final TodoItem task, View attachedTo) {
            if (task != null) {
                boolean confirm = PreferenceManager
                        .getDefaultSharedPreferences(context.getBaseContext())
                        .getBoolean("confirm_task_completion", false);

                if (confirm) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(R.string.message_confirm_task_completion)
                            .setPositiveButton(android.R.string.yes,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            toggleTask(task);
                                        }

                                    })

                            .setNegativeButton(android.R.string.no,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Declining redraws from memory, so the row shows the
                                            // task's unchanged status again.
                                            updateAdapter(false);
                                        }
                                    })

                            .create().show();
                } else {
                    toggleTask(task);
                }
            }
        }

        /**
         * Flips the collapsed state in memory and redraws at once. The save is handed to the
         * application's scheduled save, so the row changes before the database does.
         */
        @Override
        public void toggleTaskExpanded(final TodoItem task, View attachedTo) {
            task.setCollapsed(!task.isCollapsed());

            getTodoApplication().scheduleSave(new Runnable() {
                public void run() {
                    dao.save(task);
                }
            });

            // refresh UI
            updateAdapter(false);
        }

        /**
         * Toggles the status in memory first so the redraw below shows it at once; the database
         * write follows through the scheduled save.
         */
        private void toggleTask(final TodoItem task) {
            TaskUtil.toggleStatus(task);
            // schedule save
            getTodoApplication().scheduleSave(new Runnable() {
                public void run() {
                    dao.save(task, true);
                }
            });

            // refresh TODOs
            updateAdapter(false);
        }

        /**
         * Removes the task immediately and force-reloads so the row disappears.
         */
        @Override
        public void remove(TodoItem task) {
            itemDao.remove(task);
            // show changes
            updateAdapter(true);
        }

        /**
         * Saving runs through the scheduled save, and the reload is posted to the UI thread only
         * after the save finishes. This way the refresh reads the saved data, and the adapter is
         * touched on the UI thread whichever thread runs the job.
         */
        @Override
        public void save(final TodoItem task) {
            // schedule save
            getTodoApplication().scheduleSave(new Runnable() {
                public void run() {
                    dao.save(task, true);
                    // refresh TODOs once the task is saved
                    runOnUiThread(new Runnable() {
                        public void run() {
                            updateAdapter(true);
                        }
                    });
                }
            });
        }

        /**
         * Re-registers the task's alarm with `AlarmRegister`, using the application's base
         * context.
         */
        @Override
        public void rescheduleAlarm(TodoItem item) {
            Context appContext = TasksShowActivity.this.application
                    .getBaseContext();
            AlarmRegister.getInstance(appContext).reschedule(item);
        }

        @Override
        public List<TodoList> getTaskLists() {
            return DatabaseDaoFactory.getInstance(TasksShowActivity.this).getDao(TodoList.class).list();
        }

        /**
         * `TaskUtil.move` produces a new item for the target list. The old task and its subtree
         * are removed, the moved item is saved, and then alarms are rescheduled for every task in
         * the moved tree.
         */
        @Override
        public void moveTask(TodoItem task, TodoList target) {
            // `target` must not be null, because its id is read here.
            TodoItem movedItem = TaskUtil.move(task, target.getId());
            // replace old item with the moved one
            itemDao.remove(UIHelper.traverseForTasks(task));
            // Saving after the removal keeps the old and new copies from both being stored at the
            // same time.
            itemDao.save(movedItem, true);
            // the alarms follow the moved tasks' new ids
            for (TodoItem moved : UIHelper.traverseForTasks(movedItem)) {
                // Rescheduling runs after the save, so each alarm is registered for the moved task
                // rather than the removed one.
                rescheduleAlarm(moved);
            }

            // update
            updateAdapter(true);
        }
    }
}
