/*
 * Grades exams for degrees matching isPerOrPerReducedOrPnb. Like MotoEvaluator, it evaluates per
 * lesson and, for simulations, compares the exam-wide counts with the degree's thresholds. When
 * the done exam asks to avoid carte exercises, it first removes the navigation carte lesson from
 * the lesson list. For simulations it also marks the degree with setRemoveCarte.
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

public class OldExamsEvaluator extends Evaluator {

    private final static String TAG = OldExamsEvaluator.class.getSimpleName();


    public OldExamsEvaluator(UserTable userTable, DoneExam doneExam, DegreeTable degreeTable, List<LessonTable> lessonTables) {
        super(userTable, doneExam, degreeTable, lessonTables);
    }


    @Override
    protected void evaluateConcrete() {

        // Runs before grouping, so the lesson list passed to the grouper no longer holds that
        // lesson. Question rows already built for it stay in getQuestionTables and in the exam's
        // counts.
        removeNavigationCarteFromLessonsIfNeeded();

        GroupQuestionTableByKey groupQuestionTableByKey = new GroupQuestionTableByKey();
        Map<LessonTable, List<QuestionTable>> lessonQuestionMap = groupQuestionTableByKey.group(getLessonTables(), getQuestionTables());

        for (Map.Entry<LessonTable, List<QuestionTable>> entry : lessonQuestionMap.entrySet()) {
            LessonEvaluation lessonEvaluation = new LessonEvaluation(entry.getKey(), entry.getValue(), true);
            lessonEvaluation.evaluate();
            getExamEvaluation().addLessonEvaluation(lessonEvaluation);
        }

        if (getExamTable().isSimulation()) {

            if (getDoneExam().isAvoidCarteExercises()) {
                // Set here, before the base class calls evaluateFailures, so computeFailures
                // receives the degree with this flag set.
                getDegreeTable().setRemoveCarte();
            }

            if (getExamTable().getSuccessQuestions() >= getDegreeTable().getMinimumNumberOfCorrectAnswers()
                    && getExamTable().getErrorQuestions() <= getDegreeTable().getWrongAnswersPermited()) {
                getExamTable().setApproved();
            } else {
                getExamTable().setSuspended();
            }

        }

    }


    private void removeNavigationCarteFromLessonsIfNeeded() {

        if (getDoneExam().isAvoidCarteExercises()) {

            LessonTable lessonTable = findNavigationCarteLesson(getLessonTables());

            if (lessonTable != null) {
                // Changes the shared lesson list in place. That is the filtered list or, if no
                // topic matched, the full list the factory loaded.
                getLessonTables().remove(lessonTable);
            }

        }

    }


    private LessonTable findNavigationCarteLesson(List<LessonTable> list) {

        for (LessonTable lessonTable : list) {

            if (lessonTable.isNavigationCarte()) {
                return lessonTable;
            }

        }

        return null;

    }


}
