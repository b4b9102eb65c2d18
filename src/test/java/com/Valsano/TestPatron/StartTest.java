/*
 * Covers where the splash leads and the local database the app keeps through its helper. Two tests
 * check the splash choosing login or home depending on whether a user is stored. Two more check
 * the schema: a fresh install at version 22 with empty tables, and a version 15 file written by
 * hand that the helper must upgrade while keeping its rows. assertEmpty relies on Table.findAll
 * throwing NotFoundException when a table has no rows.
 */
package com.Valsano.TestPatron;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.Valsano.TestPatron.domain.model.database.DatabaseHelper;
import com.Valsano.TestPatron.domain.model.database.model.AcademyTable;
import com.Valsano.TestPatron.domain.model.database.model.LessonTable;
import com.Valsano.TestPatron.domain.model.database.model.ModuleTable;
import com.Valsano.TestPatron.domain.model.database.model.UserTable;
import com.Valsano.TestPatron.presentation.activity.HomeActivity;
import com.Valsano.TestPatron.presentation.activity.access.LoginActivity;
import com.Valsano.TestPatron.presentation.activity.access.SplashActivity;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import es.sw.database.core.DatabaseManager;
import es.sw.database.exception.NotFoundException;
import es.sw.database.table.Table;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

public class StartTest extends AppTestBase {

    @Test
    public void splashWithoutStoredUserOpensTheLoginFirstPanel() {
        open(SplashActivity.class);

        LoginActivity login = next(LoginActivity.class);
        // With no stored user the login shows its initial panel and keeps the login form hidden.
        assertEquals(View.VISIBLE, login.findViewById(R.id.content_initial).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.content_login).getVisibility());
    }

    @Test
    public void splashWithStoredUserOpensHome() {
        logIn(newAccount());

        open(SplashActivity.class);

        next(HomeActivity.class);
    }

    @Test
    public void newInstallHasEveryTableAtTheHelpersVersion() throws Exception {
        // Asking for the readable database makes the helper create it, so the version read is the
        // one it created.
        SQLiteDatabase db = DatabaseManager.getInstance().getHelper().getReadableDatabase();

        // This number must match the helper's current version, here and at the end of the upgrade
        // test.
        assertEquals(22, db.getVersion());
        for (Class<?> table : new Class<?>[]{UserTable.class, AcademyTable.class, ModuleTable.class, LessonTable.class}) {
            assertEmpty(table);
        }
    }

    @Test
    public void databaseOfVersion15IsUpgradedStepByStepKeepingItsRows() throws Exception {
        // Releasing the helper closes the app's connection, so the file can be deleted and rebuilt
        // by hand.
        OpenHelperManager.releaseHelper();
        File file = RuntimeEnvironment.getApplication().getDatabasePath("app.db");
        file.delete();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The old schema lacks the module table and columns such as the academy's latitude, which
        // the upgrade must add.
        old.execSQL("CREATE TABLE usertable (id INTEGER PRIMARY KEY AUTOINCREMENT, email VARCHAR, fullname VARCHAR,"
                + " token VARCHAR, communityName VARCHAR, examDate VARCHAR)");
        old.execSQL("CREATE TABLE academytable (id INTEGER PRIMARY KEY, name VARCHAR, logoUrl VARCHAR,"
                + " backgroundColor VARCHAR, web VARCHAR, address VARCHAR, email VARCHAR, telephone VARCHAR, userTable_id INTEGER)");
        old.execSQL("CREATE TABLE lessontable (id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR, key VARCHAR,"
                + " numberOfQuestions INTEGER, wrongAnswersPermited INTEGER, minimunNumberOfCorretAnswers INTEGER,"
                + " userTable_id INTEGER NOT NULL, position INTEGER, imageUrl VARCHAR)");
        // One user and one academy row are inserted so the test can check that rows survive the
        // upgrade.
        old.execSQL("INSERT INTO usertable (email, token) VALUES ('antiguo@example.com', 'tok')");
        old.execSQL("INSERT INTO academytable (id, name) VALUES (3, 'Náutica Levante')");
        // Marking the file as version 15 makes the helper run its upgrade path on open instead of
        // creating the tables.
        old.setVersion(15);
        old.close();

        // as AndroidApp opens it
        DatabaseHelper helper = OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class);
        // Registers this helper so static queries such as findFirst read the upgraded database.
        DatabaseManager.newInstance(helper);
        // Opening the database runs the upgrade from 15 to 22.
        helper.getReadableDatabase();

        UserTable user = UserTable.findFirst(UserTable.class);
        assertEquals("antiguo@example.com", user.getEmail());
        AcademyTable academy = AcademyTable.findFirst(AcademyTable.class);
        assertEquals("Náutica Levante", academy.getName());
        // latitude only exists after the upgrade, so the kept row has no value for it.
        assertNull(academy.latitude);
        assertEmpty(ModuleTable.class);
        assertEquals(22, helper.getReadableDatabase().getVersion());
    }

    /**
     * Passes when findAll throws NotFoundException, the empty case; if it returns, the table has
     * rows and the test fails naming the table.
     */
    private static void assertEmpty(Class<?> table) throws Exception {
        try {
            Table.findAll(table);
        } catch (NotFoundException e) {
            return;
        }
        assertTrue("rows in " + table.getSimpleName(), false);
    }
}
