/*
 * Extends academytable with the coordinate, social-link and last-update columns that the
 * AcademyTable fields map to.
 */
package com.Valsano.TestPatron.domain.model.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import com.Valsano.TestPatron.domain.model.database.model.AcademyTable;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;

import es.sw.database.core.DatabaseManager;

import java.sql.SQLException;

/**
 * New field "latitude", "longitude", "instagram", "facebook", "twitter", "youtube", "lastUpdated" in AcademyTable
 */
public class MigrationV18 implements Migration {

    private static final String TAG = MigrationV18.class.getSimpleName();

    @Override
    public void migrate(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) throws SQLException {
        Dao<AcademyTable, Integer> dao = DatabaseManager.getInstance().getHelper().getDao(AcademyTable.class);
        // SQLite adds one column per ADD COLUMN statement, so each column gets its own call. If a
        // later call fails, the earlier columns stay unless the caller has wrapped the run in a
        // transaction. REAL matches the Double coordinate fields, and with no default, existing
        // rows hold NULL, which hasCoordinates treats as no location.
        dao.executeRawNoArgs("ALTER TABLE 'academytable' ADD COLUMN latitude REAL;");
        dao.executeRawNoArgs("ALTER TABLE 'academytable' ADD COLUMN longitude REAL;");
        dao.executeRawNoArgs("ALTER TABLE 'academytable' ADD COLUMN facebook TEXT;");
        dao.executeRawNoArgs("ALTER TABLE 'academytable' ADD COLUMN twitter TEXT;");
        dao.executeRawNoArgs("ALTER TABLE 'academytable' ADD COLUMN instagram TEXT;");
        dao.executeRawNoArgs("ALTER TABLE 'academytable' ADD COLUMN youtube TEXT;");
        // Old rows keep NULL in lastUpdated, so AcademyTable.needsUpdate returns true for them.
        dao.executeRawNoArgs("ALTER TABLE 'academytable' ADD COLUMN lastUpdated TEXT;");
    }
}
