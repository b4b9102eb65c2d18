/*
 * Adds a boolean column to lessontable through a raw ALTER TABLE statement.
 */
package com.Valsano.TestPatron.domain.model.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import com.Valsano.TestPatron.domain.model.database.model.LessonTable;
import com.j256.ormlite.support.ConnectionSource;

import es.sw.database.core.DatabaseManager;

import java.sql.SQLException;

/**
 * New field BOOLEAN "applyWhenCorrectionIsBySingleModule" in lesson table
 */
public class MigrationV17 implements Migration {

    private static final String TAG = MigrationV17.class.getSimpleName();

    @Override
    public void migrate(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) throws SQLException {
        // The DAO comes from the DatabaseManager singleton, not from the connectionSource passed
        // in. DEFAULT 0 makes every existing lesson read as false, and a second run fails because
        // the column already exists.
        DatabaseManager.getInstance().getHelper().getDao(LessonTable.class)
                .executeRawNoArgs("ALTER TABLE 'lessontable' ADD COLUMN applyWhenCorrectionIsBySingleModule BOOLEAN DEFAULT 0;");
    }
}
