/*
 * Empties every local table tied to the signed-in account (user, exams, questions, lessons, degree
 * and academy) as a sign-out step. The deletes run one after another, and call returns true only
 * after all six finish; an exception from any delete stops the sequence and passes straight to the
 * caller.
 */
package com.Valsano.TestPatron.domain.model.database.transaction;

import com.Valsano.TestPatron.domain.model.database.model.AcademyTable;
import com.Valsano.TestPatron.domain.model.database.model.DegreeTable;
import com.Valsano.TestPatron.domain.model.database.model.ExamTable;
import com.Valsano.TestPatron.domain.model.database.model.LessonTable;
import com.Valsano.TestPatron.domain.model.database.model.QuestionTable;
import com.Valsano.TestPatron.domain.model.database.model.UserTable;

import es.sw.database.core.Select;

import java.util.concurrent.Callable;

public class LogoutTransaction implements Callable<Boolean> {

    @Override
    public Boolean call() throws Exception {
        new Select<UserTable>().from(UserTable.class).deleteAll();
        new Select<ExamTable>().from(ExamTable.class).deleteAll();
        new Select<QuestionTable>().from(QuestionTable.class).deleteAll();
        new Select<LessonTable>().from(LessonTable.class).deleteAll();
        new Select<DegreeTable>().from(DegreeTable.class).deleteAll();
        new Select<AcademyTable>().from(AcademyTable.class).deleteAll();
        return true;
    }
}
