/*
 * Adds two boolean flags to usertable.
 */
package com.Valsano.TestPatron.domain.model.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import com.Valsano.TestPatron.domain.model.database.model.AcademyTable;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;

import es.sw.database.core.DatabaseManager;

import java.sql.SQLException;

/**
 * New field activateDailyReminder and activateOffersAndPromotions in UserTable
 */
public class MigrationV21 implements Migration {

    private static final String TAG = MigrationV21.class.getSimpleName();

    @Override
    public void migrate(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) throws SQLException {
        // The AcademyTable DAO only carries the raw SQL; its own table has no effect on which
        // table is altered.
        Dao<AcademyTable, Integer> dao = DatabaseManager.getInstance().getHelper().getDao(AcademyTable.class);
        // DEFAULT 0 gives existing users both flags off instead of NULL. Running this again fails
        // once the columns exist.
        dao.executeRawNoArgs("ALTER TABLE 'usertable' ADD COLUMN activateDailyReminder BOOLEAN DEFAULT 0;");
        dao.executeRawNoArgs("ALTER TABLE 'usertable' ADD COLUMN activateOffersAndPromotions BOOLEAN DEFAULT 0;");
    }
}
