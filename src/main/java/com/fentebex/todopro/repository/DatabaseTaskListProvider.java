/*
 * Keeps an in-memory copy of all task lists and their tasks, loaded from the SQLite tables
 * tasklist and task, and writes each add, remove, move and update back to those tables.
 * reloadTaskLists must run before most other methods, because they iterate taskLists, which stays
 * null until then. One list is the current list, and each change of it notifies every registered
 * listener with the old and new list. Tasks with a Google id are soft-deleted by setting a deleted
 * flag and are kept among the list's deleted tasks; other tasks are deleted outright. For the
 * default list, the integer column holds a last access time that is set when the list gains an
 * unfinished task and reset to -1 once none remain.
 */
package com.fentebex.todopro.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.fentebex.todopro.R;
import com.fentebex.todopro.model.FilterFactory;
import com.fentebex.todopro.model.TodoItem;
import com.fentebex.todopro.model.TodoList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Loads from SQLite database
 */
public class DatabaseTaskListProvider implements TaskListProvider {
    /**
     * Null until reloadTaskLists runs; each reload replaces it with a new list in id order.
     */
    private List<TodoList> taskLists;
    /**
     * Null until a list is chosen; reloadTaskLists sets it only when it has to create the default
     * list.
     */
    private TodoList currentList;
    private SQLiteDatabase database;
    private Context context;
    /**
     * Notified in registration order on every current-list change; duplicates are not filtered.
     */
    private Collection<CurrentListChangeListener> currentListListeners;
    /**
     * Marks a list's last access time as unset; the checks below treat any value of 0 or less as
     * unset.
     */
    private static final int DEFAULT_TIME_ACCESS = -1;

    public DatabaseTaskListProvider(SQLiteDatabase database, Context context) {
        this.database = database;
        this.context = context;
        this.currentListListeners = new ArrayList<>();
    }

    @Override
    public synchronized void reloadTaskLists() {
        // Maps list id to list, so the task pass can attach each task to its list without scanning
        // taskLists.
        HashMap<Long, TodoList> cache = new HashMap<>();
        taskLists = new ArrayList<>();

        // The integer column holds the list's last access time.
        Cursor c = database.query("tasklist", new String[]{"id", "google_id", "name", "integer", "flags"},
                null, null, null, null, String.format("%s", "id"));

        while (c.moveToNext()) {
            long id = c.getLong(0);
            String googleId = c.getString(1);
            String name = c.getString(2);
            long lastTimeAccess = c.getLong(3);
            int flags = c.getInt(4);

            TodoList list = new TodoList(id, googleId, name, flags, lastTimeAccess);
            taskLists.add(list);
            cache.put(id, list);
        }
        c.close();

        // An empty table gets a default list, which is inserted through add and made current, so a
        // fresh database starts with one list.
        if (taskLists.size() == 0) {
            TodoList defaultList = new TodoList(this.context.getString(R.string.daily_list_name));
            defaultList.setLastTimeAccess(DEFAULT_TIME_ACCESS);
            // flag 1 marks the default list
            defaultList.addFlag(TodoList.DEFAULT_LIST);
            add(defaultList);
            setCurrentListByPosition(0);
        }

        c = database.query("task",
                new String[]{"id", "title", "google_id", "completed", "time_completed", "time_spent", "time_alert",
                        "category_id", "flags", "tasklist_id", "priority", "updated", "notes", "time_due", "deleted",
                        "parent_id"}, null, null, null, null, null);
        // Collects tasks whose list id matches no loaded list; they are deleted from the table
        // after the pass.
        Collection<TodoItem> orphans = new ArrayList<>();
        // Holds only live tasks that were attached to a list, so parents are resolved among those
        // tasks alone.
        Map<Long, TodoItem> itemCache = new HashMap<>();

        while (c.moveToNext()) {
            long id = c.getLong(0);
            String title = c.getString(1);
            String googleId = c.getString(2);
            boolean completed = c.getInt(3) > 0;
            long dateCompleted = c.getLong(4);
            long timeSpent = c.getLong(5);
            long timeAlert = c.getLong(6);
            int category = c.getInt(7);
            int flags = c.getInt(8);
            long taskListId = c.getLong(9);
            int priority = c.getInt(10);
            long timeAccess = c.getLong(11);
            String notes = c.getString(12);
            long timeDue = c.getLong(13);
            boolean deleted = c.getInt(14) > 0;
            long parentId = c.getLong(15);

            // A list id of -1 means the row belongs to no list; such rows are skipped and left in
            // the table.
            if (taskListId != -1L) {
                TodoItem task = new TodoItem(id, googleId, completed, title, dateCompleted,
                        timeAlert, timeSpent, flags, taskListId, priority, timeAccess, notes, timeDue);

                // Deleted rows go to the list's deleted tasks without their parent id, so they
                // never take part in parent linking.
                if (deleted) {
                    TodoList taskList = cache.get(taskListId);
                    if (taskList != null) {
                        taskList.addDeletedTask(task);
                    } else {
                        orphans.add(task);
                    }
                } else {
                    TodoList taskList = cache.get(taskListId);
                    if (taskList != null) {
                        taskList.addTask(task);
                        task.setParentId(parentId);
                        itemCache.put(id, task);
                    } else {
                        orphans.add(task);
                    }
                }
            }
        }

        // Parents are linked in a second pass because a child row may come before its parent row.
        // A parent id of 0 or less, or one that names a deleted or orphaned task, leaves the child
        // with no parent.
        for (TodoItem item: itemCache.values()) {
            long parentId = item.getParentId();
            if (parentId > 0) {
                TodoItem parent = itemCache.get(parentId);
                if (parent != null) {
                    item.setParent(parent);
                }
            }
        }

        if (orphans.size() > 0) {
            removeCompletely(orphans);
        }
        c.close();
    }

    @Override
    public List<TodoItem> getTasks() {
        // Empty when no list is current.
        return getCurrentList() == null ? Collections.<TodoItem>emptyList() : getCurrentList().getTasks();
    }

    @Override
    public List<TodoList> getTaskLists() {
        return taskLists == null ? Collections.<TodoList>emptyList() : taskLists;
    }

    @Override
    public TodoList getCurrentList() {
        return currentList;
    }

    /**
     * Returns null when no list has the id; findByTaskListId below does the same.
     */
    private TodoList getListById(long id) {
        for (TodoList list : taskLists) {
            if (id == list.getId())
                return list;
        }
        return null;
    }

    @Override
    public void setCurrentListById(long id) {
        // Ids of 0 or less, and ids that match no list, fall back to the first list. Listeners
        // receive the previous list and the new one.
        if (id > 0) {
            TodoList oldList = getCurrentList();
            for (TodoList l : taskLists) {
                if (l.getId() == id) {
                    this.currentList = l;
                    Iterator<CurrentListChangeListener> iterator = this.currentListListeners.iterator();
                    while (iterator.hasNext()) {
                        CurrentListChangeListener listener = iterator.next();
                        listener.currentListChanged(oldList, this.currentList);
                    }
                    return;
                }
            }
            setCurrentListByPosition(0);
        } else {
            setCurrentListByPosition(0);
        }

    }

    @Override
    public void setCurrentListByPosition(int position) {
        TodoList oldList = getCurrentList();
        // An out-of-range position leaves the current list unchanged, but listeners are still
        // notified, then with the same list as old and new.
        if (taskLists.size() > position)
            currentList = taskLists.get(position);

        for (CurrentListChangeListener listener : currentListListeners) {
            listener.currentListChanged(oldList, currentList);
        }
    }

    @Override
    public void add(TodoItem task, long taskListId) {
        TodoList targetTaskList = null;
        try {
            // -1 selects the current list. If no list is found, getId on null throws, the
            // exception is caught, and the task keeps the given id without joining any in-memory
            // list.
            if (taskListId == -1L) {
                targetTaskList = getCurrentList();
            } else {
                targetTaskList = findByTaskListId(taskListId);
            }
            task.setTaskListId(targetTaskList.getId());
        } catch (Exception ex) {
            task.setTaskListId(taskListId);
        }

        // One timestamp serves as the row's updated value and, for the default list, as its new
        // last access time.
        long timeAccess = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put("title", task.getTitle());
        values.put("completed", task.isCompleted() ? 1 : 0);
        values.put("time_completed", task.getDateCompleted());
        values.put("tasklist_id", task.getTaskListId());
        values.put("google_id", task.getGoogleId());
        values.put("updated", timeAccess);
        values.put("priority", task.getPriority());
        values.put("time_due", task.getDueDate());
        values.put("notes", task.getNotes());
        // A task without a parent is stored with parent_id -1, which reload treats as no parent
        // because it only links ids above 0.
        values.put("parent_id", task.getParent() == null ? -1L : task.getParent().getId());
        // insert returns the new row id, or -1 on error, and the task takes that value either way.
        long taskId = this.database.insert("task", null, values);

        task.setId(taskId);
        task.setUpdated(timeAccess);

        if (targetTaskList != null) {
            targetTaskList.addTask(task);

            // The default list's timestamp is set only when it was unset and the new task is
            // unfinished, and it is saved at once through update.
            if (targetTaskList.isDefaultList() && targetTaskList.getLastTimeAccess() <= 0 && !task.isCompleted()) {
                targetTaskList.setLastTimeAccess(timeAccess);
                update(targetTaskList);
            }
        }
    }

    private TodoList findByTaskListId(long taskListId) {
        for (TodoList tl : taskLists) {
            if (tl.getId() == taskListId) {
                return tl;
            }
        }
        return null;
    }

    @Override
    public void add(TodoList taskList) {
        // The integer column stores the list's last access time, which reloadTaskLists reads back.
        ContentValues values = new ContentValues();
        values.put("name", taskList.getName());
        values.put("flags", taskList.getFlags());
        values.put("google_id", taskList.getGoogleId());
        values.put("updated", System.currentTimeMillis());
        values.put("integer", taskList.getLastTimeAccess());
        long taskListId = this.database.insert("tasklist", null, values);
        // The row id from insert becomes the list's id before the list is appended to taskLists.
        taskList.setId(taskListId);
        taskLists.add(taskList);
    }

    @Override
    public boolean remove(TodoItem task) {
        return remove(task, -1L);
    }

    @Override
    public boolean remove(TodoItem task, long itemListId) {
        boolean removed = remove(Collections.singleton(task), itemListId);
        // Children of a removed task lose their parent, and each is saved through the background
        // update, so its parent_id becomes -1.
        Collection<TodoItem> children = task.getChildren();
        for (TodoItem ti: children) {
            ti.setParent(null);
            update(ti);
        }
        return removed;
    }

    @Override
    public boolean remove(Collection<TodoItem> tasks) {
        return remove(tasks, -1L);
    }

    @Override
    public boolean remove(Collection<TodoItem> tasks, long taskListId) {
        // -1 means the current list; any other id is looked up, and the list must exist because it
        // is used without a null check.
        TodoList targetTaskList = getCurrentList();

        if (taskListId != -1L) {
            targetTaskList = getListById(taskListId);
        }
        ArrayList<TodoItem> deletedItems = new ArrayList<>();
        for (TodoItem task : tasks) {
            // Tasks with a Google id are only flagged deleted in the table and moved to the list's
            // deleted tasks; tasks without one are collected for a hard delete.
            if (task.getGoogleId() != null) {
                markItemsToRemove(task);
                targetTaskList.removeTask(task);
                targetTaskList.addDeletedTask(task);
            } else {
                deletedItems.add(task);
            }
        }

        // Builds a comma-separated id list for a single DELETE; tasks 4 and 7 give the clause id
        // in (4,7).
        StringBuilder idsToDelete = new StringBuilder();
        for (TodoItem task : deletedItems) {
            if (idsToDelete.length() > 0)
                idsToDelete.append(',');
            idsToDelete.append(task.getId());
        }

        if (idsToDelete.length() > 0) {
            this.database.delete("task",
                    String.format("%s in (%s)", "id", idsToDelete.toString()), null);

            // Memory changes only after the delete call, and only for the hard-deleted tasks.
            for (TodoItem task : deletedItems) {
                targetTaskList.removeTask(task);
            }
        }

        // Once the default list has no unfinished task left, its last access time is reset to -1
        // and saved.
        if (targetTaskList.isDefaultList() && targetTaskList.getLastTimeAccess() > 0 && !hasUnfinishedTasks(targetTaskList)) {
            targetTaskList.setLastTimeAccess(DEFAULT_TIME_ACCESS);
            update(targetTaskList);
        }
        // Returns true whatever was removed, including for an empty collection.
        return true;
    }

    private void markItemsToRemove(TodoItem task) {
        // A task with id -1 was never inserted, so there is no row to flag.
        if (task.getId() != -1L) {
            ContentValues cv = new ContentValues();
            cv.put("deleted", 1);
            // Locale.US keeps the id in ASCII digits whatever the device locale.
            String whereClause = String.format(Locale.US, "%s=%d", "id", task.getId());
            this.database.update("task", cv, whereClause, null);
        }
    }

    @Override
    public boolean remove(TodoList taskList) {
        // The default list cannot be removed; this is the only case that returns false.
        if (taskList.isDefaultList()) {
            return false;
        } else {
            List<TodoItem> remItems = taskList.getTasks();
            // Tasks are copied first, so that taking them out of the list does not change the
            // collection being iterated.
            Collection<TodoItem> items = new ArrayList<>();
            items.addAll(remItems);
            // Tasks are removed as for any list: Google-linked ones are flagged deleted, and the
            // rest are deleted from the table.
            remove(items, taskList.getId());
            long res = this.database.delete("tasklist",
                    String.format("%s = %s", "id", taskList.getId()), null);
            if (res != -1)
                taskLists.remove(taskList);
            return true;
        }
    }

    @Override
    public void updateLastAccessTime(TodoList taskList, long timeAccess) {
        // Changes only the in-memory value and writes nothing; non-default lists are ignored.
        if (taskList.isDefaultList()) {
            boolean uncompletedTasks = hasUnfinishedTasks(taskList);
            // An unset time becomes timeAccess when an unfinished task exists, and a time already
            // set is kept; with no unfinished tasks the time is reset to -1.
            if (taskList.getLastTimeAccess() <= 0 && uncompletedTasks) {
                taskList.setLastTimeAccess(timeAccess);
            } else if (!uncompletedTasks) {
                taskList.setLastTimeAccess(DEFAULT_TIME_ACCESS);
            }
        }
    }

    @Override
    public void removeCompletely(Collection<TodoItem> tasks) {
        // Hard-deletes by id with no soft-delete check and without touching in-memory lists; an
        // empty collection issues no query.
        StringBuilder idsToDelete = new StringBuilder();
        for (TodoItem task : tasks) {
            if (idsToDelete.length() > 0)
                idsToDelete.append(',');
            idsToDelete.append(task.getId());
        }

        if (idsToDelete.length() > 0) {
            this.database.delete("task",
                    String.format("%s in (%s)", "id", idsToDelete.toString()), null);
        }
    }

    @Override
    public void moveTask(TodoItem task, TodoList targetList, TodoList currentList) {
        long timeAccess = System.currentTimeMillis();
        // Memory changes first, and then the row is saved in the background with the new list id.
        // The source list, if it is the default list, only has its in-memory time recalculated.
        task.setTaskListId(targetList.getId());
        currentList.removeTask(task);
        targetList.addTask(task);

        update(task);
        if (currentList.isDefaultList()) {
            updateLastAccessTime(currentList, timeAccess);
        }
    }

    @Override
    public void moveTask(TodoItem task, long targetTaskListId, long currentListId) {
        // Both ids must name loaded lists, because getListById returns null otherwise.
        moveTask(task, getListById(targetTaskListId), getListById(currentListId));
    }

    @Override
    public boolean update(final TodoItem task) {
        // The write runs on an AsyncTask thread, so this method returns false at once without
        // waiting, and the background result is not passed back.
        new AsyncTask<TodoItem, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(TodoItem... params) {
                TodoItem task = params[0];
                boolean update = false;
                // A task with id -1 has no row yet, so nothing is written.
                if (task.getId() == -1L) {
                    update = false;
                } else {
                    long timeAccess = System.currentTimeMillis();
                    ContentValues values = new ContentValues();
                    values.put("title", task.getTitle());
                    values.put("completed", task.isCompleted() ? 1 : 0);
                    values.put("time_completed", task.getDateCompleted());
                    values.put("time_spent", task.getTimeSpent());
                    values.put("flags", task.getFlags());
                    values.put("priority", task.getPriority());
                    values.put("time_alert", task.getAlarmTime());
                    // A task without a category stores NULL in category_id.
                    values.put("category_id", task.getCategory() == null ? null : task.getCategory().getId());
                    values.put("google_id", task.getGoogleId());
                    values.put("updated", timeAccess);
                    values.put("tasklist_id", task.getTaskListId());
                    values.put("time_due", task.getDueDate());
                    values.put("notes", task.getNotes());
                    values.put("parent_id", task.getParent() != null ? task.getParent().getId() : -1L);

                    int updatedRows = database.update("task", values,
                            String.format(Locale.US, "%s=%d", "id", task.getId()), null);
                    // The in-memory updated time is set even when no row matched.
                    task.setUpdated(timeAccess);
                    if (updatedRows > 0) {
                        // Only when a row changed and the task's list is the default list is that
                        // list's last access time revisited. It is set to now if unset and the
                        // task is unfinished, or reset to -1 if it was set and no unfinished task
                        // remains.
                        TodoList targetList = findByTaskListId(task.getTaskListId());
                        if (targetList != null && targetList.isDefaultList()) {
                            if (targetList.getLastTimeAccess() <= 0) {
                                if (!task.isCompleted()) {
                                    targetList.setLastTimeAccess(timeAccess);
                                    update(targetList);
                                }
                            } else {
                                boolean uncompletedTasks = hasUnfinishedTasks(targetList);
                                if (!uncompletedTasks) {
                                    targetList.setLastTimeAccess(DEFAULT_TIME_ACCESS);
                                    update(targetList);
                                }
                            }
                        }
                    }
                    update = true;
                }
                return update;
            }
        }.execute(task);
        return false;
    }

    @Override
    public boolean update(TodoList taskList) {
        // A list with id -1 has no row and is not saved.
        if (taskList.getId() == -1L)
            return false;
        ContentValues values = new ContentValues();
        values.put("name", taskList.getName());
        values.put("flags", taskList.getFlags());
        values.put("google_id", taskList.getGoogleId());
        long currentTime = System.currentTimeMillis();
        values.put("updated", currentTime);
        values.put("integer", taskList.getLastTimeAccess());
        this.database.update("tasklist", values,
                String.format(Locale.US, "%s=%d", "id", taskList.getId()), null);
        taskList.setUpdated(currentTime);
        return true;
    }

    @Override
    public void removeCompleted() {
        // Only the current list's completed tasks are removed, through the same soft or hard
        // delete as remove.
        remove(FilterFactory.getCompletedFilter().filter(getTasks()));
    }

    @Override
    public void addCurrentListChangeListener(CurrentListChangeListener currentListChangeListener) {
        this.currentListListeners.add(currentListChangeListener);
    }

    @Override
    public int getCurrentListPosition() {
        // -1 when no list is current, or when the current list is no longer in taskLists.
        return this.taskLists.indexOf(getCurrentList());
    }

    private boolean hasUnfinishedTasks(TodoList taskList) {
        // Non-default lists always report false, so the last-access logic only ever applies to the
        // default list.
        if (taskList.isDefaultList()) {
            List<TodoItem> tasks = taskList.getTasks();
            for(TodoItem task: tasks) {
                if (!task.isCompleted()) {
                    return true;
                }
            }
        }
        return false;
    }

    public TodoItem findTask(long taskId) {
        // Reads a subset of columns by id; priority, flags and the other unselected fields are not
        // set here.
        Cursor c = this.database.query("task",
                new String[]{
                        "id",
                        "title",
                        "google_id",
                        "completed",
                        "notes",
                        "time_due",
                        "time_alert",
                        "tasklist_id"
                },
                String.format(Locale.US, "%s = %d ", "id", taskId), null, null, null, "time_alert");
        TodoItem item = null;
        // No matching row leaves the result null; the id is read as an int.
        if (c.moveToNext()) {
            int id = c.getInt(0);
            String title = c.getString(1);
            String googleId = c.getString(2);
            boolean completed = c.getInt(3) > 0;
            String notes = c.getString(4);
            long dueTime = c.getLong(5);
            item = new TodoItem(id, googleId, completed, title, notes, dueTime);
            long alarmTime = c.getLong(6);
            item.setAlarmTime(alarmTime);
            long taskListId = c.getLong(7);
            item.setTaskListId(taskListId);
        }
        c.close();
        return item;
    }
}
