/*
 * Holds the table and column names for composite filters and creates that table in SQLite. The DAO
 * reads the same constants, so renaming one changes both the schema and the mapping.
 */
package com.fentebex.todopro.repository.dao;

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
    // The id is an autoincrement integer key, and the four filter columns are plain text, holding
    // the strings written by the DAO's encode.
    String query = String.format("CREATE TABLE %s (" +
        "%s integer primary key autoincrement not null, " +
        "%s text, " +
        "%s text  ," +
        "%s text  ," +
        "%s text  " +
        ");",
        TABLE_NAME, COLUMN_ID, COLUMN_TITLE, COLUMN_DUE_FILTER, COLUMN_PRIORITY_FILTER, COLUMN_STATUS_FILTER);
    provider.execSQL(query);
  }

  @Override
  public void updateScheme(SQLiteDatabase provider, int oldVersion, int newVersion) {
    // The table is created only when the upgrade target is version 11. Every other target version
    // does nothing here.
    switch (newVersion) {
      case 11:
        createScheme(provider);
        break;
      default:
    }
  }
}
