/*
 * Keeps entities of any IdItem type in a concurrent set and hands out ids from a counter the first
 * time an entity is saved. Lookups scan the set linearly. list() returns a copy, so callers can
 * change the result without touching the store.
 */
package com.fentebex.todopro.dao.memory;

import com.fentebex.core.dao.Dao;
import com.fentebex.todopro.model.IdItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicLong;

public class InMemoryDao<T extends IdItem> implements Dao<T> {

    AtomicLong idGenerator = new AtomicLong();

    /**
     * Copy-on-write set: iteration sees a snapshot, so finds and removes can run alongside saves
     * without ConcurrentModificationException.
     */
    Set<T> items = new CopyOnWriteArraySet<T>();

    @Override
    public T find(long id) {
        for (T item : items) {
            if (item.getId() == id) {
                return item;
            }
        }
        return null;
    }

    @Override
    public List<T> list() {
        return new ArrayList<T>(items);
    }

    @Override
    public long save(T item) {
        // Only entities with a negative id count as new. The first one gets id 1 because
        // incrementAndGet starts from 0. An entity with id 0 or above is neither stored nor
        // updated, and its id is returned as is.
        if (item.getId() < 0) {
            items.add(item);
            item.setId(idGenerator.incrementAndGet());
        }
        return item.getId();
    }

    @Override
    public long save(T item, boolean refresh) {
        return 0;
    }

    @Override
    public long[] save(T... ts) {
        for (T t : ts) {
            save(t);
        }
        return new long[0];
    }

    @Override
    public long remove(long id) {
        // An unknown id gives null, and removing null from the set changes nothing.
        T task = find(id);
        items.remove(task);
        return 0;
    }

    @Override
    public long remove(T item) {
        return remove(item.getId());
    }

    @Override
    public long[] remove(T... items) {
        for (T item : items) {
            remove(item.getId());
        }
        return new long[0];
    }

    @Override
    public long[] remove(Collection<T> items) {
        for (T item : items) {
            remove(item.getId());
        }
        long[] ids = new long[items.size()];
        return ids;
    }

    @Override
    public void resetCache() {

    }

    @Override
    public void removeAll() {
        items.clear();
    }

    @Override
    public List<T> list(String column, Object field) {
        return null;
    }

    @Override
    public List<T> list(String[] columns, Object[] fields) {
        return null;
    }

    @Override
    public T find(String column, Object field) {
        return null;
    }
}
