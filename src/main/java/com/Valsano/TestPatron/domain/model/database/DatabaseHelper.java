/*
 * Creates every table on a fresh install. On upgrade, it runs MigrationFactory's step for each
 * version in turn. When the factory has no step for some version, it drops all tables and
 * recreates them empty. SQL failures become RuntimeExceptions, because the open-helper callbacks
 * cannot throw SQLException.
 */
package com.Valsano.TestPatron.domain.model.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.Valsano.TestPatron.domain.model.database.migrations.MigrationFactory;
import com.Valsano.TestPatron.domain.model.database.migrations.NoMigrationsForVersion;
import com.Valsano.TestPatron.domain.model.database.model.AcademyTable;
import com.Valsano.TestPatron.domain.model.database.model.DegreeTable;
import com.Valsano.TestPatron.domain.model.database.model.ExamTable;
import com.Valsano.TestPatron.domain.model.database.model.LessonTable;
import com.Valsano.TestPatron.domain.model.database.model.ModuleTable;
import com.Valsano.TestPatron.domain.model.database.model.QuestionTable;
import com.Valsano.TestPatron.domain.model.database.model.UserTable;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * Opens the app database. A new install gets every table at once; an older one is brought up one
 * migration at a time.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "app.db";
    /**
     * The number of the last migration in MigrationFactory.
     */
    private static final int DATABASE_VERSION = 22;

    /**
     * onCreate creates these tables and the reset drops them, both in this order. A new table must
     * be added here as well as in a migration.
     */
    private static final Class<?>[] TABLES = {UserTable.class, AcademyTable.class, DegreeTable.class,
            ModuleTable.class, LessonTable.class, ExamTable.class, QuestionTable.class};

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            // Tables are created one by one; if one fails, the exception stops the loop and later
            // tables are not created.
            for (Class<?> table : TABLES) {
                TableUtils.createTable(connectionSource, table);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A version with no migration step (before 15) cannot be brought up, so its tables are dropped
     * and created again empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // Runs one step per version; for example, upgrading from 20 to 22 runs the steps for
            // 21 and then 22. Each step receives the overall old and new versions, not its own
            // number.
            for (int version = oldVersion + 1; version <= newVersion; version++) {
                MigrationFactory.create(version).migrate(db, connectionSource, oldVersion, newVersion);
            }
        } catch (NoMigrationsForVersion e) {
            try {
                for (Class<?> table : TABLES) {
                    // The true argument ignores errors, so a table that is already missing does
                    // not stop the reset.
                    TableUtils.dropTable(connectionSource, table, true);
                }
            } catch (SQLException ex) {
                throw new RuntimeException(ex);
            }
            // After the drop, the tables are rebuilt exactly as on a new install.
            onCreate(db, connectionSource);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}
