/*
 * Maps CompositeFilter objects to and from rows of the composite_filter table for the BaseDao
 * persistence layer. encode turns a filter into column values, storing each filter part as text,
 * and decode builds a filter from a cursor row. list also seeds the table with a default filter
 * the first time it is found empty.
 */
package com.fentebex.todopro.repository.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fentebex.android.dao.db.BaseDao;
import com.fentebex.todopro.model.CompositeFilter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompositeFilterDao extends BaseDao<CompositeFilter> {

  /**
   * Filled on the first decode call and reused afterwards, so every cursor passed to decode must
   * have the same column layout as the first one.
   */
  private Map<String, Integer> columnIndexes = new HashMap<String, Integer>();

  public CompositeFilterDao(SQLiteDatabase db) {
    super(db);
  }

  @Override
  public ContentValues encode(CompositeFilter item) {
    final ContentValues cv = new ContentValues();
    cv.put(CompositeFilterScheme.COLUMN_TITLE, item.getName());
    cv.put(CompositeFilterScheme.COLUMN_DUE_FILTER, item.getDueDateFilterConst().name());
    // Comparison and value share one column, separated by a space; for example, a comparison named
    // GE with priority 2 is stored as "GE 2".
    cv.put(CompositeFilterScheme.COLUMN_PRIORITY_FILTER, item.getPriorityComparison().name() + " " + item.getPriority());
    cv.put(CompositeFilterScheme.COLUMN_STATUS_FILTER, item.getStatus().name());
    return cv;

  }

  @Override
  public CompositeFilter decode(Cursor cursor) {
    // Only the first row looks up column positions; later rows read the cached indexes.
    if (columnIndexes.isEmpty()) {
      String[] names = new String[] { CompositeFilterScheme.COLUMN_ID, CompositeFilterScheme.COLUMN_TITLE,
          CompositeFilterScheme.COLUMN_DUE_FILTER, CompositeFilterScheme.COLUMN_PRIORITY_FILTER,
          CompositeFilterScheme.COLUMN_STATUS_FILTER };
      for (String name : names) {
        columnIndexes.put(name, cursor.getColumnIndex(name));
      }
    }

    long id = cursor.getLong(columnIndexes.get(CompositeFilterScheme.COLUMN_ID));
    String name = cursor.getString(columnIndexes.get(CompositeFilterScheme.COLUMN_TITLE));
    String due = cursor.getString(columnIndexes.get(CompositeFilterScheme.COLUMN_DUE_FILTER));
    String priority = cursor.getString(columnIndexes.get(CompositeFilterScheme.COLUMN_PRIORITY_FILTER));
    String status = cursor.getString(columnIndexes.get(CompositeFilterScheme.COLUMN_STATUS_FILTER));
    return new CompositeFilter(id, name, due, priority, status);
  }

  @Override
  public long getId(CompositeFilter item) {
    return item.getId();
  }

  @Override
  public void setId(CompositeFilter item, long id) {
    item.setId(id);
  }

  @Override
  public String getIdColumn() {
    return CompositeFilterScheme.COLUMN_ID;
  }

  @Override
  public String getTable() {
    return CompositeFilterScheme.TABLE_NAME;
  }

  @Override
  public void resetCache() {
  }

  @Override
  public List<CompositeFilter> list() {
    // If the table is empty, a default "Outdated tasks" filter is saved and then added to the
    // returned list, so callers never get an empty list.
    final List<CompositeFilter> list = super.list();
    if (list.size() == 0) {
      final CompositeFilter item = new CompositeFilter();
      item.setName("Outdated tasks");
      save(item);
      list.add(item);
    }
    return list;
  }
}
