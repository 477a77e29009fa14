/*
 * Stores tasks in the task table for BaseDao. encode writes every field and stamps the update
 * time, and decode reads columns by position. Saving can recurse into children. Removing deletes
 * local-only tasks but only flags tasks that have a google id. The regular list methods pass
 * results through buildRelationships, which drops deleted tasks and links parents, while
 * listNonFiltered returns raw rows for callers that need deleted tasks.
 */
package com.fentebex.todopro.dao;

import static com.fentebex.todopro.dao.TodoItemScheme.TASK_CATEGORY_ID;
import static com.fentebex.todopro.dao.TodoItemScheme.TASK_COMPLETED;
import static com.fentebex.todopro.dao.TodoItemScheme.TASK_DELETED;
import static com.fentebex.todopro.dao.TodoItemScheme.TASK_DUE;
import static com.fentebex.todopro.dao.TodoItemScheme.TASK_EXTERNAL_HASH;
import static com.fentebex.todopro.dao.TodoItemScheme.TASK_FLAGS;
import static com.fentebex.todopro.dao.TodoItemScheme.TASK_GOOGLE_ID;
import static com.fentebex.todopro.dao.TodoItemScheme.TASK_ID;
import static com.fentebex.todopro.dao.TodoItemScheme.TASK_NOTES;
import static com.fentebex.todopro.dao.TodoItemScheme.TASK_ORDER;
import static com.fentebex.todopro.dao.TodoItemScheme.TASK_PARENT_ID;
import static com.fentebex.todopro.dao.TodoItemScheme.TASK_PRIORITY;
import static com.fentebex.todopro.dao.TodoItemScheme.TASK_TABLE;
import static com.fentebex.todopro.dao.TodoItemScheme.TASK_TASK_LIST_ID;
import static com.fentebex.todopro.dao.TodoItemScheme.TASK_TIME_ALERT;
import static com.fentebex.todopro.dao.TodoItemScheme.TASK_TIME_COMPLETED;
import static com.fentebex.todopro.dao.TodoItemScheme.TASK_TIME_SPENT;
import static com.fentebex.todopro.dao.TodoItemScheme.TASK_TITLE;
import static com.fentebex.todopro.dao.TodoItemScheme.TASK_UNSAVED_CHANGES;
import static com.fentebex.todopro.dao.TodoItemScheme.TASK_UPDATED;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fentebex.android.dao.db.BaseDao;
import com.fentebex.todopro.model.TodoItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class TodoItemDao extends BaseDao<TodoItem> {

    public static final Logger logger = Logger.getLogger(TodoItemDao.class);

    public TodoItemDao(SQLiteDatabase database) {
        super(database, TodoItem.class);
    }


    @Override
    public long save(TodoItem task) {
        return save(task, false);
    }


    @Override
    public long save(TodoItem task, boolean deep) {
        // Children are saved after the parent and moved into its task list, down to every level.
        long save = super.save(task);
        // Only the parent's save result is returned. With deep set, getChildren is iterated, so it
        // must not return null.
        if (deep) {
            Collection<TodoItem> children = task.getChildren();
            for (TodoItem child : children) {
                child.setTaskListId(task.getTaskListId());
                save(child, true);
            }
        }

        return save;
    }

    @Override
    public ContentValues encode(TodoItem task) {

        ContentValues contentValues = new ContentValues();
        contentValues.put(TASK_TITLE, task.getTitle());
        // Booleans are stored as 1 or 0, which decode reads back as greater than zero.
        contentValues.put(TASK_COMPLETED, task.isCompleted() ? 1 : 0);
        contentValues.put(TASK_TIME_COMPLETED, task.getDateCompleted());
        contentValues.put(TASK_TIME_SPENT, task.getTimeSpent());
        contentValues.put(TASK_FLAGS, task.getFlags());
        contentValues.put(TASK_PRIORITY, task.getPriority());
        contentValues.put(TASK_TIME_ALERT, task.getAlarmTime());
        contentValues.put(TASK_CATEGORY_ID, task.getCategory() == null ? null : task.getCategory().getId());
        contentValues.put(TASK_GOOGLE_ID, task.getGoogleId());
        // Set on every encode, so each save stamps the row with the current time rather than the
        // task's own updated value.
        contentValues.put(TASK_UPDATED, System.currentTimeMillis());
        contentValues.put(TASK_TASK_LIST_ID, task.getTaskListId());
        contentValues.put(TASK_DUE, task.getDueDate());
        contentValues.put(TASK_NOTES, task.getNotes());
        contentValues.put(TASK_ORDER, task.getOrder());
        contentValues.put(TASK_UNSAVED_CHANGES, task.isUnsavedChanges() ? 1 : 0);
        contentValues.put(TASK_DELETED, task.isDeleted() ? 1 : 0);
        // A linked parent object wins over the stored parentId, so setParent alone is enough to
        // change the saved parent.
        contentValues.put(TASK_PARENT_ID, task.getParent() != null ? task.getParent().getId() : task.getParentId());
        contentValues.put(TASK_EXTERNAL_HASH, task.getExternalHash());


        return contentValues;
    }

    @Override
    public String getTable() {
        return TASK_TABLE;
    }

    @Override
    public TodoItem decode(Cursor cursor) {
        // Column names and indexes are logged at info level, but only when debug logging is on.
        if (logger.isDebugEnabled()) {
            String[] columnNames = cursor.getColumnNames();
            for (String columnName : columnNames) {
                logger.info(String.format("%s: %s", columnName, cursor.getColumnIndex(columnName)));
            }
        }

        long id = cursor.getLong(0);
        String notes = cursor.getString(1);
        String title = cursor.getString(2);
        String googleId = cursor.getString(3);
        boolean completed = cursor.getInt(4) > 0;

        long dateCompleted = cursor.getLong(5);
        long timeSpent = cursor.getLong(6);
        long alarmTime = cursor.getLong(7);
        cursor.getInt(8); //category id, unused
        int priority = cursor.getInt(9);
        int flags = cursor.getInt(10);
        long taskListId = cursor.getLong(11);
        long updated = cursor.getLong(12);
        long dueDate = cursor.getLong(13);
        boolean deleted = cursor.getInt(14) > 0;
        long parentId = cursor.getLong(15);
        boolean unsaved = cursor.getInt(16) > 0;
        long order = cursor.getLong(17);
        String externalHash = cursor.getString(18);

        // Fields the constructor does not take are set afterwards. The parent object stays
        // unlinked until buildRelationships or findByExternalId sets it.
        TodoItem item = new TodoItem(id, googleId, completed, title, dateCompleted, alarmTime, timeSpent, flags, taskListId, priority, updated, notes, dueDate);
        item.setUnsavedChanges(unsaved);
        item.setOrder(order);
        item.setDeleted(deleted);
        item.setParentId(parentId);
        item.setExternalHash(externalHash);

        return item;
    }

    @Override
    public String getIdColumn() {
        return TASK_ID;
    }

    @Override
    public void resetCache() {

    }

    @Override
    public long remove(TodoItem task) {
        long removed;
        // A task with no google id, null or empty, is deleted from the table. A task with a google
        // id is kept, flagged deleted and saved, so getRemovedItems can still return it.
        if (StringUtils.isEmpty(task.getGoogleId())) {
            removed = super.remove(task);
        } else {
            task.setDeleted(true);
            removed = save(task);
        }
        return removed;
    }

    @Override
    public void removeAll() {
        // listNonFiltered includes tasks already flagged deleted, which list() would skip.
        remove(listNonFiltered());
    }

    @Override
    public List<TodoItem> list(String[] keys, Object[] values) {
        List<TodoItem> tasks = super.list(keys, values);
        return buildRelationships(tasks);
    }

    @Override
    public List<TodoItem> list() {
        return buildRelationships(super.list());
    }

    /**
     * Raw rows straight from BaseDao: deleted tasks are included and parents are not linked.
     */
    public List<TodoItem> listNonFiltered() {
        return super.list();
    }

    /**
     * Returns the undeleted tasks in input order and links each one to its parent when the parent
     * is in the same batch; a parent id of -1 means none. Example: A with id 1, B with id 2 and
     * parent 1, and C with id 3 deleted give [A, B], with B's parent set to A.
     */
    protected List<TodoItem> buildRelationships(List<TodoItem> tasks) {
        HashMap<Long, TodoItem> cache = new HashMap<Long, TodoItem>(tasks.size());
        List<TodoItem> result = new ArrayList<TodoItem>();

        for (TodoItem todoItem : tasks) {
            // Deleted tasks still go into the cache, so an undeleted child can link to a deleted
            // parent.
            cache.put(todoItem.getId(), todoItem);
            if (!todoItem.isDeleted())
                result.add(todoItem);
        }

        for (TodoItem todoItem : result) {
            if (todoItem.getParentId() != -1) {
                TodoItem parent = cache.get(todoItem.getParentId());
                // A parent outside this batch leaves the child with only its parent id and no
                // linked parent.
                if (parent != null)
                    todoItem.setParent(parent);
            }

        }
        return result;
    }
}
