package com.fentebex.todopro.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fentebex.android.dao.db.BaseDao;
import com.fentebex.todopro.R;
import com.fentebex.todopro.model.TodoList;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public abstract class TodoListDao extends BaseDao<TodoList> {

    private final static int DEFAULT_TIME_ACCESS = -1;

    private Context context;

    public TodoListDao(Context context, SQLiteDatabase database) {
        super(database, TodoList.class);
        this.context = context;
    }

    @Override
    public ContentValues encode(TodoList entity) {
        ContentValues values = new ContentValues();
        values.put(TodoListScheme.TASK_LIST_NAME, entity.getName());
        values.put(TodoListScheme.TASK_LIST_FLAGS, entity.getFlags());
        values.put(TodoListScheme.TASK_LIST_GOOGLE_ID, entity.getGoogleId());
        // Set to the current time on every encode, so the entity's own updated value is never
        // written.
        values.put(TodoListScheme.TASK_LIST_UPDATED, System.currentTimeMillis());
        values.put(TodoListScheme.TASK_LIST_COLOR, entity.getColor());
        values.put(TodoListScheme.TASK_LIST_WEIGHT, entity.getWeight());
        values.put(TodoListScheme.TASK_LIST_LAST_TASK_ACCESS, entity.getLastTimeAccess());
        // A live list stores null, not 0; decode treats only values above 0 as deleted.
        values.put(TodoListScheme.TASK_LIST_DELETED, entity.isDeleted() ? 1 : null);
        return values;
    }

    @Override
    public TodoList decode(Cursor c) {
        // Reads by position, so indexes 0 to 8 must follow createScheme's column order: id, google
        // id, name, last access, flags, updated, deleted, weight, color.
        long id = c.getLong(0);
        String googleId = c.getString(1);
        String name = c.getString(2);
        long lastTimeAccess = c.getLong(3);
        int flags = c.getInt(4);
        long updated = c.getLong(5);
        boolean deleted = c.getInt(6) > 0;
        int weight = c.getInt(7);
        int color = c.getInt(8);
        TodoList entity = new TodoList(id, googleId, name, flags, lastTimeAccess);
        entity.setWeight(weight);
        entity.setColor(color);
        entity.setUpdated(updated);
        entity.setDeleted(deleted);
        return entity;
    }

    @Override
    public String getIdColumn() {
        return TodoListScheme.TASK_LIST_ID;
    }

    @Override
    protected String getOrderBy() {
        return TodoListScheme.TASK_LIST_WEIGHT + " asc" +
                ", " + TodoListScheme.TASK_LIST_NAME + " asc";
    }

    @Override
    public String getTable() {
        return TodoListScheme.TASK_LIST_TABLE;
    }

    @Override
    public long remove(TodoList entity) {
        // A list without a Google id is deleted outright. A list with an id stays as a row, is
        // flagged deleted and is saved again.
        if (StringUtils.isEmpty(entity.getGoogleId())) {
            return super.remove(entity);
        }
        entity.setDeleted(true);
        return save(entity);
    }

    @Override
    public List<TodoList> list() {
        List<TodoList> tasks = super.list();
        // On an empty table the default list is saved and also added to the result, so this call
        // returns one list instead of none.
        if (tasks.size() == 0) {
            TodoList list = new TodoList(context.getString(R.string.daily_list_name));
            list.setLastTimeAccess(DEFAULT_TIME_ACCESS);
            list.addFlag(TodoList.DEFAULT_LIST);
            save(list);
            tasks.add(list);
        }
        return tasks;
    }

    @Override
    public void resetCache() {

    }
}
