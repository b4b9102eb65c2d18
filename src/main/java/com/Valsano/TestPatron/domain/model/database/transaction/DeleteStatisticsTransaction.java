/*
 * Clears all stored question rows, then all exam rows, wiping recorded test results while leaving
 * user, degree, lesson and academy data untouched; returns true once both deletes finish.
 */
package com.Valsano.TestPatron.domain.model.database.transaction;

import com.Valsano.TestPatron.domain.model.database.model.ExamTable;
import com.Valsano.TestPatron.domain.model.database.model.QuestionTable;

import es.sw.database.core.Select;

import java.util.concurrent.Callable;

public class DeleteStatisticsTransaction implements Callable<Boolean> {


    @Override
    public Boolean call() throws Exception {
        new Select<QuestionTable>().from(QuestionTable.class).deleteAll();
        new Select<ExamTable>().from(ExamTable.class).deleteAll();

        return true;
    }
}
