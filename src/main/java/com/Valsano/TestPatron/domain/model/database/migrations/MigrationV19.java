/*
 * Adds the nullable text column code to academytable, backing the code field of AcademyTable.
 */
package com.Valsano.TestPatron.domain.model.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import com.Valsano.TestPatron.domain.model.database.model.AcademyTable;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;

import es.sw.database.core.DatabaseManager;

import java.sql.SQLException;

/**
 * New field "code" in AcademyTable
 */
public class MigrationV19 implements Migration {

    private static final String TAG = MigrationV19.class.getSimpleName();

    @Override
    public void migrate(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) throws SQLException {
        Dao<AcademyTable, Integer> dao = DatabaseManager.getInstance().getHelper().getDao(AcademyTable.class);
        // Existing academies get NULL here, so getCode returns null for them until a value is set
        // and saved. Running this twice fails with a duplicate column error.
        dao.executeRawNoArgs("ALTER TABLE 'academytable' ADD COLUMN code TEXT;");
    }
}
