/*
 * Checked exception whose message names the version number that has no migration.
 */
package com.Valsano.TestPatron.domain.model.database.migrations;

public class NoMigrationsForVersion extends Exception {

    public NoMigrationsForVersion(int migrationVersion) {
        super("There isnt migrations for version number: " + migrationVersion);
    }
}
