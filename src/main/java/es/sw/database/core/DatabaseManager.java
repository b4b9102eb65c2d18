/*
 * Table and BulkTransaction reach the helper through getInstance().getHelper(), so all their DAOs
 * and transactions share one helper object.
 */
package es.sw.database.core;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * Holds the app's open helper, from which tables, transactions and migrations get their DAOs.
 * newInstance must run before the database is first opened, because migrations use getInstance.
 */
public class DatabaseManager {

    private static DatabaseManager instance;

    private OrmLiteSqliteOpenHelper helper;

    private DatabaseManager(OrmLiteSqliteOpenHelper helper) {
        this.helper = helper;
    }

    /**
     * Replaces any earlier instance.
     */
    public static void newInstance(OrmLiteSqliteOpenHelper helper) {
        instance = new DatabaseManager(helper);
    }

    public static DatabaseManager getInstance() {
        // Null until newInstance runs, so any call to getHelper before then throws
        // NullPointerException.
        return instance;
    }

    public OrmLiteSqliteOpenHelper getHelper() {
        return helper;
    }
}
