/*
 * Creates and upgrades the SQLite table that holds task lists, and publishes its table and column
 * names as constants for the DAOs. createScheme builds a fresh table in one statement.
 * updateScheme brings an older table forward step by step, starting from the stored version
 * number.
 */
package com.fentebex.todopro.dao;

import android.database.sqlite.SQLiteDatabase;

import com.fentebex.core.dao.Scheme;
import com.fentebex.todopro.model.TodoList;

public class TodoListScheme implements Scheme<SQLiteDatabase> {

    public final static String TASK_LIST_TABLE = "tasklist";
    public final static String TASK_LIST_ID = "id";
    public final static String TASK_LIST_GOOGLE_ID = "google_id";
    public final static String TASK_LIST_NAME = "name";
    public final static String TASK_LIST_LAST_TASK_ACCESS = "integer";
    public final static String TASK_LIST_FLAGS = "flags";
    public final static String TASK_LIST_UPDATED = "updated";
    public final static String TASK_LIST_DELETED = "deleted";
    public final static String TASK_LIST_WEIGHT = "weight";
    public final static String TASK_LIST_COLOR = "color";

    public void createScheme(SQLiteDatabase db) {
        // Placeholders are filled in argument order, giving id, google id, name, last access
        // (default -1), flags, updated, deleted, weight and color (both default 0). Deleted has no
        // default, so new rows hold null unless it is set.
        String createScheme = String.format("CREATE TABLE %s (" +
                        "%s integer primary key autoincrement not null, " +
                        "%s text, %s text  ," +
                        "%s integer default -1," +
                        "%s integer, " +
                        "%s integer, " +
                        "%s integer, " +
                        "%s integer default 0," +
                        "%s integer default 0);",
                TASK_LIST_TABLE, TASK_LIST_ID, TASK_LIST_GOOGLE_ID, TASK_LIST_NAME,
                TASK_LIST_LAST_TASK_ACCESS, TASK_LIST_FLAGS, TASK_LIST_UPDATED,
                TASK_LIST_DELETED, TASK_LIST_WEIGHT, TASK_LIST_COLOR);
        db.execSQL(createScheme);
    }

    public void updateScheme(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There are no breaks, so cases fall through and an old version runs every later step.
        // From 2 or 3: flags +8, flag reset, add deleted, add weight and color. From 4 or 5 the
        // steps start at the flag reset, and from 7 to 11 at weight and color; 12 and later run none.
        switch (oldVersion) {
            case 2:
            case 3:
                // Adds SYNCHRONIZE_WITH_GOOGLE to every row's flags; for example, a row with flags
                // 0 ends up equal to that constant.
                String template = "UPDATE %s SET %s=%s+%d";
                String sql = String.format(template, TASK_LIST_TABLE, TASK_LIST_FLAGS, TASK_LIST_FLAGS, TodoList.SYNCHRONIZE_WITH_GOOGLE);
                db.execSQL(sql);
            case 4:
            case 5:
                // Then overwrites flags with exactly SYNCHRONIZE_WITH_GOOGLE on rows that have a
                // Google id, which drops any other bits. Rows without a Google id keep their
                // flags.
                String columnTemplate = "UPDATE %s SET %s=%d where %s is not null";
                String updateSql = String.format(columnTemplate, TASK_LIST_TABLE, TASK_LIST_FLAGS, TodoList.SYNCHRONIZE_WITH_GOOGLE, TASK_LIST_GOOGLE_ID);
                db.execSQL(updateSql);
            case 6:
                // The added column has no default, so existing rows hold null and read as not
                // deleted.
                String alterSql = String.format("ALTER TABLE %s  add column %s integer ;", TASK_LIST_TABLE, TASK_LIST_DELETED);
                db.execSQL(alterSql);
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                // Both new columns default to 0, so upgraded lists start with weight 0 and color
                // 0.
                alterSql = String.format("ALTER TABLE %s  add column %s integer default 0;", TASK_LIST_TABLE, TASK_LIST_WEIGHT);
                db.execSQL(alterSql);
                alterSql = String.format("ALTER TABLE %s  add column %s integer default 0;", TASK_LIST_TABLE, TASK_LIST_COLOR);
                db.execSQL(alterSql);
        }
    }
}
