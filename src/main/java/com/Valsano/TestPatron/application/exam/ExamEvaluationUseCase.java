/*
 * Evaluates a finished exam in the background, saves the result and reports back on the main
 * thread through a callback. EvaluatorFactory picks the evaluator, and the result is stored in one
 * bulk transaction. Success is sent only after the save; any exception from the lookups, the
 * evaluation or the save is reported as an error instead.
 */
package com.Valsano.TestPatron.application.exam;

import com.Valsano.TestPatron.application.Executor;
import com.Valsano.TestPatron.domain.evaluator.EvaluatorFactory;
import com.Valsano.TestPatron.domain.exam.DoneExam;
import com.Valsano.TestPatron.domain.exam.ExamEvaluation;
import com.Valsano.TestPatron.domain.model.database.transaction.SaveExamTransaction;

import es.sw.database.core.BulkTransaction;

public class ExamEvaluationUseCase {


    public interface Callback {

        public void onEvaluation(ExamEvaluation examEvaluation);

        public void onEvaluationError(Throwable throwable);

    }


    private Executor executor;

    private Callback callback;

    private DoneExam doneExam;


    public ExamEvaluationUseCase(Executor executor) {
        this.executor = executor;
    }


    public void evaluate(DoneExam doneExam, Callback callback) {

        this.doneExam = doneExam;
        this.callback = callback;

        executor.runInBackgroundThread(() -> {

            try {

                ExamEvaluation examEvaluation = EvaluatorFactory.create(doneExam).evaluate();

                // Saving comes before sendSuccess, so a failed save reports an error even when the
                // evaluation itself worked.
                BulkTransaction.makeTransaction(new SaveExamTransaction(examEvaluation));

                sendSuccess(examEvaluation);

            } catch (Exception e) {

                e.printStackTrace();

                sendError(e);

            }


        });

    }


    /**
     * Stops delivery only: the background evaluation and save still finish, but the null check
     * inside the posted runnable skips the callback.
     */
    public void cancel() {
        callback = null;
    }


    private void sendSuccess(ExamEvaluation examEvaluation) {

        executor.runInMainThread(() -> {
            if (callback != null) {
                callback.onEvaluation(examEvaluation);
            }
        });

    }


    private void sendError(Throwable throwable) {

        executor.runInMainThread(() -> {
            if (callback != null) {
                callback.onEvaluationError(throwable);
            }
        });

    }


}
