/*
 * Adds the integer column serverId to academytable, mapped to the nullable Integer serverId field
 * of AcademyTable.
 */
package com.Valsano.TestPatron.domain.model.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import com.Valsano.TestPatron.domain.model.database.model.AcademyTable;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;

import es.sw.database.core.DatabaseManager;

import java.sql.SQLException;

/**
 * New field serverId in AcademyTable, this is the id of remote database
 */
public class MigrationV22 implements Migration {

    private static final String TAG = MigrationV22.class.getSimpleName();

    @Override
    public void migrate(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) throws SQLException {
        Dao<AcademyTable, Integer> dao = DatabaseManager.getInstance().getHelper().getDao(AcademyTable.class);
        // With no default, existing rows read back as null, so callers of getServerId must handle
        // null before unboxing to int.
        dao.executeRawNoArgs("ALTER TABLE 'academytable' ADD COLUMN serverId INTEGER;");
    }
}
