/*
 * Defines the composite_filter table: an autoincrement id and four text columns for the filter
 * name and its due, priority and status settings. The table is created on a fresh install and
 * again on upgrades from a version below 11.
 */
package com.fentebex.todopro.dao;

import android.database.sqlite.SQLiteDatabase;

import com.fentebex.core.dao.Scheme;

public class CompositeFilterScheme implements Scheme<SQLiteDatabase> {
    public static String TABLE_NAME = "composite_filter";
    public static String COLUMN_ID = "id";
    public static String COLUMN_TITLE = "name";
    public static String COLUMN_DUE_FILTER = "due_filter";
    public static String COLUMN_PRIORITY_FILTER = "priority_filter";
    public static String COLUMN_STATUS_FILTER = "status_filter";

    @Override
    public void createScheme(SQLiteDatabase provider) {
        // Column names come from the public fields, which CompositeFilterDao also uses for
        // encoding and decoding.
        String statement = String.format("CREATE TABLE %s (%s integer primary key autoincrement not null, %s text, %s text  ,%s text  ,%s text  );",
                TABLE_NAME, COLUMN_ID, COLUMN_TITLE, COLUMN_DUE_FILTER, COLUMN_PRIORITY_FILTER, COLUMN_STATUS_FILTER);
        provider.execSQL(statement);
    }

    @Override
    public void updateScheme(SQLiteDatabase provider, int oldVersion, int newVersion) {
        // The table came with version 11, so every database older than that gets it.
        if (oldVersion < 11) {
            createScheme(provider);
        }

    }
}
