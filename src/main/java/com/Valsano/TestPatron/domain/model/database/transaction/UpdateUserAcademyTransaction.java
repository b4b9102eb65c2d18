/*
 * Replaces the stored academy with the given one: every academy row is deleted, the new academy is
 * linked to the given user and saved, and call returns the save's result.
 */
package com.Valsano.TestPatron.domain.model.database.transaction;

import com.Valsano.TestPatron.domain.model.database.model.AcademyTable;
import com.Valsano.TestPatron.domain.model.database.model.UserTable;

import es.sw.database.core.Select;

import java.util.concurrent.Callable;

public class UpdateUserAcademyTransaction implements Callable<Boolean> {

    private UserTable userTable;
    private AcademyTable academyTable;

    public UpdateUserAcademyTransaction(UserTable userTable, AcademyTable academyTable) {
        this.userTable = userTable;
        this.academyTable = academyTable;
    }

    @Override
    public Boolean call() throws Exception {
        Select<AcademyTable> select = new Select<AcademyTable>().from(AcademyTable.class);
        // The delete runs before the save, so a failed save leaves the old academy gone as well.
        select.deleteAll();

        academyTable.setUserTable(userTable);

        if(!select.save(academyTable)) {
            return false;
        }
        return true;
    }

}
