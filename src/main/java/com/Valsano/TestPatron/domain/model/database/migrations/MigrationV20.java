/*
 * Adds three text columns to usertable in one migration step.
 */
package com.Valsano.TestPatron.domain.model.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import com.Valsano.TestPatron.domain.model.database.model.AcademyTable;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;

import es.sw.database.core.DatabaseManager;

import java.sql.SQLException;

/**
 * New field communityCode, convocatoryId and convocatoryName in UserTable
 */
public class MigrationV20 implements Migration {

    private static final String TAG = MigrationV20.class.getSimpleName();

    @Override
    public void migrate(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) throws SQLException {
        // The DAO is typed for AcademyTable, but executeRawNoArgs runs its string exactly as
        // written, so the statements still reach usertable.
        Dao<AcademyTable, Integer> dao = DatabaseManager.getInstance().getHelper().getDao(AcademyTable.class);
        // No defaults are given, so each new column starts as NULL in every existing user row.
        // Each column needs its own statement because SQLite's ADD COLUMN takes only one.
        dao.executeRawNoArgs("ALTER TABLE 'usertable' ADD COLUMN communityCode TEXT;");
        dao.executeRawNoArgs("ALTER TABLE 'usertable' ADD COLUMN convocatoryId TEXT;");
        dao.executeRawNoArgs("ALTER TABLE 'usertable' ADD COLUMN convocatoryName TEXT;");
    }
}
