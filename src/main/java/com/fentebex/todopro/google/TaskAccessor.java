package com.fentebex.todopro.google;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.auth.oauth2.GoogleCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.tasks.Tasks;
import com.google.api.services.tasks.model.Task;
import com.google.api.services.tasks.model.TaskList;
import com.fentebex.android.ui.exception.DebugException;
import com.fentebex.core.dao.Dao;
import com.fentebex.todopro.R;
import com.fentebex.todopro.dao.DatabaseDaoFactory;
import com.fentebex.todopro.model.TaskUtil;
import com.fentebex.todopro.model.TodoItem;
import com.fentebex.todopro.model.TodoList;
import com.fentebex.todopro.repository.PropertyProvider;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

class TaskAccessor {

    private static TaskAccessor instance = null;

    /**
     * Used to open the config resource, read shared preferences and the app name, and reach the
     * DAO factory.
     */
    private Context context;

    /**
     * OAuth client settings read once in the constructor; each is null when its key is absent from
     * the resource.
     */
    private String clientId;
    private String clientSecret;
    private String scope;
    private String redirectUrl;
    private String oauthHost;

    /**
     * Token caches. Each getter loads its token from propertyProvider while the field is null, and
     * each setter writes both the field and the stored property.
     */
    private String accessToken;
    private String requestToken;
    private String refreshToken;

    private PropertyProvider propertyProvider;

    /**
     * DAOs for local lists and tasks, obtained from DatabaseDaoFactory in the constructor.
     */
    private Dao<TodoList> listDao;
    private Dao<TodoItem> taskDao;

    /**
     * True while a sync runs; set under the lock in synchronize and cleared in its finally block,
     * so a failed sync does not block later ones.
     */
    private boolean synchronizing = false;

    /**
     * Loads the raw properties resource and the DAOs. An IOException while reading ends
     * construction with a RuntimeException; the stream is closed in either case and close errors
     * are ignored.
     */
    private TaskAccessor(Context context, PropertyProvider propertyProvider) {
        this.context = context;

        InputStream configStream = context.getResources().openRawResource(R.raw.google);
        Properties properties = new Properties();

        try {
            properties.load(configStream);
        } catch (IOException e) {
            throw new RuntimeException("Unable to open RAW config file");
        } finally {
            try {
                configStream.close();
            } catch (IOException ignore) {
            }
        }

        this.clientId = properties.getProperty("client_id");
        this.clientSecret = properties.getProperty("client_secret");
        this.scope = properties.getProperty("scope");
        this.redirectUrl = properties.getProperty("oauth_callback");
        this.oauthHost = properties.getProperty("oauth_host");

        listDao = DatabaseDaoFactory.getInstance(context).getDao(TodoList.class);
        taskDao = DatabaseDaoFactory.getInstance(context).getDao(TodoItem.class);

        this.propertyProvider = propertyProvider;
    }

    /**
     * Both the token stored under the auth code key and the refresh token must be present; the
     * request token is not checked.
     */
    public boolean isAuthorized() {
        return getCode() != null && getRefreshToken() != null;
    }


    /**
     * The access token is kept under the ANDROID_GOOGLE_AUTH_CODE key, which is why getCode
     * returns it.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        propertyProvider.setProperty(PropertyProvider.ANDROID_GOOGLE_AUTH_CODE, accessToken);
    }

    /**
     * Returns the access token, loading it from propertyProvider on first use or after it was set
     * to null.
     */
    public String getCode() {
        if (accessToken == null) {
            accessToken = propertyProvider.getStringProperty(PropertyProvider.ANDROID_GOOGLE_AUTH_CODE);
        }
        return accessToken;
    }

    public String getRequestToken() {
        if (requestToken == null) {
            requestToken = propertyProvider.getStringProperty(PropertyProvider.GOOGLE_AUTH_TOKEN);
        }
        return requestToken;
    }

    public void setRequestToken(String requestToken) {
        this.requestToken = requestToken;
        propertyProvider.setProperty(PropertyProvider.GOOGLE_AUTH_TOKEN, requestToken);
    }

    public String getRefreshToken() {
        if (refreshToken == null) {
            refreshToken = propertyProvider.getStringProperty(PropertyProvider.GOOGLE_AUTH_REFRESH_TOKEN);
        }
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
        propertyProvider.setProperty(PropertyProvider.GOOGLE_AUTH_REFRESH_TOKEN, refreshToken);
    }

    /**
     * Direction and debug switches, refreshed from shared preferences at the start of every sync
     * and read by both update methods.
     */
    private boolean fromGoogle;
    private boolean toGoogle;
    private boolean debug;

    public void synchronize() throws Exception {
        // Cheap check without the lock; the same test is repeated inside the lock because another
        // thread may set the flag between the two.
        if (synchronizing) {
            throw new AlreadySyncingException("Another thread are trying to sync.");
        }

        synchronized (this) {
            if (synchronizing) {
                throw new AlreadySyncingException("Another thread are trying to sync.");
            }

            this.synchronizing = true;

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

            // Both directions are on and debug is off unless the user changed the preferences.
            this.fromGoogle = preferences.getBoolean("get_from_google", true);
            this.toGoogle = preferences.getBoolean("upload_to_google", true);
            this.debug = preferences.getBoolean("debug_sync_to_google", false);

            try {
                // The transport and JSON factory are shared by the API client and the credential
                // built below.
                HttpTransport transport = getTransport();


                JsonFactory jsonFactory = getJsonFactory();

                // debugOut is created only here, so every writeDebugLine call in the class sits
                // behind a debug check.
                if (debug) {
                    debugOut = new StringBuilder();
                    writeDebugLine("Initializing connection...");
                    writeDebugLine(String.format("Configuration is from google: %s to google %s", fromGoogle, toGoogle));
                    // only report whether the tokens are present, never their values
                    writeDebugLine(String.format("Initialized tokens %s %s",
                            getRequestToken() != null ? "***" : null, getRefreshToken() != null ? "***" : null));
                }

                // The stored tokens authorize every request; the refresh token renews the access token.
                Tasks tasks =  Tasks.builder(transport, jsonFactory).
                        setHttpRequestInitializer(new GoogleCredential.Builder().setTransport(transport).setJsonFactory(jsonFactory)
                                .setClientSecrets(clientId, clientSecret).build().setAccessToken(getCode()).setRefreshToken(getRefreshToken()))
                        .setApplicationName(context.getString(R.string.app_name)).build();

                // Filled by updateTodoLists with one entry per synced list pair, in both
                // directions; updateTasks only touches lists that appear in them.
                HashMap<String, Long> google2list = new HashMap<String, Long>();
                HashMap<Long, String> list2google = new HashMap<Long, String>();

                // Must run before updateTasks, which reads the maps built here.
                updateTodoLists(tasks, google2list, list2google);

                if (debug) {
                    writeDebugLine("Todo Lists are updated");
                    writeDebugLine("");

                    Set<Map.Entry<String, Long>> ids = google2list.entrySet();

                    writeDebugLine("Ids to internal id: ");

                    for (Map.Entry<String, Long> entry : ids) {
                        writeDebugLine(String.format(" %s : %s ", entry.getKey(), entry.getValue()));
                    }

                    writeDebugLine("Updating tasks...");
                }

                updateTasks(tasks, google2list, list2google);

            } catch (Exception e) {
                // The stack trace is logged before the exception is rethrown to the caller.
                if (debug) {
                    writeDebugLine(generateDebugOut(e));
                }

                throw e;
            } finally {
                synchronizing = false;
                // In debug mode this throw replaces both a normal return and any exception
                // rethrown above, so the caller always gets the log as a DebugException.
                if (debug) {
                    throw new DebugException(debugOut.toString());
                }
            }
        }
    }

    /**
     * Debug log of the current sync; stays null unless debug was on when a sync started.
     */
    private StringBuilder debugOut;

    /**
     * Appends one line; needs debugOut, which exists only after a debug-mode sync began.
     */
    private void writeDebugLine(String message) {
        debugOut.append(message);
        debugOut.append('\n');
    }


    /**
     * Syncs tasks in three passes: upload local tasks that have no Google id and classify the
     * rest; a pass that removes each list's locally deleted tasks; then a merge of every remote task into local
     * state, in either direction.
     */
    private void updateTasks(Tasks tasks, HashMap<String, Long> google2list, HashMap<Long, String> list2google) throws IOException {
        // Google ids of live remote tasks and of remote tasks marked deleted, across all mapped
        // lists; tasks without a title go into neither set.
        Set<String> externalIds = new TreeSet<String>();
        Set<String> removed = new TreeSet<String>();

        SynchronizationHelper synchronizationHelper = SynchronizationHelper.getComparator(context);

        List<TodoList> todoLists = new ArrayList<TodoList>(listDao.list());

        // Sorts by local id ascending. The long difference is reduced to its sign before the cast,
        // so ids 3 and 7 give -4, then -1, and a large difference cannot overflow the int.
        Collections.sort(todoLists, new Comparator<TodoList>() {
            @Override
            public int compare(TodoList todoList, TodoList todoList1) {
                return (int)Math.signum(todoList.getId() - todoList1.getId());
            }
        });

        // Google id to local item for every task linked on both sides; pass three uses it to tell
        // known tasks from new ones, and encode and copyState receive it as well.
        Map<String, TodoItem> items2update = new HashMap<String, TodoItem>();

        Map<String, List<Task>> gTaskLists = new HashMap<String, List<Task>>();

        for (String key : google2list.keySet()) {
            List<Task> result = new ArrayList<Task>();

            // Deleted tasks are requested too so that local copies of tasks removed on Google can
            // be found; each list is fetched with one call of up to 10000 items.
            com.google.api.services.tasks.model.Tasks taskPart = tasks.tasks().list(key).
                    setShowDeleted(true).setMaxResults(10000l).execute();

            if (taskPart != null && taskPart.getItems() != null) {
                List<Task> tmpResult = taskPart.getItems();
                ArrayList<Task> realTasks = new ArrayList<Task>();
                for (Task task : tmpResult) {
                    // Untitled tasks are dropped here and again in pass three, so they are never
                    // synced in either direction.
                    if (task.getTitle() == null || task.getTitle().length() == 0) {
                        continue;
                    }

                    if (task.getDeleted() != null && task.getDeleted()) {
                        removed.add(task.getId());
                    } else {
                        externalIds.add(task.getId());
                        realTasks.add(task);
                    }
                }

                result.addAll(realTasks);
            }

            gTaskLists.put(key, result);
        }

        if (debug) {
            writeDebugLine("Got all the items from google");
            for (Map.Entry<String, List<Task>> outEntry : gTaskLists.entrySet()) {
                writeDebugLine("List id: " + outEntry.getKey());
                for (Task inEntry : outEntry.getValue()) {
                    writeDebugLine(generateDebugOut(inEntry));
                }
            }
        }

        if (debug) {
            writeDebugLine("Sorting items to update");
        }

        Tasks.TasksOperations taskOperations = tasks.tasks();
        for (TodoList todoList : todoLists) {

            // Skips local lists with no Google mapping, such as lists not flagged for sync.
            if (list2google.get(todoList.getId()) == null || !google2list.containsKey(list2google.get(todoList.getId()))) {
                continue;
            }

            List<TodoItem> allItemsInList = new ArrayList<TodoItem>(taskDao.list("tasklist_id", todoList.getId()));

            for (TodoItem item : allItemsInList) {
                String googleId = item.getGoogleId();
                // A local task never uploaded: insert it, store the new Google id, then push its
                // full state with an update.
                if (googleId == null) {
                    if (toGoogle) {
                        try {

                            if (debug) {
                                writeDebugLine("Adding to Google: %s" + generateDebugOut(item));
                            }

                            // Looked up by the item's own list id, which is the mapped list being
                            // walked.
                            String listParent = list2google.get(item.getTaskListId());

                            Task gTask = SynchronizationHelper.encode(item);

                            Tasks.TasksOperations.Insert insert = taskOperations.insert(listParent, gTask);

                            // Passes the encoded parent as the insert's parent parameter so the
                            // task lands under it on Google.
                            if (gTask.getParent() != null) {
                                insert.setParent(gTask.getParent());
                            }

                            gTask = insert.execute();


                            // Registered before copyState, which receives items2update.
                            items2update.put(gTask.getId(), item);

                            item.setGoogleId(gTask.getId());
                            item.setUnsavedChanges(false);

                            taskDao.save(item);

                            synchronizationHelper.copyState(item, gTask, items2update);

                            // to upload the changes
                            taskOperations.update(listParent, gTask.getId(), gTask).executeUnparsed();

                            if (debug) {
                                writeDebugLine("Added.");
                            }

                        } catch (Exception e) {
                            if (debug) {
                                writeDebugLine(generateDebugOut(e));
                            }
                        }
                    }
                } else if (externalIds.contains(googleId)) {
                    if (debug) {
                        writeDebugLine("Item will be updated: " + generateDebugOut(item));
                    }
                    items2update.put(googleId, item);
                } else if (removed.contains(googleId)) {
                    if (debug) {
                        writeDebugLine("Item has been removed " + generateDebugOut(item));
                    }
                    taskDao.remove(item);
                }
            }
        }

        for (TodoList todoList : todoLists) {
            // Only the list's locally deleted tasks are removed, here and on Google.
            List<TodoItem> items = taskDao.list(new String[] {"tasklist_id", "deleted"}, new Object[] {todoList.getId(), 1});
            // Remote deletion happens only when uploads are allowed and the list's tasks were
            // fetched.
            if (items.size() > 0 && toGoogle) {
                String mappingParent = list2google.get(todoList.getId());

                List<Task> tmpTaskList = null;
                if (gTaskLists.containsKey(mappingParent)) {
                    tmpTaskList = gTaskLists.get(mappingParent);
                }

                if (tmpTaskList != null) {
                    for (TodoItem item : items) {
                        Iterator<Task> it = tmpTaskList.iterator();
                        while (it.hasNext()) {
                            Task task = it.next();
                            if (task.getId().equals(item.getGoogleId())) {
                                taskOperations.delete(mappingParent, task.getId()).executeUnparsed();
                                // Removing the task from the fetched list keeps pass three from
                                // importing or merging it again.
                                it.remove();
                            }
                        }
                    }
                }
            }

            // Local removal runs whether or not the Google deletion happened.
            taskDao.remove(items);
            items.clear();
        }

        // Pass three: every remaining remote task is either imported as new or merged with its
        // local counterpart.
        for (Map.Entry<String, List<Task>> entry: gTaskLists.entrySet()) {
            String parentKey = entry.getKey();

            for (Task task : entry.getValue()) {
                if (task.getTitle() == null || task.getTitle().length() == 0) {
                    continue;
                }

                TodoItem item = items2update.get(task.getId());

                // No local counterpart: create a local task from the remote one when downloads are
                // allowed.
                if (item == null) {

                    if (fromGoogle) {
                        Task loaded = task;

                        if (debug) {
                            writeDebugLine("Adding new task from google");
                            writeDebugLine(generateDebugOut(loaded));
                        }

                        TodoItem todoItem = synchronizationHelper.encode(loaded, items2update);

                        if (debug) {
                            writeDebugLine("New task is: ");
                            writeDebugLine(generateDebugOut(todoItem));
                        }

                        // The local list is found by the Google list id under which the task was
                        // fetched.
                        todoItem.setTaskListId(google2list.get(parentKey));

                        taskDao.save(todoItem);
                        // Registered so later tasks in this pass see it as known.
                        items2update.put(todoItem.getGoogleId(), todoItem);
                    }
                } else {
                    Task loaded = task;
                    // Google's parent id for the task, kept before loaded can be replaced or
                    // changed below.
                    String googleParent = loaded.getParent();

                    // parentKey is the Google list the task was fetched from and mappingParent the
                    // Google id of the item's local list; they differ when the task now sits in
                    // different lists on the two sides.
                    boolean shouldGetDataFromGoogle = synchronizationHelper.shouldGetChangesFromGoogle(loaded, item);
                    String mappingParent = list2google.get(item.getTaskListId());

                    if (synchronizationHelper.hasDifferences(loaded, item, parentKey, mappingParent)) {
                        if (shouldGetDataFromGoogle) {
                            if (fromGoogle) {
                                if (debug) {
                                    writeDebugLine("Updating task info from google");
                                    writeDebugLine(generateDebugOut(loaded));
                                    writeDebugLine(generateDebugOut(item));
                                }

                                synchronizationHelper.copyState(loaded, item);
                                // When the lists differ, the local item is moved to the local list
                                // matching the Google list.
                                if (synchronizationHelper.hasBeenMoved(parentKey, mappingParent)) {
                                    TaskUtil.move(item, google2list.get(parentKey));
                                }
                                taskDao.save(item);
                            }
                        } else {
                            if (toGoogle) {
                                if (debug) {
                                    writeDebugLine("Updating google task from local");
                                    writeDebugLine(generateDebugOut(loaded));
                                    writeDebugLine(generateDebugOut(item));
                                }
                                // The in-place update targets the list where Google holds the task
                                // now.
                                String smappingParent = parentKey;
                                try {

                                    if (synchronizationHelper.hasBeenMoved(parentKey, mappingParent)) {
                                        if (debug) {
                                            writeDebugLine("Moving...");
                                        }

                                        // A move across lists is done as delete plus insert. The
                                        // task gets a new Google id, which is stored on the item
                                        // right after the insert.
                                        taskOperations.delete(parentKey, loaded.getId()).executeUnparsed();
                                        // The reinserted task goes into the Google counterpart of
                                        // the item's local list.
                                        loaded  = taskOperations.insert(mappingParent, SynchronizationHelper.encode(item)).execute();
                                        // A failed update below then leaves no second copy.
                                        item.setGoogleId(loaded.getId());
                                        taskDao.save(item);

                                        if (debug) {
                                            writeDebugLine("Updating...");
                                        }
                                        synchronizationHelper.copyState(item, loaded, items2update);

                                        taskOperations.update(mappingParent, loaded.getId(), loaded).executeUnparsed();

                                    } else {
                                        if (debug) {
                                            writeDebugLine("Updating...");
                                        }

                                        synchronizationHelper.copyState(item, loaded, items2update);

                                        taskOperations.update(smappingParent, loaded.getId(), loaded).execute();
                                    }
                                } catch (IOException e) {
                                    if (debug) {
                                        writeDebugLine(generateDebugOut(e));
                                    }
                                    // The item keeps its unsaved flag, so the next sync uploads it again.
                                    continue;
                                }
                            }
                        }
                    }

                    // Puts back the parent Google reported, so parentHasChanged compares the
                    // fetched remote parent and not whatever copyState or the reinsert left in
                    // loaded.
                    loaded.setParent(googleParent);

                    // Parent changes follow the same winning side as the data, and each direction
                    // still respects its switch.
                    if (synchronizationHelper.parentHasChanged(loaded, item)) {
                        try {
                            if (shouldGetDataFromGoogle && fromGoogle) {
                                synchronizationHelper.updateParent(item, googleParent, items2update);
                                taskDao.save(item);
                            } else if (!shouldGetDataFromGoogle && toGoogle) {
                                TodoItem parent = item.getParent();

                                // A null parent id moves the task to the top level of its list.
                                String googleId = parent != null ? parent.getGoogleId() : null;

                                // Uses the item's current Google id, which the move branch above
                                // may have replaced.
                                Tasks.TasksOperations.Move moveOp = taskOperations.move(mappingParent, item.getGoogleId());
                                moveOp.setParent(googleId).executeUnparsed();
                            }
                        } catch (Exception e) {
                            Log.i("General", "Unable to change parent", e);

                            if (debug) {
                                writeDebugLine(generateDebugOut(e));
                            }
                        }
                    }

                    // Reached by every merged item except those whose upload failed above; the
                    // flag is cleared whether or not anything was copied.
                    if (item.isUnsavedChanges()) {
                        item.setUnsavedChanges(false);
                        taskDao.save(item);
                    }

                }


            }
        }
    }


    /**
     * Full stack trace of e as text, for the debug log.
     */
    private String generateDebugOut(Exception e) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);

        return writer.toString();
    }

    /**
     * A parentless item shows -1 as its parent id.
     */
    private String generateDebugOut(TodoItem item) {
        return String.format(" --- Task: %s, %s, %s, %s, %s, %s, %s, %s, %s",
                item.getTitle(), item.getDueDate(),
                item.getParent() == null ? -1L : item.getParent().getId(),
                item.isCompleted(), item.getGoogleId(), item.getNotes(), item.getUpdated(), item.getId(), item.isUnsavedChanges());
    }

    private String generateDebugOut(Task task) {
        return String.format(" --- Task: %s, %s, %s, %s, %s, %s, %s, %s",
                task.getTitle(), task.getDue(), task.getParent(),
                task.getCompleted(), task.getId(), task.getNotes(), task.getUpdated(), task.getStatus());
    }

    /**
     * Synchronizes the local todo lists with the Google task lists and fills the id mappings.
     *
     * @param tasks
     * @param googleId2listId
     * @param listId2googleId
     * @throws java.io.IOException
     */
    private void updateTodoLists(Tasks tasks, Map<String, Long> googleId2listId, Map<Long, String> listId2googleId) throws IOException {
        // Works in four steps: upload new local lists, delete locally removed lists, pair every
        // Google list with a local one or import it, then drop synced local lists that Google no
        // longer has.
        SynchronizationHelper synchronizationHelper = SynchronizationHelper.getComparator(context);

        Tasks.Tasklists listsClient = tasks.tasklists();

        List<TodoList> todoLists = new ArrayList<TodoList>(listDao.list());

        // Ascending local id order matters to the pairing below, which ties the first Google list
        // to the lowest-id local list.
        Collections.sort(todoLists, new Comparator<TodoList>() {
            @Override
            public int compare(TodoList todoList, TodoList todoList1) {
                return (int)Math.signum(todoList.getId() - todoList1.getId());
            }
        });

        if (toGoogle) {
            for (TodoList iTodoList : todoLists) {
                // not default, not added from google
                if (iTodoList.getGoogleId() == null || iTodoList.getGoogleId().length() == 0) {
                    // Only user lists flagged for sync are created on Google; the default list is
                    // paired with an existing Google list below.
                    if (!iTodoList.isDefaultList() && iTodoList.hasFlag(TodoList.SYNCHRONIZE_WITH_GOOGLE) ) {

                        TaskList newList = new TaskList();
                        newList.setTitle(iTodoList.getName());
                        newList = listsClient.insert(newList).execute();
                        iTodoList.setGoogleId(newList.getId());

                        listDao.save(iTodoList);
                    }
                }
            }
        }

        // Lists marked deleted are removed on Google one by one; a failure is logged and the list
        // is still removed locally.
        List<TodoList> removed = listDao.list("deleted", 1);

        for (TodoList list : removed) {
            try {
                if (debug) {
                    writeDebugLine("Removing the list");
                    writeDebugLine(generateDebugOut(list));
                }

                listsClient.delete(list.getGoogleId()).executeUnparsed();
            } catch (Exception e) {
                if (debug) {
                    writeDebugLine(generateDebugOut(e));
                }

                e.printStackTrace();
            }
        }

        // Local removal of all deleted lists happens after the Google calls, whatever their
        // outcome.
        if (removed.size() > 0) {
            listDao.remove(removed);
        }

        // One list call of up to 10000 task lists.
        List<TaskList> lists = listsClient.list().setMaxResults(10000l).execute().getItems();

        for (int i = 0; i < lists.size(); i++) {
            TaskList list = lists.get(i);

            if (debug) {
                writeDebugLine(String.format("Performing mapping ol list %s %s", list.getId(), list.getTitle()));
            }

            // Stays true when no local list pairs with this Google list, which makes it an import
            // candidate.
            boolean newFromGoogle = true;
            for (int a = 0; a < todoLists.size(); a++) {
                TodoList internalList = todoLists.get(a);

                // && binds tighter than ||, so a pair matches when it is the first Google list
                // with the lowest-id local list, when the local list is the default one without a
                // Google id, or when the Google ids are equal. For example, with local lists 1 and
                // 5 and Google lists A and B, A pairs with list 1 whatever their ids.
                if (i == 0 && a == 0 || internalList.isDefaultList() && internalList.getGoogleId() == null ||
                        list.getId().equals(internalList.getGoogleId())) {
                    newFromGoogle = false;

                    if (debug) {
                        writeDebugLine("Found list: " + generateDebugOut(internalList));
                    }

                    // A matched default list takes this Google list's id, which it keeps for later
                    // syncs.
                    if (internalList.isDefaultList()) {

                        if (debug) {
                            writeDebugLine(String.format("Default list added."));
                        }

                        internalList.setGoogleId(list.getId());
                        listDao.save(internalList);
                    }

                    // Only flagged lists get a title merge and an id mapping, so tasks of
                    // unflagged lists are left out of updateTasks.
                    if (internalList.hasFlag(TodoList.SYNCHRONIZE_WITH_GOOGLE)) {
                        if (synchronizationHelper.hasDifferences(list, internalList)) {
                            // Without the local TITLE_UPDATED flag Google's title wins; with it
                            // the local name is pushed and the flag cleared once the update
                            // succeeds.
                            if (!internalList.hasFlag(TodoList.TITLE_UPDATED)) {
                                if (fromGoogle) {
                                    internalList.setName(list.getTitle());
                                    listDao.save(internalList);
                                }
                            } else {
                                if (toGoogle) {

                                    try {
                                        list.setTitle(internalList.getName());
                                        listsClient.update(list.getId(), list).executeUnparsed();

                                        internalList.removeFlag(TodoList.TITLE_UPDATED);
                                        listDao.save(internalList);
                                    } catch (IOException e) {
                                        if (debug) {
                                            writeDebugLine(generateDebugOut(e));
                                        }
                                    }
                                }
                            }
                        }

                        googleId2listId.put(list.getId(), internalList.getId());
                        listId2googleId.put(internalList.getId(), list.getId());

                        if (debug) {
                            writeDebugLine("The list will be updated:" + generateDebugOut(internalList));
                            List<TodoItem> listItems = taskDao.list("tasklist_id", internalList.getId());
                            for (TodoItem item : listItems) {
                                writeDebugLine("   " + generateDebugOut(item));
                            }
                        }
                    } else {
                        if (debug) {
                            writeDebugLine("The list is not set to sync:" + generateDebugOut(internalList));
                        }
                    }

                    // Only the first matching local list is used for each Google list.
                    break;
                }
            }

            // Unpaired Google lists become new local lists, mapped at once so their tasks are
            // imported in updateTasks.
            if (fromGoogle && newFromGoogle) {
                if (debug) {
                    writeDebugLine(String.format("Adding new list "));
                }

                // Saved with id -1; the mappings then use the id the list holds after saving.
                TodoList addedList = new TodoList(-1L, list.getId(), list.getTitle());
                listDao.save(addedList);

                googleId2listId.put(list.getId(), addedList.getId());
                listId2googleId.put(addedList.getId(), list.getId());

                if (debug) {
                    writeDebugLine(String.format("Added new list: " + generateDebugOut(addedList)));
                }

            }
        }

        // A flagged local list with a Google id that got no mapping this run is treated as gone
        // from Google and removed locally.
        if (fromGoogle) {
            for (TodoList todoList : todoLists) {
                if (todoList.hasFlag(TodoList.SYNCHRONIZE_WITH_GOOGLE) && todoList.getGoogleId() != null && !listId2googleId.containsKey(todoList.getId())) {
                    listDao.remove(todoList);
                }
            }
        }
    }

    private String generateDebugOut(TodoList todoList) {
        return String.format("%s %s %s %s", todoList.getId(), todoList.getName(), todoList.getGoogleId(), todoList.getFlags());
    }

    public String getClientId() {
        return clientId;
    }

    public String getScope() {
        return scope;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getOauthHost() {
        return oauthHost;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    /**
     * Only creates a transport and a JSON factory and discards them; no tokens are requested or
     * stored.
     */
    public void authorize() {
        getTransport();
        getJsonFactory();
    }

    /**
     * A new transport on every call; synchronize takes one per run for both the client and the
     * credential.
     */
    private HttpTransport getTransport() {
        return AndroidHttp.newCompatibleTransport();
    }

    private JsonFactory getJsonFactory() {
        return new GsonFactory();
    }

    /**
     * Always returns null.
     */
    public String getAuthorizationUrl() {
        return null;
    }

    /**
     * Clears only the access token; the request and refresh tokens stay in their fields and in
     * storage.
     */
    public void clearAuthorization() {
        setAccessToken(null);
    }

    /**
     * The first call fixes the context and provider; later arguments are ignored.
     */
    public static synchronized TaskAccessor getInstance(Context context, PropertyProvider propertyProvider) {
        if (instance == null) {
            instance = new TaskAccessor(context, propertyProvider);
        }

        return instance;
    }
}
