/*
 * Stores the account data received at login: the user row first, then the optional academy, then
 * the optional degree with its modules, and finally every lesson. Each dependent row is pointed at
 * the user (modules at the degree) before it is saved. The first save that reports failure makes
 * call return false, leaving rows saved before it in place.
 */
package com.Valsano.TestPatron.domain.model.database.transaction;

import com.Valsano.TestPatron.domain.model.database.model.AcademyTable;
import com.Valsano.TestPatron.domain.model.database.model.DegreeTable;
import com.Valsano.TestPatron.domain.model.database.model.LessonTable;
import com.Valsano.TestPatron.domain.model.database.model.ModuleTable;
import com.Valsano.TestPatron.domain.model.database.model.UserTable;

import es.sw.database.core.Select;

import java.util.List;
import java.util.concurrent.Callable;

public class SaveLoginTransaction implements Callable<Boolean> {

    private UserTable userTable;
    private DegreeTable degreeTable;
    private List<LessonTable> lessonTableList;
    private AcademyTable academyTable;

    public SaveLoginTransaction(UserTable userTable, DegreeTable degreeTable, List<LessonTable> lessonTableList, AcademyTable academyTable) {
        this.userTable = userTable;
        this.degreeTable = degreeTable;
        this.lessonTableList = lessonTableList;
        this.academyTable = academyTable;
    }

    @Override
    public Boolean call() throws Exception {

        boolean saveResult = new Select<UserTable>().from(UserTable.class).save(userTable);

        if(!saveResult) {
            return false;
        }

        // A null academy or degree is skipped rather than treated as an error, but the lesson list
        // must not be null, since the for-each loop over it would throw.
        if(academyTable != null) {
            academyTable.setUserTable(userTable);
            saveResult = new Select<AcademyTable>(AcademyTable.class).save(academyTable);

            if(!saveResult) {
                return false;
            }
        }

        if(degreeTable != null) {
            degreeTable.setUserTable(userTable);
            saveResult = new Select<DegreeTable>().from(DegreeTable.class).save(degreeTable);

            if(!saveResult) {
                return false;
            }

            Select<ModuleTable> saveModuleSelect = new Select<ModuleTable>().from(ModuleTable.class);


            // Modules come from getModulesCopy, and each is linked to the degree saved just above
            // before its own save.
            for(ModuleTable moduleTable : degreeTable.getModulesCopy()) {
                moduleTable.setDegreeTable(degreeTable);
                saveResult = saveModuleSelect.save(moduleTable);

                if(!saveResult) {
                    return false;
                }
            }
        }

        Select<LessonTable> lessonTableSelect = new Select<LessonTable>().from(LessonTable.class);


        for(LessonTable table : lessonTableList) {
            table.setUserTable(userTable);
            saveResult = lessonTableSelect.save(table);

            if(!saveResult) {
                return false;
            }
        }


        // Every false result has already returned, so this is true; with an empty lesson list it
        // is still the true left by the earlier user, academy or degree save.
        return saveResult;
    }
}
