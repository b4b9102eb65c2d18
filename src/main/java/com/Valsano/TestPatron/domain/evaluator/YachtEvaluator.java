/*
 * Grades exams for degrees matching isYacht, where only some modules may be added. Each lesson's
 * questions are evaluated first. For simulations, a full exam is checked against the degree's
 * thresholds, while a partial one is checked against thresholds summed over the current lesson
 * list. The base class narrowed that list to the selected modules' topics whenever any topic
 * matched.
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

public class YachtEvaluator extends Evaluator {

    public YachtEvaluator(UserTable userTable, DoneExam doneExam, DegreeTable degreeTable, List<LessonTable> lessonTables) {
        super(userTable, doneExam, degreeTable, lessonTables);
    }


    @Override
    protected void evaluateConcrete() {

        // Evaluate by modules.
        evalModules();

        if (!getExamTable().isSimulation()) {
            return;
        }

        if (isFullExam()) {

            if (getExamTable().getSuccessQuestions() >= getDegreeTable().getMinimumNumberOfCorrectAnswers()
                    && getExamTable().getErrorQuestions() <= getDegreeTable().getWrongAnswersPermited()) {
                getExamTable().setApproved();
            } else {
                getExamTable().setSuspended();
            }

        } else {

            // Example: two lessons requiring 10 and 8 correct, with 2 and 3 errors permitted, give
            // minCorrect 18 and maxWrong 5. So 18 correct with 5 errors is approved, while 17
            // correct is suspended.
            int minCorrect = 0;
            int maxWrong = 0;

            for (LessonTable lessonTable : getLessonTables()) {

                minCorrect += lessonTable.getMinimunNumberOfCorretAnswers();
                maxWrong += lessonTable.getWrongAnswersPermited();

            }

            if (getExamTable().getSuccessQuestions() >= minCorrect
                    && getExamTable().getErrorQuestions() <= maxWrong) {
                getExamTable().setApproved();
            } else {
                getExamTable().setSuspended();
            }

        }

    }


    private void evalModules() {

        GroupQuestionTableByKey groupQuestionTableByKey = new GroupQuestionTableByKey();
        Map<LessonTable, List<QuestionTable>> lessonQuestionMap = groupQuestionTableByKey.group(getLessonTables(), getQuestionTables());

        boolean isFullExam = isFullExam();

        for (Map.Entry<LessonTable, List<QuestionTable>> entry : lessonQuestionMap.entrySet()) {
            // Passes isFullExam, computed once before the loop, where the other evaluators always
            // pass true.
            LessonEvaluation lessonEvaluation = new LessonEvaluation(entry.getKey(), entry.getValue(), isFullExam);
            lessonEvaluation.evaluate();
            getExamEvaluation().addLessonEvaluation(lessonEvaluation);
        }

    }


}
