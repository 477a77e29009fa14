/*
 * Maps CompositeFilter objects to rows of the composite_filter table and back for the generic
 * BaseDao, which drives saving and loading through encode, decode and the id accessors. Writing
 * turns each filter setting into text. Reading hands the raw column strings to the CompositeFilter
 * constructor. Listing seeds one default filter when the table is empty.
 */
package com.fentebex.todopro.dao;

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
     * Column positions are looked up on the first decode and reused afterwards, so every cursor
     * passed to decode must keep the same column layout.
     */
    private Map<String, Integer> columnIndexes = new HashMap<String, Integer>();

    public CompositeFilterDao(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public ContentValues encode(CompositeFilter object) {

        // The id is not written here; the table's id column is autoincrement.
        ContentValues cv = new ContentValues();
        cv.put(CompositeFilterScheme.COLUMN_TITLE, object.getName());
        cv.put(CompositeFilterScheme.COLUMN_DUE_FILTER, object.getDueDateFilterConst().name());
        // Comparison and priority share one column, stored as the comparison constant's name, a
        // space, then the priority number.
        cv.put(CompositeFilterScheme.COLUMN_PRIORITY_FILTER, object.getPriorityComparison().name() + " " + object.getPriority());
        cv.put(CompositeFilterScheme.COLUMN_STATUS_FILTER, object.getStatus().name());

        return cv;
    }

    @Override
    public String getTable() {
        return CompositeFilterScheme.TABLE_NAME;
    }

    @Override
    public CompositeFilter decode(Cursor cursor) {

        if (columnIndexes.isEmpty()) {
            String[] columns = new String[]{CompositeFilterScheme.COLUMN_ID, CompositeFilterScheme.COLUMN_TITLE, CompositeFilterScheme.COLUMN_DUE_FILTER,
                    CompositeFilterScheme.COLUMN_PRIORITY_FILTER, CompositeFilterScheme.COLUMN_STATUS_FILTER};
            for (String column : columns)
                columnIndexes.put(column, cursor.getColumnIndex(column));
        }

        long id = cursor.getLong(columnIndexes.get(CompositeFilterScheme.COLUMN_ID));
        String title = cursor.getString(columnIndexes.get(CompositeFilterScheme.COLUMN_TITLE));
        String dueFilter = cursor.getString(columnIndexes.get(CompositeFilterScheme.COLUMN_DUE_FILTER));
        String priorFilter = cursor.getString(columnIndexes.get(CompositeFilterScheme.COLUMN_PRIORITY_FILTER));
        String statusFilter = cursor.getString(columnIndexes.get(CompositeFilterScheme.COLUMN_STATUS_FILTER));
        return new CompositeFilter(id,
                title, dueFilter, priorFilter, statusFilter);
    }

    @Override
    public long getId(CompositeFilter object) {
        return object.getId();
    }

    @Override
    public void setId(CompositeFilter object, long id) {
        object.setId(id);
    }

    @Override
    public String getIdColumn() {
        return CompositeFilterScheme.COLUMN_ID;
    }

    @Override
    public void resetCache() {

    }

    @Override
    public List<CompositeFilter> list() {
        List<CompositeFilter> list = super.list();
        // An empty table gets a default filter, saved before it is returned. This method therefore
        // returns at least one filter, and later calls find the saved row.
        if (list.size() == 0) {
            CompositeFilter filter = new CompositeFilter();
            filter.setName("Outdated tasks");
            save(filter);
            list.add(filter);
        }
        return list;
    }
}
