/*
 * Supplies in-memory DAOs, keyed by class, as a DaoFactory that needs no database. The constructor
 * registers one list DAO and one item DAO, each under both its model class and its extended
 * interface, so both keys reach the same instance and share its entities. Any other class gets a
 * generic InMemoryDao the first time it is requested through getDao. The transaction calls do
 * nothing, since saves and removes change the in-memory sets directly.
 */
package com.fentebex.todopro.dao.memory;

import com.fentebex.android.dao.db.DaoFactory;
import com.fentebex.core.dao.Dao;
import com.fentebex.todopro.dao.TodoItemExtendedDao;
import com.fentebex.todopro.dao.TodoListExtendedDao;
import com.fentebex.todopro.dao.TodoListScheme;
import com.fentebex.todopro.model.TodoItem;
import com.fentebex.todopro.model.TodoList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class MemoryDaoFactory implements DaoFactory {

    /**
     * Uses raw types so one map can hold DAOs for every entity class; getDao and
     * getImplementingDao cast on the way out.
     */
    Map<Class, Dao> daoCache = new HashMap<Class, Dao>();

    public MemoryDaoFactory() {
        DefTodoListDao def = new DefTodoListDao();
        DefTodoItemDao defTaskDao = new DefTodoItemDao();
        daoCache.put(TodoListExtendedDao.class, def);
        daoCache.put(TodoList.class, def);
        daoCache.put(TodoItemExtendedDao.class, defTaskDao);
        daoCache.put(TodoItem.class, defTaskDao);
    }

    @Override
    public <T> Dao<T> getDao(Class<T> tClass) {
        // Creates and caches a generic store on first use, so repeated calls for one class return
        // the same instance.
        Dao dao = daoCache.get(tClass);
        if (dao == null) {
            dao = new InMemoryDao();
            daoCache.put(tClass, dao);
        }
        return dao;
    }

    @Override
    public <T> T getImplementingDao(Class<T> tClass) {
        // Unlike getDao, this never creates an entry, so an unregistered class yields null.
        return (T) daoCache.get(tClass);
    }

    @Override
    public void beginTransaction() {

    }

    @Override
    public void commitTransaction() {

    }

    @Override
    public void rollbackTransaction() {

    }

    class DefTodoListDao extends InMemoryDao<TodoList> implements TodoListExtendedDao {
        @Override
        public TodoList findByExternalId(String externalId) {
            // StringUtils.equals is null-safe, so a null externalId matches the first list whose
            // Google id is also null.
            for (TodoList item : items) {
                if (StringUtils.equals(item.getGoogleId(), externalId)) {
                    return item;
                }
            }
            return null;
        }

        @Override
        public TodoList findDefaultList() {
            // Returns the first list that carries DEFAULT_LIST; if several do, the earliest added
            // one wins.
            for (TodoList item : items) {
                if (item.hasFlag(TodoList.DEFAULT_LIST)) {
                    return item;
                }
            }
            return null;
        }

        @Override
        public List<TodoList> findAllActive() {
            return null;
        }

        @Override
        public List<TodoList> getRemovedLists() {
            return list(TodoListScheme.TASK_LIST_DELETED, true);
        }
    }

    class DefTodoItemDao extends InMemoryDao<TodoItem> implements TodoItemExtendedDao {
        @Override
        public TodoItem findByExternalId(String externalId) {
            // Scans a copy from list(), whereas the list DAO walks the set directly.
            List<TodoItem> items = list();
            for (TodoItem item : items) {
                if (StringUtils.equals(item.getGoogleId(), externalId)) {
                    return item;
                }
            }
            return null;
        }

        @Override
        public List<TodoItem> findLostItems() {
            return null;
        }

        @Override
        public List<TodoItem> getRemovedItems() {
            List<TodoItem> deleted = new ArrayList<TodoItem>();
            List<TodoItem> tasks = list();
            for(TodoItem task : tasks) {
                if(task.isDeleted()) {
                    deleted.add(task);
                }
            }
            return deleted;
        }

        @Override
        public List<TodoItem> findAllByListId(long id) {
            ArrayList<TodoItem> tasks = new ArrayList<TodoItem>();
            List<TodoItem> list = list();
            for (TodoItem item : list) {
                // Items are matched on their task list id by exact value, so an id with no items
                // gives an empty list, not null.
                if (item.getTaskListId() == id) {
                    tasks.add(item);
                }
            }
            return tasks;
        }

        @Override
        public List<TodoItem> findAllActiveTasks(boolean buildRelationships) {
            return null;
        }

        @Override
        public List<TodoItem> findAllActiveTasksForList(long listId, boolean buildRelationships) {
            return null;
        }

    }


}
