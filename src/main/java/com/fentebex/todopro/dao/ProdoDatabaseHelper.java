/*
 * Opens the tasks.sqlite3 database with the given table schemes. On upgrade, each scheme migrates
 * itself from the old version, in list order, and every step is logged.
 */
package com.fentebex.todopro.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.fentebex.android.dao.db.DatabaseHelper;
import com.fentebex.core.dao.Scheme;

import java.util.List;

import org.apache.log4j.Logger;

public class ProdoDatabaseHelper extends DatabaseHelper{

    public static final String DB_NAME = "tasks.sqlite3";
    /**
     * Raising this makes existing databases upgrade; each scheme compares oldVersion with its own
     * thresholds, such as 11 and 15.
     */
    public static final int DB_VERSION = 15;
    private static final Logger logger = Logger.getLogger(DatabaseHelper.class);

    public ProdoDatabaseHelper(Context context, List<Scheme<SQLiteDatabase>> schemes) {
        super(context, DB_NAME, null, DB_VERSION, schemes);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        logger.info(String.format("Updating from %s to %s", oldVersion, newVersion));

        for (Scheme<SQLiteDatabase> scheme : schemes) {
            logger.info("Executing "+scheme.getClass());
            scheme.updateScheme(sqLiteDatabase, oldVersion, newVersion);
        }

    }


}
