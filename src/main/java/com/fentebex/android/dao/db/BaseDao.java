/*
 * Generic SQLite data access base that maps rows to objects and back: subclasses name the table
 * and supply decode and encode, and the base builds the queries, inserts, updates and deletes. Ids
 * are read and written through the entity's public getId and setId methods, found by reflection
 * when a class is passed to the constructor; without one, saving or removing by item throws
 * UnsupportedOperationException. An id equal to NEW_ITEM_ID marks an unsaved item, so save inserts
 * it and writes the generated row id back into the object; any other id updates the matching row.
 */
package com.fentebex.android.dao.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.fentebex.core.dao.Dao;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public abstract class BaseDao<Type> implements Dao<Type> {

  /**
   * Marks an item not yet stored; getId also returns it when the reflective call fails, so saving
   * such an item inserts a new row.
   */
  public static final int NEW_ITEM_ID = -1;

  protected SQLiteDatabase database;
  private Method getId;
  private Method setId;

  public BaseDao(SQLiteDatabase database) {
    this(database, null);
  }

  public BaseDao(SQLiteDatabase database, Class<Type> clazz) {
    this.database = database;

    // bind getId and setId using reflection
    if (clazz != null) {
      // getMethods returns public methods, inherited ones included; if several share a name, the
      // last one seen is kept.
      Method[] methods = clazz.getMethods();
      for (Method method : methods) {
        if (method.getName().equals("getId"))
          getId = method;
        if (method.getName().equals("setId"))
          setId = method;
      }
    }
  }

  @Override
  public Type find(long id) {
    Type result = null;
    // Locale.US keeps the id digits ASCII whatever the device locale. This lookup orders by
    // getOrderByClause, while the filtered list uses getOrderBy, so overriding one hook does not
    // affect the other.
    Cursor cursor = database.query(getTable(), null, String.format(Locale.US, "%s=%d", getIdColumn(), id), null, null, null, getOrderByClause());
    try {
      if (cursor.moveToNext())
        result = decode(cursor);
    } finally {
      cursor.close();
    }
    return result;
  }

  @Override
  public List<Type> list(String[] columns, Object[] values) {
    StringBuilder where = produceWhere(columns, values);

    List<Type> result = new ArrayList<Type>();
    Cursor cursor = database.query(getTable(), null, where.toString(), null, null, null, getOrderBy());
    try {
      while (cursor.moveToNext())
        result.add(decode(cursor));
    } finally {
      cursor.close();
    }
    return result;
  }

  protected StringBuilder produceWhere(String[] columns, Object[] values) {
    StringBuilder where = new StringBuilder();
    // columns and values are parallel arrays; extra values are ignored and fewer values throw
    // ArrayIndexOutOfBoundsException. Column names are inserted as given.
    for (int i = 0; i < columns.length; i++) {
      String column = columns[i];
      Object value = values[i];
      if (i > 0)
        where.append(" and ");

      // Example: columns {"name","age","gone"} with values {"O'Neil", 3, null} give name='O''Neil'
      // and age=3 and gone is null.
      if (value == null)
        where.append(String.format("%s is null", column));
      else if (value instanceof Number)
        where.append(String.format("%s=%s", column, value));
      else
        // quote and escape the value so it is treated as a literal
        where.append(String.format("%s=%s", column, DatabaseUtils.sqlEscapeString(value.toString())));
    }
    return where;
  }

  protected String getOrderBy() {
    return null;
  }

  @Override
  public List<Type> list(String column, Object value) {
    return list(new String[] {column}, new Object[] {value});
  }

  @Override
  public Type find(String column, Object value) {
    // Loads every matching row and returns only the first, or null when nothing matches.
    List<Type> result = list(new String[] {column}, new Object[] {value});
    return result.size() > 0 ? result.get(0) : null;
  }

  @Override
  public List<Type> list() {
    List<Type> result = new ArrayList<Type>();
    // No order is passed here, so neither order hook applies.
    Cursor cursor = database.query(getTable(), null, null, null, null, null, null);
    try {
      while (cursor.moveToNext())
        result.add(decode(cursor));
    } finally {
      cursor.close();
    }
    return result;
  }

  @Override
  public long save(Type item) {
    ContentValues values = encode(item);
    long id = getId(item);
    if (id == NEW_ITEM_ID) {
      // insert returns -1 on failure, which equals NEW_ITEM_ID, so the item stays marked unsaved.
      id = database.insert(getTable(), null, values);
      setId(item, id);
    } else
      id = database.update(getTable(), values, String.format(Locale.US, "%s=%d", getIdColumn(), id), null);
    return id;
  }
  
  @Override
  public long save(Type item, boolean recursive)
  {
	  // The recursive flag is ignored; this is a plain save.
	  return save(item);
  }

  @Override
  public long[] save(Type... item) {
    long[] result = new long[item.length];
    for (int i = 0; i < result.length; i++)
      result[i] = save(item[i]);

    return result;
  }

  @Override
  public long remove(long id) {
    return database.delete(getTable(), String.format(Locale.US, "%s=%d", getIdColumn(), id), null);
  }

  @Override
  public long remove(Type item) {
    return remove(getId(item));
  }

  @Override
  public long[] remove(Type... item) {
    return remove(Arrays.asList(item));
  }

  @Override
  public long[] remove(Collection<Type> items) {
    long[] result = new long[items.size()];
    int n = 0;
    // Results follow the collection's iteration order; each entry is the number of rows deleted
    // for that item.
    for (Type item : items)
      result[n++] = remove(item);
    return result;
  }

  @Override
  public void removeAll() {
    database.delete(getTable(), null, null);
  }

  public long getId(Type item) {
    if (getId == null)
      throw new UnsupportedOperationException();
    else
      try {
        // invoke boxes a primitive long, so getId may return long or Long; any other return type
        // fails the cast. Reflection failures are only printed and NEW_ITEM_ID is returned.
        return (Long) getId.invoke(item);
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      } catch (InvocationTargetException e) {
        e.printStackTrace();
      }
     return NEW_ITEM_ID;
  }

  public void setId(Type item, long id) {
    if (setId == null)
      throw new UnsupportedOperationException();
    else
      try {
        // The id is passed boxed, so the entity's setId must accept long or Long; reflection
        // failures are only printed.
        setId.invoke(item, id);
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      } catch (InvocationTargetException e) {
        e.printStackTrace();
      }
  }

  public abstract Type decode(Cursor cursor);

  public abstract ContentValues encode(Type object);

  public abstract String getTable();

  /**
   * All id-based queries, updates and deletes filter on this column; override it when the key
   * column has another name.
   */
  public String getIdColumn() {
    return "id";
  }

  public String getOrderByClause() {
    return null;
  }

  protected List<Type> decodeCollection(Cursor cursor)
  {
      List<Type> result;
      try {
          // moveToNext continues from the cursor's current position, so an already advanced cursor
          // yields only its remaining rows; the cursor is closed here even when decode throws.
          result = new ArrayList<Type>(cursor.getCount());
          while(cursor.moveToNext())
              result.add(decode(cursor));
      }
      finally {
          cursor.close();
      }
      return result;
  }
}
