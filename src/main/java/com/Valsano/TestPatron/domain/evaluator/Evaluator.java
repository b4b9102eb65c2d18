/*
 * Turns a finished exam's responses into an exam row, per-question rows and an evaluation summary,
 * and subclasses add grading specific to each degree. evaluate runs a fixed sequence: narrow the
 * lessons to the selected modules, create the exam and evaluation objects, build the question
 * rows, tally the exam, call the subclass hook and, for simulations, compute failures. Each step
 * reads fields left by earlier steps, so order matters: question rows are matched against the
 * already filtered lessons, and the hook sees the final counts.
 */
package com.Valsano.TestPatron.domain.evaluator;

import com.Valsano.TestPatron.domain.exam.DoneExam;
import com.Valsano.TestPatron.domain.exam.ExamEvaluation;
import com.Valsano.TestPatron.domain.exam.QuestionResponse;
import com.Valsano.TestPatron.domain.model.api.Module;
import com.Valsano.TestPatron.domain.model.api.Question;
import com.Valsano.TestPatron.domain.model.database.model.DegreeTable;
import com.Valsano.TestPatron.domain.model.database.model.ExamTable;
import com.Valsano.TestPatron.domain.model.database.model.LessonTable;
import com.Valsano.TestPatron.domain.model.database.model.QuestionTable;
import com.Valsano.TestPatron.domain.model.database.model.UserTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class Evaluator {

    private DoneExam doneExam;

    private List<LessonTable> lessonTables;

    private List<QuestionTable> questionTables;

    private ExamEvaluation examEvaluation;

    private ExamTable examTable;

    private UserTable userTable;

    private DegreeTable degreeTable;


    protected Evaluator(UserTable userTable, DoneExam doneExam, DegreeTable degreeTable, List<LessonTable> lessonTables) {
        this.userTable = userTable;
        this.doneExam = doneExam;
        this.degreeTable = degreeTable;
        this.lessonTables = lessonTables;
    }


    public ExamEvaluation evaluate() {

        // Filter lessons by selected modules if needed.
        filterLessonsBySelectedModules();

        // Create exam.
        createExam();

        // Create exam evaluation.
        createExamEvaluation();

        // Create and evaluate question tables.
        evaluateQuestions();

        // Evaluate exam.
        evaluateExam();

        // Evaluate concrete.
        evaluateConcrete();

        // Evaluate failures.
        if (examTable.isSimulation()) {
            // evaluateFailures runs after evaluateConcrete, so any change a subclass makes to the
            // degree there, as OldExamsEvaluator does, is seen by computeFailures.
            evaluateFailures();
        }

        return examEvaluation;

    }


    protected void evaluateFailures() {
        examEvaluation.computeFailures(degreeTable, isExamByModules());
    }


    protected void createExam() {
        examTable = new ExamTable();
        examTable.setUserTable(userTable);
    }


    protected void createExamEvaluation() {
        examEvaluation = new ExamEvaluation(examTable);
    }


    /**
     * Stores the rows both in the questionTables field, which subclasses read through
     * getQuestionTables, and in the exam, which evaluateExam iterates when counting.
     */
    protected void evaluateQuestions() {
        questionTables = evaluateQuestions(examTable);
        examTable.setQuestions(questionTables);
    }


    protected void evaluateExam() {
        evaluateExam(examTable);
    }



    protected abstract void evaluateConcrete();


    protected List<QuestionTable> evaluateQuestions(ExamTable examTable) {

        List<QuestionTable> questionTables = new ArrayList<>();

        // Each response yields at most one row. A response whose question's lesson key matches no
        // lesson in the current list is skipped, so it is counted nowhere.
        for (Map.Entry<Integer, QuestionResponse> entry : doneExam.getExamResponseMap().entrySet()) {

            QuestionResponse questionResponse = entry.getValue();

            QuestionTable questionTable = new QuestionTable();
            questionTable.setRemoteId(questionResponse.getId());

            if (questionResponse.hasAnswer()) {
                questionTable.setAnswerId(questionResponse.getAnswer().getId());
            } else {
                questionTable.setNoAnswerId();
            }

            questionTable.setExamTable(examTable);

            if (!trySetLessonTable(questionTable, questionResponse.getQuestion())) {
                continue;
            }


            // A response that is none of success, error or blank is still added but gets no
            // status, so the tally in evaluateExam ignores it.
            if (questionResponse.isSuccess()) {
                questionTable.setSuccess();
            } else if (questionResponse.isError()) {
                questionTable.setError();
            } else if (questionResponse.isBlank()) {
                questionTable.setBlank();
            }

            questionTables.add(questionTable);

        }


        return questionTables;
    }


    protected void evaluateExam(ExamTable examTable) {

        examTable.setType(doneExam.getExam().getType());

        examTable.setDateAsNow();

        examTable.setTime(doneExam.getElapsedTime());

        examTable.setNotSync();

        // The checks are exclusive, with blank tested first. For example, rows with statuses
        // success, success, error and blank give 2 success, 1 error and 1 blank.
        for (QuestionTable questionTable : examTable.getQuestions()) {

            if (questionTable.isBlank()) {
                examTable.addBlankQuestion();
            } else if (questionTable.isSuccess()) {
                examTable.addSuccessQuestion();
            } else if (questionTable.isError()) {
                examTable.addErrorQuestion();
            }

        }


    }


    /**
     * Counts the added modules and returns true when at least one module is not added. With an
     * empty module list it returns false while isFullExam returns true, so the two methods always
     * give opposite answers.
     */
    protected boolean isExamByModules() {

        List<Module> modules = getDoneExam().getExam().getModules();

        int totalModules = modules.size();
        int totalModulesAdded = 0;

        for (Module module : modules) {

            if (module.isAdded()) {
                totalModulesAdded++;
            }

        }

        return totalModulesAdded < totalModules;

    }


    protected boolean isFullExam() {

        List<Module> modules = getDoneExam().getExam().getModules();

        int totalModules = modules.size();
        int totalModulesAdded = 0;

        for (Module module : modules) {

            if (module.isAdded()) {
                totalModulesAdded++;
            }

        }

        return totalModulesAdded == totalModules;

    }


    /**
     * Matches lessons by name, ignoring case, and is used for module topics, while
     * findLessonTableFor matches by key for questions. It returns the first match in list order.
     */
    protected LessonTable findLessonWith(String name) throws InvalidKeyForLesson {

        for (LessonTable lessonTable : lessonTables) {

            if (lessonTable.getName().equalsIgnoreCase(name)) {
                return lessonTable;
            }

        }

        throw new InvalidKeyForLesson();

    }


    private boolean trySetLessonTable(QuestionTable questionTable, Question question) {

        try {

            LessonTable lesson = findLessonTableFor(question.getLessonKey());
            questionTable.setLessonTable(lesson);

            return true;

        } catch (InvalidKeyForLesson e) {

            e.printStackTrace();

            return false;

        }

    }


    /**
     * Key lookup for question rows, ignoring case. trySetLessonTable catches the thrown exception
     * and turns it into a skipped question.
     */
    private LessonTable findLessonTableFor(String lessonKey) throws InvalidKeyForLesson {

        for (LessonTable lesson : lessonTables) {
            if (lesson.getKey().equalsIgnoreCase(lessonKey)) {
                return lesson;
            }
        }

        throw new InvalidKeyForLesson();

    }


    protected ExamEvaluation getExamEvaluation() {
        return examEvaluation;
    }


    protected DoneExam getDoneExam() {
        return doneExam;
    }


    protected List<LessonTable> getLessonTables() {
        return lessonTables;
    }


    /**
     * Collects, for every added module, the lessons whose names match its topics; unmatched topics
     * are printed and skipped. If nothing matches at all, the full list is kept rather than an
     * empty one, so questions can still find their lessons. A topic that repeats adds its lesson
     * once per occurrence.
     */
    private void filterLessonsBySelectedModules() {

        List<Module> modules = getDoneExam().getExam().getModules();

        List<LessonTable> lessonTables = new ArrayList<>();

        for (Module module : modules) {

            // Consider only added modules.
            if (!module.isAdded()) {
                continue;
            }

            for (String topic : module.getTopics()) {

                try {
                    LessonTable lessonTable = findLessonWith(topic);
                    lessonTables.add(lessonTable);
                } catch (InvalidKeyForLesson e) {
                    e.printStackTrace();
                }

            }

        }

        if (!lessonTables.isEmpty()) {
            this.lessonTables = lessonTables;
        }

    }


    protected UserTable getUserTable() {
        return userTable;
    }


    protected ExamTable getExamTable() {
        return examTable;
    }


    protected DegreeTable getDegreeTable() {
        return degreeTable;
    }


    public List<QuestionTable> getQuestionTables() {
        return questionTables;
    }


}
