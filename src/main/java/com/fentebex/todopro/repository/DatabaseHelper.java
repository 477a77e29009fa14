/*
 * Creates and migrates the app's SQLite schema, and names the tables and columns that repository
 * code uses. onCreate builds the task, category and task-list tables. onUpgrade runs every
 * migration step from the stored version upward, relying on switch fall-through. Several column
 * names are shared across tables, such as "id", "name", "updated", "flags" and "google_id".
 */
package com.fentebex.todopro.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import com.fentebex.todopro.model.TodoList;

import java.util.Locale;

public class DatabaseHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "tasks.sqlite3";

	/**
	 * SQLiteOpenHelper compares this with the version stored in the database file. It calls
	 * onCreate for a new database, or onUpgrade with the old number when the stored one is lower.
	 */
	public static final int VERSION = 6;

	private Context context;

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
		this.context = context;
	}

	public static final String CATEGORY_ID = "id";
	public static final String CATEGORY_NAME = "name";

	public static final String TASK_ID = "id";
	public static final String TASK_COMPLETED = "completed";
	public static final String TASK_CATEGORY_ID = "category_id";
	public static final String TASK_TITLE = "title";
	public static final String TASK_UPDATED = "updated";
	public static final String TASK_FLAGS = "flags";
	public static final String TASK_NOTES = "notes";
	public static final String TASK_PRIORITY = "priority";
	public static final String TASK_TIME_ALERT = "time_alert";
	public static final String TASK_TASK_LIST_ID = "tasklist_id";
	public static final String TASK_GOOGLE_ID = "google_id";
	public static final String TASK_PARENT_ID = "parent_id";

	public static final String TASK_LIST_ID = "id";
	public static final String TASK_LIST_NAME = "name";
	public static final String TASK_LIST_UPDATED = "updated";
	public static final String TASK_LIST_FLAGS = "flags";
	public static final String TASK_LIST_GOOGLE_ID = "google_id";
	public static final String TASK_DUE = "time_due";
	public static final String TASK_TIME_COMPLETED = "time_completed";
	public static final String TASK_LIST_LAST_TASK_ACCESS = "integer";
	public static final String TASK_TIME_SPENT = "time_spent";
	public static final String TASK_DELETED = "deleted";

	public static final String CATEGORY_TABLE = "category";
	public static final String TASK_TABLE = "task";
	public static final String TASK_LIST_TABLE = "tasklist";

	public static final String PROPERTY_TABLE = "property";
	public static final String PROPERTY_ID = "key";
	public static final String PROPERTY_VALUE = "value";

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	private void createTables(SQLiteDatabase db) {
		// Task table: the id is an autoincrement key, notes, title and google_id are text, and
		// every other column, including the times, is integer.
		String statement = String
				.format("CREATE TABLE %s (%s integer primary key autoincrement not null, %s text,  %s text,  %s text, %s integer, %s integer, %s integer, %s integer, %s integer,  %s integer,  %s integer,  %s integer,  %s integer,  %s integer,  %s integer,  %s integer  );",
						TASK_TABLE, TASK_ID, TASK_NOTES, TASK_TITLE,
						TASK_GOOGLE_ID, TASK_COMPLETED, TASK_TIME_COMPLETED,
						TASK_TIME_SPENT, TASK_TIME_ALERT, TASK_CATEGORY_ID,
						TASK_PRIORITY, TASK_FLAGS, TASK_TASK_LIST_ID,
						TASK_UPDATED, TASK_DUE, TASK_DELETED,
						TASK_PARENT_ID);

		db.execSQL(statement);

		statement = String
				.format("CREATE TABLE %s (%s integer primary key autoincrement not null, %s text  );",
						CATEGORY_TABLE, CATEGORY_ID, CATEGORY_NAME);

		db.execSQL(statement);

		// Task-list table: the last-access column defaults to -1, and the other columns have no
		// defaults.
		statement = String
				.format("CREATE TABLE %s (%s integer primary key autoincrement not null, %s text, %s text  "
						+ ",%s integer default -1,"
						+ "%s integer, %s integer " + ");", TASK_LIST_TABLE,
						TASK_LIST_ID, TASK_LIST_GOOGLE_ID, TASK_LIST_NAME,
						TASK_LIST_LAST_TASK_ACCESS, TASK_LIST_FLAGS,
						TASK_LIST_UPDATED);

		db.execSQL(statement);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// each step falls through to the following ones
		switch (oldVersion) {
		// A database at version 1 or 2 gets the parent_id column here, then falls through to the
		// later steps.
		case 1:
		case 2:
			String statement;
			statement = String.format("ALTER TABLE %s  add column %s integer ;",
					TASK_TABLE, TASK_PARENT_ID);

			db.execSQL(statement);
		case 3:
			// Adds SYNCHRONIZE_WITH_GOOGLE to every list's flags. Rows whose flags are NULL stay
			// NULL, because NULL plus a number is NULL in SQL. Locale.US keeps %d in ASCII digits.
			db.execSQL(String.format(Locale.US, "UPDATE %s SET %s=%s+%d", TASK_LIST_TABLE,
					TASK_LIST_FLAGS, TASK_LIST_FLAGS, TodoList.SYNCHRONIZE_WITH_GOOGLE));
		case 4:
			// properties move from the database to the shared preferences
			Cursor cursor = db.query(
					PROPERTY_TABLE,
					new String[] { PROPERTY_ID, PROPERTY_VALUE },
					null, null, null, null, null);
			String PREFIX = "$app_prefs";
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = prefs.edit();
			// Each key gets the "$app_prefs" prefix, so key "5" becomes "$app_prefs5". All values
			// are written as strings and committed once, and only after the cursor is closed is
			// the table dropped.
			while (cursor.moveToNext()) {
				String key = cursor.getString(0);
				String value = cursor.getString(1);
				key = PREFIX + key;
				editor.putString(key, value);
			}
			editor.commit();
			cursor.close();
			db.execSQL(String.format("DROP TABLE %s", PROPERTY_TABLE));
		case 5:
			// For lists that have a google_id, flags is set to exactly SYNCHRONIZE_WITH_GOOGLE,
			// replacing any other bits. Lists without a google_id keep their flags.
			db.execSQL(String.format(
					"UPDATE %s SET %s=%d where %s is not null", TASK_LIST_TABLE,
					TASK_LIST_FLAGS, TodoList.SYNCHRONIZE_WITH_GOOGLE, TASK_GOOGLE_ID));
			break;
		// Any other old version runs no step.
		default:
			break;
		}

	}

}
