/*
 * Renders a home-screen task widget with RemoteViews and handles the broadcasts its buttons send.
 * onUpdate renders each widget id through updateExactWidget, which reads that widget's settings
 * from the default SharedPreferences, picks the list to show and fills task rows through
 * loadTasksForTodoList. It then wires each button to a broadcast or activity whose action is a
 * base name plus '$' and an id. onReceive parses that id back, changes stored state such as the
 * scroll offset or selected list, and re-renders through fireUpdate. The lists, items and
 * display-flag fields are filled during a render and read by the helpers it calls; dateFormat is
 * set only in onUpdate.
 */
package com.fentebex.todopro.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.fentebex.android.ui.util.IntentUtil;
import com.fentebex.todopro.R;
import com.fentebex.todopro.dao.DatabaseDaoFactory;
import com.fentebex.todopro.dao.TodoItemExtendedDao;
import com.fentebex.todopro.dao.TodoListExtendedDao;
import com.fentebex.todopro.env.EnvironmentUtils;
import com.fentebex.todopro.google.GoogleAndroidAuthorization;
import com.fentebex.todopro.google.GoogleItemFactory;
import com.fentebex.todopro.google.GoogleSynchronizerImpl;
import com.fentebex.todopro.google.Synchronizer;
import com.fentebex.todopro.model.AllTasksList;
import com.fentebex.todopro.model.CompletedFilter;
import com.fentebex.todopro.model.SubtasksFilter;
import com.fentebex.todopro.model.TaskComparator;
import com.fentebex.todopro.model.TaskFilter;
import com.fentebex.todopro.model.TodoItem;
import com.fentebex.todopro.model.TodoList;
import com.fentebex.todopro.model.TreeTodoInflater;
import com.fentebex.todopro.repository.PreferencesPropertyProvider;
import com.fentebex.todopro.repository.PropertyProvider;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Subclasses can change the receiver class, the scroll step and the scroll-top indicator through
 * the protected and public hooks below; everything else is shared.
 */
public class WidgetLarge extends AppWidgetProvider {

    /**
     * Action names are only prefixes: generateActionCode appends '$' and an id, and onReceive
     * matches them with startsWith.
     */
    private static final String ACTION_SYNCHRONIZE = "ACTION_SYNCHRONIZE";
    private static final String ACTION_NEXT_LIST = "LIST_CHANGED";
    private static final String SCROLL_TOP = "TOP";
    private static final String SCROLL_BOTTOM = "BOTTOM";

    public static final String WIDGET_UPDATE = "WIDGET_ACTION_UPDATE";
    public static final String WIDGET_GOTO_MAIN = "WIDGET_GOTO_MAIN";
    /**
     * Used both to get the app's launch intent and to build the market intent shown on error.
     */
    private static final String PACKAGE_NAME = "com.fentebex.todopro";

    /*
     * Preference keys. Since we store preferences for each separate
     * widget, we need to map a generic key to a key containing the specific
     * meta data.
     * 
     * Example: widget id with 14
     * key1 = "preference_key", value1 = "something"
     * key2 = "preference_key14", value2 = "something"
     */
    private static final String PROPERTY_SORT_KEY = "sort_key";
    private static final String PROPERTY_SORT_ORDER = "sort_order";
    public static final String WIDGET_PREFERENCES_DETAILS_SIZE = "widget_preferences_details_size";
    public static final String WIDGET_PREFERENCES_ONE_LINE = "widget_preferences_one_line";
    public static final String WIDGET_PREFERENCES_SHOW_ALARM = "widget_preferences_show_alarm";
    public static final String WIDGET_PREFERENCES_SHOW_DUE_DATE = "widget_preferences_show_due_date";
    public static final String WIDGET_PREFERENCES_SHOW_NOTES = "widget_preferences_show_notes";
    public static final String WIDGET_PREFERENCES_SHOW_PRIORITY = "widget_preferences_show_priority";
    public static final String WIDGET_PREFERENCES_SHOW_SUBTASKS = "widget_preferences_show_subtasks";
    public static final String WIDGET_PREFERENCES_SHOW_TASK_SEPARATOR = "widget_preferences_show_task_separator";
    public static final String WIDGET_PREFERENCES_TITLE_SIZE = "widget_preferences_title_size";
    public static final String WIDGET_PREFERENCES_BG_START_COLOR = "widget_preferences_bg_start_color";
    public static final String WIDGET_PREFERENCES_BG_END_COLOR = "widget_preferences_bg_end_color";
    public static final String WIDGET_PREFERENCES_OVERRIDE_BACKGROUND = "widget_preferences_default_background";
    public static final String WIDGET_PREFERENCES_CHANGED_FLAG = "widget_preferences_changed_flag";

    public static final String WIDGET_PREFERENCES_SHOW_TITLE = "widget_preferences_show_title";
    public static final String WIDGET_PREFERENCES_SHOW_HEADER = "widget_preferences_show_header";
    public static final String WIDGET_PREFERENCES_SHOW_SCROLLS = "widget_preferences_show_scrolls";
    public static final String WIDGET_PREFERENCES_SHOW_CONFIGURE = "widget_preferences_show_refresh";
    public static final String WIDGET_PREFERENCES_SHOW_ADD = "widget_preferences_show_add";
    public static final String WIDGET_PREFERENCES_SHOW_SYNC = "widget_preferences_show_synchronize";

    /**
     * Per-widget index of the first task row drawn; the trailing underscore makes widget 14's key
     * "offset_14".
     */
    private static final String PROPERTY_OFFSET = "offset_";
    /**
     * Per-widget id of the list shown; -1 means the all-tasks view.
     */
    public static final String PROPERTY_TASKLIST_ID = "taskListId";

    /**
     * Replaced by each render with the active lists; findCurrentList and findNextListId read it,
     * so it must be loaded first.
     */
    private List<TodoList> lists = new ArrayList<TodoList>();
    private TaskComparator comparator = new TaskComparator();
    /**
     * Holds the filtered tasks of the last render; updateExactWidget reads its size for the title
     * after loadTasksForTodoList fills it.
     */
    private List<TodoItem> items = new ArrayList<TodoItem>();
    private DateFormat dateFormat;

    /**
     * Joins due date, title and notes in a row's details text.
     */
    public static final String DELIMITER = " :: ";
    /**
     * These flags are reloaded from the widget's preferences on every render before any row is
     * built.
     */
    private boolean preferenceShowInOneLine;
    private boolean preferenceShowTaskSeparator;
    private boolean preferenceShowAlarm;
    private boolean preferenceShowDueDate;
    private boolean preferenceShowNotes;


    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    public void onReceive(Context context, Intent intent) {
        int widgetId;
        
        // Every action this class builds ends in "$id"; platform broadcasts without '$' yield -1.
        // For WIDGET_GOTO_MAIN the id is a list id, not a widget id.
        widgetId = (int) extractLongParameter(intent.getAction());

        if (intent.getAction().startsWith(ACTION_SYNCHRONIZE)) {

            // The sync runs off the main thread in an AsyncTask; any exception is turned into a
            // message instead of being thrown.
            final Synchronizer synchronizer = new GoogleSynchronizerImpl();

            new AsyncTask<Synchronizer, Void, String>() {

                @Override
                protected String doInBackground(Synchronizer... params) {
                    Synchronizer sync = params[0];
                    String result = null;

                    try {
                        sync.sync(new GoogleItemFactory(), new GoogleAndroidAuthorization(context), DatabaseDaoFactory.getInstance(context));
                        result = context.getString(R.string.sync_successful);
                    } catch (Exception ex) {
                        result = "Unable to sync: " + ex.getMessage();
                    }

                    return result;

                }

                @Override
                protected void onPostExecute(String result) {

                    // The result toast is shown and then every widget of this provider is redrawn,
                    // not only the one tapped, because -1 selects all ids.
                    Toast.makeText(context, result, 2500).show();
                    fireUpdate(context, -1);

                }

                @Override
                protected void onPreExecute() {
                    Toast.makeText(context, R.string.dialog_title_synchronize, 2500).show();
                }
            }.execute(synchronizer);

        } else if (intent.getAction().startsWith(WIDGET_UPDATE)) {
            // Sent by the configuration screen, so the widget restarts at the first row with its
            // new settings.
            setOffset(0, context, widgetId);
            fireUpdate(context, widgetId);
        } else if (intent.getAction().startsWith(SCROLL_BOTTOM)) {

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            // No upper bound is applied here; loadTasksForTodoList pulls an offset past the last
            // task back to the last index.
            long offset = getLongProperty(preferences, PROPERTY_OFFSET, widgetId, 0);
            offset += getOffsetStepSize();
            setOffset(offset, context, widgetId);
            fireUpdate(context, widgetId);

        } else if (intent.getAction().startsWith(SCROLL_TOP)) {

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            long offset = getLongProperty(preferences, PROPERTY_OFFSET, widgetId, 0);
            // One tap moves back four rows by default, e.g. offset 6 becomes 2, and 2 becomes 0
            // after the floor.
            offset -= getOffsetStepSize();
            offset = Math.max(0, offset);

            setOffset(offset, context, widgetId);
            fireUpdate(context, widgetId);

        } else if (intent.getAction().startsWith(ACTION_NEXT_LIST)) {

            // A new list always starts at its first row.
            setOffset(0, context, widgetId);

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            // Copies the next-list id that the last render stored under ACTION_NEXT_LIST; if none
            // was stored the default -1 selects all tasks.
            setLongProperty(preferences, PROPERTY_TASKLIST_ID, widgetId, getLongProperty(preferences, ACTION_NEXT_LIST, widgetId, -1));

            fireUpdate(context, widgetId);

        } else if (intent.getAction().startsWith(WIDGET_GOTO_MAIN)) {

            PackageManager pm = context.getPackageManager();

            // The id here is the list id the render put in the action; the all-tasks view (-1)
            // leaves the app's current list unchanged.
            if (widgetId >= 0) {
                PreferencesPropertyProvider pref = new PreferencesPropertyProvider(context);
                pref.setLongProperty(PropertyProvider.CURRENT_LIST_ID, new Long(widgetId));
            }

            Intent in = pm.getLaunchIntentForPackage(PACKAGE_NAME);
            context.startActivity(in);

        }

        // Always called, so the platform's own widget broadcasts still reach onUpdate and the
        // other callbacks.
        super.onReceive(context, intent);
    }

    /**
     * Number of rows one scroll tap moves; subclasses may override it.
     */
    protected int getOffsetStepSize() {
        return 4;
    }

    private long getLongProperty(SharedPreferences preferences, String property, long widgetId, long defaultValue) {
        return preferences.getLong(generatePropertyId(property, widgetId), defaultValue);
    }

    private int getIntProperty(SharedPreferences preferences, String property, long widgetId, int defaultValue) {
        return preferences.getInt(generatePropertyId(property, widgetId), defaultValue);
    }

    private int getFontSizeProperty(SharedPreferences preferences, String property, long widgetId, int defaultValue) {
        // Font sizes are stored as strings, so they are parsed here; a non-numeric value throws,
        // which updateExactWidget catches after pushing what it has built.
        return Integer.parseInt(preferences.getString(generatePropertyId(property, widgetId), String.valueOf(defaultValue)));
    }

    /**
     * Plain concatenation with no separator, e.g. ("taskListId", 14) gives "taskListId14".
     */
    public static String generatePropertyId(String property, long widgetId) {
        return property + widgetId;
    }

    /**
     * Returns a boolean property for a given widget id. The property id is suffixed with the widget id
     * 
     * @param preferences
     * @param property
     * @param widgetId
     * @param defaultValue
     * @return
     */
    private boolean getBooleanProperty(SharedPreferences preferences, String property, long widgetId, boolean defaultValue) {
        return preferences.getBoolean(generatePropertyId(property, widgetId), defaultValue);
    }

    private boolean setLongProperty(SharedPreferences preferences, String key, long widgetId, long value) {
        // commit writes synchronously, so the value is in place before the re-render that follows
        // in onReceive.
        return preferences.edit().putLong(generatePropertyId(key, widgetId), value).commit();
    }

    private void setOffset(long newOffset, Context context, int widgetId) {
        long realNewOffset;
        realNewOffset = newOffset;

        // Negative offsets are stored as 0; this also absorbs the -1 that loadTasksForTodoList
        // computes for an empty list.
        if (realNewOffset < 0) {
            realNewOffset = 0;
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        setLongProperty(preferences, PROPERTY_OFFSET, widgetId, realNewOffset);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        // loadTasksForTodoList formats due dates with this field, so rendering has to go through
        // onUpdate, where it is set.
        dateFormat = android.text.format.DateFormat.getMediumDateFormat(context);
        Context applicationContext = context.getApplicationContext();

        for (int widgetId : appWidgetIds) {
            updateExactWidget(applicationContext, widgetId, appWidgetManager);
        }

    }

    /*
     * Layout file of the widget
     */
    private int getLayoutId() {
        return R.layout.widget;
    }
        
    private void updateExactWidget(Context context, int widgetId, AppWidgetManager appWidgetManager) {
        RemoteViews views;


        // A fresh RemoteViews is built on each render, and main_content is emptied so only the
        // rows added below appear.
        views = new RemoteViews(context.getPackageName(), getLayoutId());
        views.removeAllViews(R.id.main_content);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        
        // -1 when nothing is stored yet, which makes findCurrentList fall back to the all-tasks
        // view.
        long currentTaskListId = getLongProperty(preferences, PROPERTY_TASKLIST_ID, widgetId, -1);

        TodoList currentList;

        try {

            // Must run before findCurrentList and findNextListId, which both read the lists field.
            lists = DatabaseDaoFactory.getInstance(context).getImplementingDao(TodoListExtendedDao.class).findAllActive();

            currentList = findCurrentList(context, currentTaskListId);

            long listId = currentList.getId();
            // If the stored list was not found, findCurrentList returned another list; its id is
            // saved so later taps and renders agree on the list shown.
            if (listId != currentTaskListId) {
                setLongProperty(preferences, PROPERTY_TASKLIST_ID, widgetId, listId);
                currentTaskListId = listId;
            }

            // Read before rendering and cleared at the end, so the background factory sees true
            // only on the first successful render after the flag was set.
            boolean preferenceUpdated = getBooleanProperty(preferences, WIDGET_PREFERENCES_CHANGED_FLAG, widgetId, false);
            
            boolean preferenceHeaderVisible = getBooleanProperty(preferences, WIDGET_PREFERENCES_SHOW_HEADER, widgetId, true);
            boolean preferenceTitleVisible = getBooleanProperty(preferences, WIDGET_PREFERENCES_SHOW_TITLE, widgetId, true);
            boolean preferenceScrollsVisible = getBooleanProperty(preferences, WIDGET_PREFERENCES_SHOW_SCROLLS, widgetId, true);
            boolean preferenceConfigureVisible = getBooleanProperty(preferences, WIDGET_PREFERENCES_SHOW_CONFIGURE, widgetId, true);
            boolean preferenceAddVisible = getBooleanProperty(preferences, WIDGET_PREFERENCES_SHOW_ADD, widgetId, true);
            boolean preferenceSynchronizeVisible = getBooleanProperty(preferences, WIDGET_PREFERENCES_SHOW_SYNC, widgetId, true);
            
            // initialize general preferences
            preferenceShowInOneLine = getBooleanProperty(preferences, WIDGET_PREFERENCES_ONE_LINE, widgetId, false);
            preferenceShowAlarm = getBooleanProperty(preferences, WIDGET_PREFERENCES_SHOW_ALARM, widgetId, true);
            preferenceShowDueDate = getBooleanProperty(preferences, WIDGET_PREFERENCES_SHOW_DUE_DATE, widgetId, true);
            preferenceShowNotes = getBooleanProperty(preferences, WIDGET_PREFERENCES_SHOW_NOTES, widgetId, true);
            preferenceShowTaskSeparator = getBooleanProperty(preferences, WIDGET_PREFERENCES_SHOW_TASK_SEPARATOR, widgetId, true);
            
            // hide or display certain elements
            views.setViewVisibility(R.id.widget_scroll_bottom, preferenceScrollsVisible ? View.VISIBLE : View.GONE);
            views.setViewVisibility(R.id.widget_scroll_top, preferenceScrollsVisible ? View.VISIBLE : View.GONE);
            views.setViewVisibility(R.id.button_configure, preferenceConfigureVisible ? View.VISIBLE : View.GONE);
            views.setViewVisibility(R.id.button_add, preferenceAddVisible ? View.VISIBLE : View.GONE);
            views.setViewVisibility(R.id.button_synchronize, preferenceSynchronizeVisible ? View.VISIBLE : View.GONE);
            
            // hide or display header elements
            views.setViewVisibility(R.id.widget_top, preferenceHeaderVisible ? View.VISIBLE : View.GONE);
            views.setViewVisibility(R.id.tasklist_name, preferenceTitleVisible ? View.VISIBLE : View.GONE);
            views.setViewVisibility(R.id.widget_top_delimiter, preferenceHeaderVisible ? View.VISIBLE : View.GONE);

            // background stuff (currently only for dynamic background)
            if (EnvironmentUtils.isRemoteViewsBackgroundChangeSupported()) {
                // Both colors must be set before the background is touched; otherwise the layout's
                // own background stays. Any int is a color (-1 is white), so presence is checked.
                int preferencesBgStartColor = getIntProperty(preferences, WIDGET_PREFERENCES_BG_START_COLOR, widgetId, -1);
                int preferencesBgEndColor = getIntProperty(preferences, WIDGET_PREFERENCES_BG_END_COLOR, widgetId, -1);
                
                // widget background is empty on very first start
                if (preferences.contains(generatePropertyId(WIDGET_PREFERENCES_BG_START_COLOR, widgetId))
                        && preferences.contains(generatePropertyId(WIDGET_PREFERENCES_BG_END_COLOR, widgetId))) {
                    
                    // The provider's minimum size is what the background bitmap is sized from.
                    AppWidgetProviderInfo info = appWidgetManager.getAppWidgetInfo(widgetId);
                    
                    boolean overrideBackground = getBooleanProperty(preferences, WIDGET_PREFERENCES_OVERRIDE_BACKGROUND, widgetId, true);
                    
                    // When overriding, a generated gradient bitmap is shown behind a transparent
                    // content area; otherwise the bitmap view is hidden and the layout's drawable
                    // is restored.
                    if (overrideBackground) {
                        views.setViewVisibility(R.id.image_bg, View.VISIBLE);
                        views.setInt(R.id.widget_content, "setBackgroundColor", context.getResources().getColor(R.color.transparent));
                        views.setImageViewBitmap(R.id.image_bg, WidgetBackgroundFactory.createBackgroundBitmap(context,
                                widgetId,
                                preferencesBgStartColor,
                                preferencesBgEndColor,
                                overrideBackground,
                                info.minWidth,
                                info.minHeight,
                                preferenceUpdated));
                    } else {
                        views.setViewVisibility(R.id.image_bg, View.INVISIBLE);
                        views.setInt(R.id.widget_content, "setBackgroundResource", R.drawable.widget_background);
                    }
                }
            }

            // The id the list-name tap will switch to is computed now and stored, because
            // onReceive cannot see the lists field loaded here.
            setLongProperty(preferences, ACTION_NEXT_LIST, widgetId, findNextListId(currentTaskListId));

            // Fills main_content with rows and sets items, which the title text below depends on.
            loadTasksForTodoList(context, currentList, views, widgetId);

            // set the click handler for the list
            Intent listIntent = new Intent(context, getReceiverClass());
            listIntent.setAction(generateActionCode(ACTION_NEXT_LIST, widgetId));

            // All PendingIntents share request code 0; they stay distinct because each action
            // differs, including its '$id' suffix, and intents with different actions are not
            // equal.
            PendingIntent pendingListClickIntent = PendingIntent.getBroadcast(context, 0, listIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.tasklist_name, pendingListClickIntent);

            // synchronize icon
            Intent synchronizeIntent = new Intent(context, getReceiverClass());
            synchronizeIntent.setAction(generateActionCode(ACTION_SYNCHRONIZE, widgetId));

            PendingIntent pendingSynchronizeIntent = PendingIntent.getBroadcast(context, 0, synchronizeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.button_synchronize, pendingSynchronizeIntent);

            // configure
            Intent configureIntent = new Intent(context, WidgetConfig.class);
            configureIntent.setAction(generateActionCode(WIDGET_UPDATE, widgetId));
            // The config activity gets the widget id both in the action and in the standard extra.
            configureIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);

            PendingIntent pendingIntentClick = PendingIntent.getActivity(context, 0, configureIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.button_configure, pendingIntentClick);

            // set the click handler for the add button
            Intent addIntent = new Intent(context, AddTaskActivity.class);
            // This action carries the list id, not the widget id.
            addIntent.setAction(generateActionCode(WIDGET_UPDATE, currentTaskListId));
            pendingIntentClick = PendingIntent.getActivity(context, 0, addIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.button_add, pendingIntentClick);

            // set the click handler for the whole widget context
            Intent widgetIntent = new Intent(context, getReceiverClass());
            // The list id is passed here so onReceive can make it the app's current list before
            // launching it.
            widgetIntent.setAction(generateActionCode(WIDGET_GOTO_MAIN, currentTaskListId));
            pendingIntentClick = PendingIntent.getBroadcast(context, 0, widgetIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.main_content, pendingIntentClick);

            // set click handler for top link
            Intent scrollTopIntent = new Intent(context, getReceiverClass());
            scrollTopIntent.setAction(generateActionCode(SCROLL_TOP, widgetId));

            pendingIntentClick = PendingIntent.getBroadcast(context, 0, scrollTopIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.widget_scroll_top, pendingIntentClick);

            // set click handler for down link
            Intent scrollBottomIntent = new Intent(context, getReceiverClass());
            scrollBottomIntent.setAction(generateActionCode(SCROLL_BOTTOM, widgetId));

            pendingIntentClick = PendingIntent.getBroadcast(context, 0, scrollBottomIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.widget_scroll_bottom, pendingIntentClick);

            // misc
            views.setTextViewText(R.id.tasklist_name, currentList.getName() + " (" + (items != null ? items.size() : 0) + ")");
            // Reached only if every step above succeeded; a failed render leaves the flag set.
            setBooleanProperty(preferences, WIDGET_PREFERENCES_CHANGED_FLAG, widgetId, false);
            
        } catch (Exception ex) {

            // For these two exception types the content is replaced by a view whose button opens
            // the market page for PACKAGE_NAME; any other exception leaves the views as far as
            // they were built.
            if (ex instanceof CPCException || ex instanceof RemoteException) {
                views.setTextViewText(R.id.tasklist_name, "Error");

                RemoteViews addTaskView = new RemoteViews(context.getPackageName(), R.layout.widget_app_to_install);

                Intent marketIntent = IntentUtil.createMarketIntent(PACKAGE_NAME);
                PendingIntent pendingIntentClick = PendingIntent.getActivity(context, 0, marketIntent, 0);
                addTaskView.setOnClickPendingIntent(R.id.button_install, pendingIntentClick);

                views.removeAllViews(R.id.main_content);
                views.addView(R.id.main_content, addTaskView);
            }
            
            ex.printStackTrace();
        } finally {
            // The views are pushed in every case, so the widget shows either the full render or
            // the partial or error state.
            appWidgetManager.updateAppWidget(widgetId, views);
        }
    }

    /**
     * Counterpart of getBooleanProperty, using the same widget-suffixed key.
     */
    private void setBooleanProperty(SharedPreferences preferences, String propertyId, int appWidgetId, boolean value) {
        preferences.edit().putBoolean(generatePropertyId(propertyId, appWidgetId), value).commit();
    }

    public static String generateActionCode(String action, long id) {
        // For example ("TOP", 14) gives "TOP$14", and a list id of -1 gives "WIDGET_GOTO_MAIN$-1".
        return action + "$" + id;
    }

    public static long extractLongParameter(String actionCode) {
        int start = actionCode.indexOf('$');
        if (start != -1) {
            // Everything after the first '$' is parsed as an int, so "TOP$14" gives 14 and "X$-1"
            // gives -1.
            return Integer.parseInt(actionCode.substring(start + 1));
        } else {
            return -1;
        }
    }

    // subclasses may return their own receiver class
    protected Class getReceiverClass() {
        return WidgetLarge.class;
    }

    /**
     * Lists cycle in order and then wrap through the all-tasks view. With ids 3, 7 and 9, list 7
     * gives 9, list 9 gives -1, and -1 gives 3.
     */
    private long findNextListId(long listId) {
        Iterator<TodoList> iterator = lists.iterator();

        TodoList tasklist = null;
        // With no lists, -1 goes through the else branch, finds nothing and stays -1.
        if (listId == -1 && lists.size() > 0) {
            listId = lists.get(0).getId();
        } else {
            while (iterator.hasNext()) {
                TodoList current = iterator.next();

                // The id returned is the one found just after the match, so a match on the last
                // list, or no match at all, ends the loop.
                if (tasklist != null) {
                    return current.getId();
                }

                if (current.getId() == listId) {
                    tasklist = current;
                }
            }

            // no following list: fall back to all tasks
            listId = -1;
        }

        return listId;
    }

    private TodoList findCurrentList(Context context, long listId) {
        TodoList tasklist = null;
        // With no active list left, the widget shows all tasks.
        if (listId == -1 || lists.isEmpty()) {
            tasklist = new AllTasksList(context.getString(R.string.all_tasks), lists);
        } else {
            // The first active list is the fallback when the stored id no longer matches any list.
            if (lists.size() > 0) {
                tasklist = lists.get(0);
            }
            for (TodoList current : lists) {
                if (current.getId() == listId) {
                    tasklist = current;
                }
            }
        }
        return tasklist;
    }

    /**
     * Prepare all tasks of a given list and add them to the widget view.
     * @param context
     * @param tasklist
     * @param views
     * @param widgetId
     */
    private void loadTasksForTodoList(Context context, TodoList tasklist, RemoteViews views, int widgetId) {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        long offset = getLongProperty(preferences, PROPERTY_OFFSET, widgetId, 0);

        // Title defaults to 14 and details to 12; both are applied with setTextSize, which reads
        // them as scaled pixels.
        int preferenceTitleSize = getFontSizeProperty(preferences, WIDGET_PREFERENCES_TITLE_SIZE, widgetId, 14);
        int preferenceDetailsSize = getFontSizeProperty(preferences, WIDGET_PREFERENCES_DETAILS_SIZE, widgetId, 12);

        // Sort settings are global app preferences, not suffixed with the widget id, so every
        // widget sorts the same way.
        comparator.setSortOrder(Integer.valueOf(preferences.getString(PROPERTY_SORT_ORDER, "0")));
        comparator.setSortCode(Integer.valueOf(preferences.getString(PROPERTY_SORT_KEY, "1")));

        if (tasklist.getId() == -1) {
            // A list id of -1 loads tasks from all lists; otherwise only rows whose tasklist_id
            // equals the list's id are loaded.
            items = DatabaseDaoFactory.getInstance(context).getImplementingDao(TodoItemExtendedDao.class).findAllActiveTasks(true);
        } else {
            items = DatabaseDaoFactory.getInstance(context).getDao(TodoItem.class).list("tasklist_id", Long.valueOf(tasklist.getId()));
        }

        Collection<TaskFilter> filters = new ArrayList<TaskFilter>();
        // Completed tasks are always removed; subtasks are removed only when this widget hides
        // them.
        filters.add(new CompletedFilter());

        if (!getBooleanProperty(preferences, WIDGET_PREFERENCES_SHOW_SUBTASKS, widgetId, true)) {
            filters.add(new SubtasksFilter());
        };

        // build the tree structure
        new TreeTodoInflater(comparator).inflate(items);
        
        // apply all filters
        for (TaskFilter filter : filters) {
            items = filter.filter(items);
        }

        // Keeps at least the last task visible, e.g. 10 tasks at offset 12 become offset 9 and a
        // single row. With no tasks the offset becomes -1, the loop adds nothing and setOffset
        // stores 0.
        if (offset >= items.size()) {
            offset = items.size() - 1;
            setOffset(offset, context, widgetId);
        }

        int i = 0;
        
        long now = System.currentTimeMillis();

        // Rows before the offset are counted but skipped; every task from the offset on is added.
        for (TodoItem item : items) {
            if (i >= offset) {
                
                RemoteViews task = new RemoteViews(context.getPackageName(), R.layout.widget_task_row);

                StringBuilder taskDetails = new StringBuilder();
                // A due date of 0 or less counts as unset and is left out.
                if (preferenceShowDueDate && item.getDueDate() > 0) {
                    String dueDate = dateFormat.format(new Date(item.getDueDate()));
                    taskDetails.append(dueDate);
                }

                // In one-line mode the title joins the details text, e.g. due date, title and
                // notes become "<date> :: Buy milk :: 2 litres".
                if (preferenceShowInOneLine && item.getTitle() != null) {
                    if (taskDetails.length() > 0) {
                        taskDetails.append(DELIMITER);
                    }
                    
                    taskDetails.append(item.getTitle().trim());
                }
                
                String notes = item.getNotes();
                if (notes != null && preferenceShowNotes) {
                    if (taskDetails.length() > 0) {
                        taskDetails.append(DELIMITER);
                    }
                    
                    taskDetails.append(notes.trim());
                }
                
                // Three layouts: title plus a details line, a single combined line in one-line
                // mode, or the title alone when there are no details.
                if (taskDetails.length() > 0 && !preferenceShowInOneLine) {
                    task.setTextViewText(R.id.task_name, item.getTitle());
                    task.setTextViewText(R.id.task_details, taskDetails.toString());
                    task.setViewVisibility(R.id.task_details, taskDetails.length() == 0 ? View.GONE : View.VISIBLE);
                } else if (preferenceShowInOneLine) {
                	task.setTextViewText(R.id.task_name, taskDetails.toString());
                	task.setViewVisibility(R.id.task_details, View.GONE);
                } else {
                    task.setTextViewText(R.id.task_name, item.getTitle());
                    task.setViewVisibility(R.id.task_details, View.GONE);
                }

                if (getBooleanProperty(preferences, WIDGET_PREFERENCES_SHOW_PRIORITY, widgetId, true)) {
                    int resource;

                    // Each priority makes one of the row's priority indicator views visible.
                    switch (item.getPriority()) {
                        case TodoItem.PRIORITY_TOP:
                            resource = R.id.task_priority_highest;
                            break;

                        case TodoItem.PRIORITY_HIGH:
                            resource = R.id.task_priority_high;
                            break;

                        case TodoItem.PRIORITY_NORMAL:
                            resource = R.id.task_priority_normal;
                            break;

                        case TodoItem.PRIORITY_LOW:
                            resource = R.id.task_priority_low;
                            break;

                        case TodoItem.PRIORITY_OPTIONAL:
                            resource = R.id.task_priority_lowest;
                            break;

                        default:
                            resource = R.color.lowest_priority_uncomplete;
                            break;
                    }
                    task.setViewVisibility(resource, View.VISIBLE);
                }

                // Only alarms still in the future get the icon; 0 or past times show none.
                if (item.getAlarmTime() > now && preferenceShowAlarm) {
                    task.setViewVisibility(R.id.alert_image, View.VISIBLE);
                }

                int indent = item.getIndent();

                /*
                 * Show one padding view per indent level, up to four levels.
                 */
                switch (Math.min(4, indent)) {
                    case 4:
                        task.setViewVisibility(R.id.task_padding_4, View.VISIBLE);
                    case 3:
                        task.setViewVisibility(R.id.task_padding_3, View.VISIBLE);
                    case 2:
                        task.setViewVisibility(R.id.task_padding_2, View.VISIBLE);
                    case 1:
                        task.setViewVisibility(R.id.task_padding_1, View.VISIBLE);
                }

                task.setFloat(R.id.task_name, "setTextSize", preferenceTitleSize);
                task.setFloat(R.id.task_details, "setTextSize", preferenceDetailsSize);
                // The separator setting is applied to every row, including the last.
                task.setViewVisibility(R.id.task_separator, preferenceShowTaskSeparator ? View.VISIBLE : View.GONE);

                views.addView(R.id.main_content, task);
            }
            i++;
            
        }

        // The indicator shows that rows above were skipped; an offset of 0 or the empty-list -1
        // hides it.
        views.setViewVisibility(R.id.scroll_top_available, showScrollTopIndicator() && offset > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Subclasses may override this to hide the scroll-top indicator.
     */
    public boolean showScrollTopIndicator() {
        return true;
    }

    /**
     * Updates the widget with the given id. If no widget id is given (-1), all widgets of this provider will be updated.
     * @param context
     * @param widgetId
     */
    protected void fireUpdate(Context context, int widgetId) {
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        if (widgetId != -1) {
            onUpdate(context, appWidgetManager, new int[] {widgetId});
        } else {
            // getClass() is used, so a subclass refreshes its own widgets rather than those of
            // WidgetLarge.
            ComponentName thisWidget = new ComponentName(context, getClass());
            final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
            onUpdate(context, appWidgetManager, appWidgetIds);
        }

    }
}
