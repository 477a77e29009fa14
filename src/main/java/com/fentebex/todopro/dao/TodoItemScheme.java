package com.fentebex.todopro.dao;

import android.database.sqlite.SQLiteDatabase;

import com.fentebex.core.dao.Scheme;

import org.apache.log4j.Logger;

public class TodoItemScheme implements Scheme<SQLiteDatabase> {

    public static final String TASK_TABLE = "task";
    public static final String TASK_ID = "id";
    public static final String TASK_NOTES = "notes";
    public static final String TASK_TITLE = "title";
    public static final String TASK_GOOGLE_ID = "google_id";
    public static final String TASK_COMPLETED = "completed";
    public static final String TASK_TIME_COMPLETED = "time_completed";
    public static final String TASK_TIME_SPENT = "time_spent";
    public static final String TASK_TIME_ALERT = "time_alert";
    public static final String TASK_CATEGORY_ID = "category_id";
    public static final String TASK_PRIORITY = "priority";
    public static final String TASK_FLAGS = "flags";
    public static final String TASK_TASK_LIST_ID = "tasklist_id";
    public static final String TASK_UPDATED = "updated";
    public static final String TASK_DUE = "time_due";
    public static final String TASK_DELETED = "deleted";
    public static final String TASK_PARENT_ID = "parent_id";
    public static final String TASK_UNSAVED_CHANGES = "unsaved";
    public static final String TASK_ORDER = "item_order";
    public static final String TASK_EXTERNAL_HASH = "external_hash";

    public static final Logger logger = Logger.getLogger(TodoItemScheme.class);

    @Override
    public void createScheme(SQLiteDatabase provider) {
        // New columns belong at the end, both here and in migrations, because decode reads by
        // index. unsaved and item_order default to 0, and external_hash defaults to an empty
        // string.
        String statement = String.format("CREATE TABLE %s (" +
                        "%s integer primary key autoincrement not null, " +
                        "%s text, " + //notes
                        " %s text, " + //title
                        " %s text," + //google_id
                        " %s integer," + //completed
                        " %s integer," + //time_completed
                        " %s integer," + //time_spent
                        " %s integer," + //time_alert
                        " %s integer, " + //category_id
                        " %s integer, " + //priority
                        " %s integer, " + //flags
                        " %s integer, " + //tasklist_id
                        " %s integer, " + //updated
                        " %s integer, " + //due
                        " %s integer, " + //deleted
                        " %s integer, " + //parent_id
                        " %s integer default 0, " + //unsaved
                        "%s integer default 0," + //order
                        "%s text default '');", //external_hash

                TASK_TABLE,
                TASK_ID,
                TASK_NOTES,
                TASK_TITLE,
                TASK_GOOGLE_ID,
                TASK_COMPLETED,
                TASK_TIME_COMPLETED,
                TASK_TIME_SPENT,
                TASK_TIME_ALERT,
                TASK_CATEGORY_ID,
                TASK_PRIORITY,
                TASK_FLAGS,
                TASK_TASK_LIST_ID,
                TASK_UPDATED,
                TASK_DUE,
                TASK_DELETED,
                TASK_PARENT_ID,
                TASK_UNSAVED_CHANGES,
                TASK_ORDER,
                TASK_EXTERNAL_HASH
                );
        provider.execSQL(statement);
    }

    @Override
    public void updateScheme(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        String statement;
        // cases fall through so every later migration step is applied too
        switch (oldVersion) {
            // Only a version 2 database gets parent_id added here; it then falls into every later
            // step.
            case 2:
                statement = String.format("ALTER TABLE %s  add column %s integer ;", TASK_TABLE, TASK_PARENT_ID);
                sqLiteDatabase.execSQL(statement);
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                statement = String.format("ALTER TABLE %s  add column %s integer default 0;", TASK_TABLE, TASK_UNSAVED_CHANGES);
                sqLiteDatabase.execSQL(statement);
            case 8:
                // Marks every existing task as having unsaved changes; new rows default to 0.
                statement = String.format("update %s  set %s=1;", TASK_TABLE, TASK_UNSAVED_CHANGES );
                sqLiteDatabase.execSQL(statement);
                // Older versions left deleted null on live tasks; the active-task query wants 0.
                statement = String.format("update %s set %s=? where %s is null;", TASK_TABLE, TASK_DELETED, TASK_DELETED);
                // The 0 is bound as an argument rather than written into the SQL text.
                sqLiteDatabase.execSQL(statement, new Object[]{0});

            case 9:
                statement = String.format("ALTER TABLE %s  add column %s integer default 0;", TASK_TABLE, TASK_ORDER);
                sqLiteDatabase.execSQL(statement);
            // Versions 10 to 14, and any version not listed such as 1, skip every step in the
            // switch.
            default:
                break;
        }

        // Outside the switch because versions 10 to 14 also need external_hash while skipping
        // every earlier step.
        if (oldVersion < 15) {
            statement = String.format("ALTER TABLE %s  add column %s text default '';", TASK_TABLE, TASK_EXTERNAL_HASH);
            logger.info("Executing statement " + statement);
            sqLiteDatabase.execSQL(statement);
        }
    }
}
