/*
 * Grades exams for degrees that isMoto matches. It evaluates the question rows grouped under each
 * lesson. Then, for simulations, it approves or suspends the exam by comparing the exam-wide
 * success and error counts with the degree's thresholds.
 */
package com.Valsano.TestPatron.domain.evaluator;

import com.Valsano.TestPatron.domain.exam.DoneExam;
import com.Valsano.TestPatron.domain.exam.LessonEvaluation;
import com.Valsano.TestPatron.domain.model.database.collection.GroupQuestionTableByKey;
import com.Valsano.TestPatron.domain.model.database.model.DegreeTable;
import com.Valsano.TestPatron.domain.model.database.model.LessonTable;
import com.Valsano.TestPatron.domain.model.database.model.QuestionTable;
import com.Valsano.TestPatron.domain.model.database.model.UserTable;

import java.util.List;
import java.util.Map;

public class MotoEvaluator extends Evaluator {

    public MotoEvaluator(UserTable userTable, DoneExam doneExam, DegreeTable degreeTable, List<LessonTable> lessonTables) {
        super(userTable, doneExam, degreeTable, lessonTables);
    }

    @Override
    protected void evaluateConcrete() {

        GroupQuestionTableByKey groupQuestionTableByKey = new GroupQuestionTableByKey();
        Map<LessonTable, List<QuestionTable>> lessonQuestionMap = groupQuestionTableByKey.group(getLessonTables(), getQuestionTables());

        for (Map.Entry<LessonTable, List<QuestionTable>> entry : lessonQuestionMap.entrySet()) {
            // The third argument is always true here, whereas YachtEvaluator passes whether all
            // modules were added.
            LessonEvaluation lessonEvaluation = new LessonEvaluation(entry.getKey(), entry.getValue(), true);
            lessonEvaluation.evaluate();
            getExamEvaluation().addLessonEvaluation(lessonEvaluation);
        }


        if (getExamTable().isSimulation()) {

            // Both limits must hold. For example, with a minimum of 25 correct and 3 errors
            // permitted, 25 correct with 3 errors is approved, but 26 correct with 4 errors is
            // suspended.
            if (getExamTable().getSuccessQuestions() >= getDegreeTable().getMinimumNumberOfCorrectAnswers()
                    && getExamTable().getErrorQuestions() <= getDegreeTable().getWrongAnswersPermited()) {
                getExamTable().setApproved();
            } else {
                getExamTable().setSuspended();
            }

        }

    }


}
