/*
 * One schema upgrade step; it is given the raw SQLite handle, the ORMLite connection source and
 * the old and new version numbers.
 */
package com.Valsano.TestPatron.domain.model.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public interface Migration {

    void migrate(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) throws SQLException;

}
