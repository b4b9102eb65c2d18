/*
 * Attaches a batch of exams to the given user and stores them: all exam rows go through one save
 * call, then each exam's questions are saved exam by exam.
 */
package com.Valsano.TestPatron.domain.model.database.transaction;

import com.Valsano.TestPatron.domain.model.database.model.ExamTable;
import com.Valsano.TestPatron.domain.model.database.model.QuestionTable;
import com.Valsano.TestPatron.domain.model.database.model.UserTable;

import es.sw.database.core.Select;

import java.util.List;
import java.util.concurrent.Callable;

public class SyncExamTransaction implements Callable<Boolean> {

    private UserTable userTable;
    private List<ExamTable> examTableList;

    public SyncExamTransaction(UserTable userTable, List<ExamTable> examTableList) {
        this.userTable = userTable;
        this.examTableList = examTableList;
    }

    @Override
    public Boolean call() throws Exception {

        for(ExamTable table : examTableList) {
            table.setUserTable(userTable);
        }

        // The user links are set in the loop above so the batch carries them. Save results are not
        // checked, so call reports true whenever no exception is thrown.
        new Select<ExamTable>(ExamTable.class).save(examTableList);

        Select<QuestionTable> questionTableSelect = new Select<QuestionTable>(QuestionTable.class);

        for(ExamTable table : examTableList) {
            questionTableSelect.save(table.getQuestions());
        }


        return true;
    }
}
