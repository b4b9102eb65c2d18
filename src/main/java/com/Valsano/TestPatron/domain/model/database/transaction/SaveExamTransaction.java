/*
 * Persists a finished exam: the exam row held by the evaluation is saved first, then its question
 * rows, and the same evaluation object is handed back to the caller.
 */
package com.Valsano.TestPatron.domain.model.database.transaction;

import com.Valsano.TestPatron.domain.exam.ExamEvaluation;
import com.Valsano.TestPatron.domain.model.database.model.ExamTable;
import com.Valsano.TestPatron.domain.model.database.model.QuestionTable;

import es.sw.database.core.Select;

import java.util.concurrent.Callable;

public class SaveExamTransaction implements Callable<ExamEvaluation> {

    private ExamEvaluation examEvaluation;

    public SaveExamTransaction(ExamEvaluation examEvaluation) {
        this.examEvaluation = examEvaluation;
    }

    @Override
    public ExamEvaluation call() throws Exception {
        ExamTable examTable = examEvaluation.getExamTable();

        Select<ExamTable> examSelect = new Select<ExamTable>().from(ExamTable.class);
        Select<QuestionTable> questionSelect = new Select<QuestionTable>().from(QuestionTable.class);

        // The boolean results of both saves are not checked, so the evaluation is returned
        // whenever no exception is thrown.
        examSelect.save(examTable);

        questionSelect.save(examTable.getQuestions());


        return examEvaluation;
    }
}
