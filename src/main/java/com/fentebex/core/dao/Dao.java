/*
 * Declares a generic persistence contract for one entity type: save, remove, find and list by id
 * or by column-value matches, plus clearing a cache.
 */
package com.fentebex.core.dao;

import java.util.Collection;
import java.util.List;

public interface Dao<Type> {
    long save(Type entity);

    long[] save(Type... entities);

    long save(Type entity, boolean forceUpdate);

    long remove(Type value);

    long[] remove(Type... entity);

    long[] remove(Collection<Type> value);

    long remove(long id);

    void removeAll();

    Type find(long id);

    Type find(String column, Object value);

    List<Type> list();

    List<Type> list(String column, Object value);

    List<Type> list(String[] columns, Object[] values);

    void resetCache();
}
