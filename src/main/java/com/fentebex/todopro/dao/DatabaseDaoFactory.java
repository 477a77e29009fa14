/*
 * Lazily builds one process-wide factory that opens the writable task database and registers the
 * three table schemes for upgrade. It then hands out DAOs by class. The item and list DAOs are
 * inner subclasses that add queries, and the item DAO reaches the list DAO through the factory to
 * get active list ids. Transactions run on the single shared database, opened by begin and closed
 * by commit or rollback.
 */
package com.fentebex.todopro.dao;

import static com.fentebex.todopro.dao.TodoItemScheme.TASK_DELETED;
import static com.fentebex.todopro.dao.TodoItemScheme.TASK_TABLE;
import static com.fentebex.todopro.dao.TodoItemScheme.TASK_TASK_LIST_ID;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fentebex.android.dao.db.DaoFactory;
import com.fentebex.core.dao.Dao;
import com.fentebex.core.dao.Scheme;
import com.fentebex.todopro.model.CompositeFilter;
import com.fentebex.todopro.model.TodoItem;
import com.fentebex.todopro.model.TodoList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseDaoFactory implements DaoFactory {
    /**
     * volatile, so the unsynchronized first check sees a factory that another thread has fully
     * constructed.
     */
    private static volatile DaoFactory instance;
    private static final Object lock = new Object();
    /**
     * Keys are model classes or DAO interfaces, and values are DAO instances that are cast back on
     * lookup.
     */
    private Map<Class, Object> register = new HashMap<Class, Object>();
    private SQLiteDatabase database;

    /**
     * Only the context from the first call is used; later callers get the same instance whatever
     * context they pass.
     */
    public static DaoFactory getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new DatabaseDaoFactory(context);
                }
            }
        }
        return instance;
    }

    private DatabaseDaoFactory(Context context) {
        // ProdoDatabaseHelper runs upgrade steps in this list order: tasks, then lists, then
        // composite filters.
        List<Scheme<SQLiteDatabase>> schemes = Arrays.<Scheme<SQLiteDatabase>>asList(
                new TodoItemScheme(),
                new TodoListScheme(),
                new CompositeFilterScheme());

        ProdoDatabaseHelper databaseHelper = new ProdoDatabaseHelper(context, schemes);
        // Every DAO built below shares this one open database handle.
        database = databaseHelper.getWritableDatabase();

        TodoItemExtendedDaoImpl itemDao = new TodoItemExtendedDaoImpl(database);
        register.put(TodoItem.class, itemDao);
        register.put(TodoItemExtendedDao.class, itemDao);
        TodoListExtendedDaoImpl listDao = new TodoListExtendedDaoImpl(context, database);
        register.put(TodoList.class, listDao);
        register.put(TodoListExtendedDao.class, listDao);
        register.put(CompositeFilter.class, new CompositeFilterDao(database));
    }

    class TodoItemExtendedDaoImpl extends TodoItemDao implements TodoItemExtendedDao {

        public TodoItemExtendedDaoImpl(SQLiteDatabase database) {
            super(database);
        }

        @Override
        public TodoItem findByExternalId(String externalId) {
            // A null id returns null without querying. A found task with a parent id of zero or
            // more gets its parent loaded by id.
            TodoItem find = externalId == null ? null : find("google_id", externalId);
            if (find != null && find.getParentId() >= 0)
                find.setParent(find(find.getParentId()));
            return find;
        }

        @Override
        public List<TodoItem> getRemovedItems() {
            // listNonFiltered is used because list() drops deleted tasks, and here the deleted
            // ones are the ones wanted.
            List<TodoItem> itemList = listNonFiltered();
            ArrayList<TodoItem> removed = new ArrayList<TodoItem>();

            for (TodoItem todoItem : itemList) {
                if (todoItem.isDeleted())
                    removed.add(todoItem);
            }
            return removed;
        }

        @Override
        public List<TodoItem> findAllByListId(long id) {
            return list("tasklist_id", id);
        }

        /**
         * Joins the ids of the active lists with commas for an SQL IN clause; for example, lists 3
         * and 7 give "3,7".
         */
        private StringBuilder getActiveListsIds(TodoListExtendedDao listDao) {
            List<TodoList> list = listDao.findAllActive();
            StringBuilder inStatement = new StringBuilder();
            for (TodoList todoList : list) {
                if (inStatement.length() > 0)
                    inStatement.append(",");
                inStatement.append(todoList.getId());
            }
            return inStatement;
        }


        @Override
        public List<TodoItem> findAllActiveTasks(boolean buildRelationships) {

            TodoListExtendedDao listDao = DatabaseDaoFactory.this.getImplementingDao(TodoListExtendedDao.class);
            StringBuilder inStatement = getActiveListsIds(listDao);


            // With ids 3 and 7 this runs select * from task where tasklist_id in (3,7) and
            // deleted==0, so only undeleted tasks of active lists come back.
            Cursor cursor = database.rawQuery(String.format("select * from %s where %s in (%s) and %s==0", TASK_TABLE, TASK_TASK_LIST_ID, inStatement, TASK_DELETED), null);
            List<TodoItem> result = decodeCollection(cursor);
            if (buildRelationships)
                result = buildRelationships(result);
            return result;
        }

        @Override
        public List<TodoItem> findAllActiveTasksForList(long listId, boolean buildRelationships) {

            // This list overload already drops deleted tasks and links parents among the loaded
            // rows.
            List<TodoItem> result = list(new String[]{TASK_TASK_LIST_ID}, new Object[]{listId});
            if (buildRelationships)
                result = buildRelationships(result);
            return result;
        }

        @Override
        public List<TodoItem> findLostItems() {
            TodoListExtendedDao listDao = DatabaseDaoFactory.this.getImplementingDao(TodoListExtendedDao.class);
            StringBuilder inStatement = getActiveListsIds(listDao);

            // Selects every task, deleted or not, whose list id is outside the active lists, and
            // links no parents.
            Cursor cursor = database.rawQuery(String.format("select * from %s where %s not in (%s) ", TASK_TABLE, TASK_TASK_LIST_ID, inStatement), null);
            return decodeCollection(cursor);
        }
    }

    class TodoListExtendedDaoImpl extends TodoListDao implements TodoListExtendedDao {

        public TodoListExtendedDaoImpl(Context context, SQLiteDatabase database) {
            super(context, database);
        }

        @Override
        public TodoList findByExternalId(String externalId) {
            return find("google_id", externalId);
        }

        @Override
        public TodoList findDefaultList() {
            // Returns the first list carrying the DEFAULT_LIST flag, in the order list() gives, or
            // null when none has it.
            List<TodoList> list = list();
            for (TodoList todoList : list) {
                if (todoList.hasFlag(TodoList.DEFAULT_LIST))
                    return todoList;
            }
            return null;
        }

        @Override
        public List<TodoList> findAllActive() {
            return list("deleted", null);
        }

        public List<TodoList> findAllActiveOrderBy(String fieldName) {
            // "order" sorts ascending by weight; "name" and any other value keep the order in
            // which the lists were loaded.
            List<TodoList> list = list("deleted", null);

            if ("name".equals(fieldName)) {
                // kept in stored order
            } else if ("order".equals(fieldName)) {
                Collections.sort(list, new Comparator<TodoList>() {
                    @Override
                    public int compare(TodoList lhs, TodoList rhs) {
                        return Integer.compare(lhs.getWeight(), rhs.getWeight());
                    }
                });
            }


            return list;
        }

        @Override
        public List<TodoList> getRemovedLists() {
            return list("deleted", 1);
        }
    }

    @Override
    public <T> Dao<T> getDao(Class<T> classz) {
        // Unchecked cast; an unregistered class yields null.
        return (Dao<T>) register.get(classz);
    }

    @Override
    public <T> T getImplementingDao(Class<T> classz) {
        return (T) register.get(classz);
    }

    @Override
    public void beginTransaction() {
        database.beginTransaction();
    }

    @Override
    public void commitTransaction() {
        // Marking the transaction successful before ending it makes endTransaction commit.
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    @Override
    public void rollbackTransaction() {
        // Ending without marking success rolls back the work done since beginTransaction.
        database.endTransaction();
    }
}
