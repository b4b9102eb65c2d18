/*
 * Maps a schema version number to the one migration step registered for it.
 */
package com.Valsano.TestPatron.domain.model.database.migrations;

public class MigrationFactory {

    public static Migration create(int migrationVersion) throws NoMigrationsForVersion {
        // Only versions 16 through 22 are known, and each call builds a new instance.
        if (migrationVersion==16)
            return new MigrationV16();
        else if(migrationVersion ==17)
            return new MigrationV17();
        else if(migrationVersion ==18)
            return new MigrationV18();
        else if(migrationVersion ==19)
            return new MigrationV19();
        else if(migrationVersion ==20)
            return new MigrationV20();
        else if(migrationVersion ==21)
            return new MigrationV21();
        else if(migrationVersion ==22)
            return new MigrationV22();
        // Any other number, including anything below 16, ends in this checked exception, which the
        // caller must handle.
        throw new NoMigrationsForVersion(migrationVersion);
    }
}
