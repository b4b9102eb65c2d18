/*
 * Flags each given exam as synced and saves it, one exam at a time.
 */
package com.Valsano.TestPatron.domain.model.database.transaction;

import com.Valsano.TestPatron.domain.model.database.model.ExamTable;

import java.util.List;
import java.util.concurrent.Callable;

public class MarkExamsSyncedTransaction implements Callable<Boolean>{

    private List<ExamTable> examTableList;

    public MarkExamsSyncedTransaction(List<ExamTable> examTableList) {
        this.examTableList = examTableList;
    }

    @Override
    public Boolean call() throws Exception {
        for(ExamTable table : examTableList) {
            table.setSync();
            // The first failed save stops the loop, so exams before it stay flagged and saved
            // while later ones are untouched.
            if(!ExamTable.save(ExamTable.class, table)) {
                return false;
            }
        }

        return true;
    }

}
