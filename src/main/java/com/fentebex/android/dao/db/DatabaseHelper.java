/*
 * Opens a SQLite database through SQLiteOpenHelper and, when the database is first created, builds
 * it by running each supplied scheme's createScheme in list order; onUpgrade stays abstract for
 * subclasses to supply.
 */
package com.fentebex.android.dao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fentebex.core.dao.Scheme;

import java.util.ArrayList;
import java.util.List;

public abstract class DatabaseHelper extends SQLiteOpenHelper {

  protected List<Scheme<SQLiteDatabase>> schemes = new ArrayList<Scheme<SQLiteDatabase>>();

  public DatabaseHelper(Context context,
                        String databaseName,
                        SQLiteDatabase.CursorFactory factory,
                        int version,
                        List<Scheme<SQLiteDatabase>> schemes) {
    super(context, databaseName, factory, version);
    // The passed list replaces the empty default; a null list makes onCreate throw when it
    // iterates.
    this.schemes = schemes;
  }

  @Override
  public void onCreate(SQLiteDatabase sqLiteDatabase) {
    for (Scheme<SQLiteDatabase> scheme : schemes)
      scheme.createScheme(sqLiteDatabase);
  }
}
