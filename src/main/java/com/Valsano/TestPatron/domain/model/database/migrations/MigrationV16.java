/*
 * Adds the ModuleTable table, taking its columns from the ORMLite annotations on that class.
 */
package com.Valsano.TestPatron.domain.model.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import com.Valsano.TestPatron.domain.model.database.model.ModuleTable;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * New table module
 */
public class MigrationV16 implements Migration {

    private static final String TAG = MigrationV16.class.getSimpleName();

    @Override
    public void migrate(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) throws SQLException {
        // This is plain createTable, not createTableIfNotExists, so it raises SQLException when
        // the table already exists.
        TableUtils.createTable(connectionSource, ModuleTable.class);
    }
}
