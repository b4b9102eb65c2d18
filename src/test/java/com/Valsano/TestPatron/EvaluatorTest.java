/*
 * Unit tests of the three evaluators on degrees, lessons and exams parsed from JSON literals and
 * then mapped to table objects. `questions` makes each question's first answer the correct one.
 * `done` turns a string of marks into a DoneExam, and `assertFailures` turns the resulting
 * failures into "count source" strings for comparison. A static counter gives every question a
 * distinct id and derives its answer ids from it, so responses never mix up questions built in
 * different tests.
 */
package com.Valsano.TestPatron;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.Valsano.TestPatron.domain.evaluator.MotoEvaluator;
import com.Valsano.TestPatron.domain.evaluator.OldExamsEvaluator;
import com.Valsano.TestPatron.domain.evaluator.YachtEvaluator;
import com.Valsano.TestPatron.domain.exam.DoneExam;
import com.Valsano.TestPatron.domain.exam.ExamEvaluation;
import com.Valsano.TestPatron.domain.exam.QuestionResponse;
import com.Valsano.TestPatron.domain.exam.failures.Failure;
import com.Valsano.TestPatron.domain.model.api.Degree;
import com.Valsano.TestPatron.domain.model.api.Exam;
import com.Valsano.TestPatron.domain.model.api.Lesson;
import com.Valsano.TestPatron.domain.model.api.Module;
import com.Valsano.TestPatron.domain.model.api.Question;
import com.Valsano.TestPatron.domain.model.database.model.DegreeTable;
import com.Valsano.TestPatron.domain.model.database.model.LessonTable;
import com.Valsano.TestPatron.domain.model.database.model.UserTable;
import com.Valsano.TestPatron.domain.model.mapper.DegreeToDegreeTableMapper;
import com.Valsano.TestPatron.domain.model.mapper.LessonToLessonTableMapper;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The evaluators' rules on exams, degrees and lessons built from server JSON with the app's own
 * models and mappers, as a fetched exam and a logged-in user's data are.
 */
public class EvaluatorTest {

    /**
     * Gson reads a String leniently, which allows the unquoted names and single-quoted values used
     * throughout these literals.
     */
    private static final Gson GSON = new Gson();
    /**
     * Never reset, so ids keep growing across all tests in the run.
     */
    private static int lastQuestionId;

    @Test
    public void aLessonOverItsOwnLimitsFailsASimulationWhoseTotalsPass() {
        DegreeTable per = degree("{code:'per', name:'PER', minimun_number_of_corret_answers:17, wrong_answers_permited:7}");
        List<LessonTable> lessons = lessons("{key:'seguridad', name:'Seguridad'}",
                "{key:'carta_de_navegacion', name:'Carta de navegación', minimun_number_of_corret_answers:2, wrong_answers_permited:2}");
        // 24 questions in order: 20 of the first lesson, then the 4 chart questions, which is the
        // order the marks follow.
        Exam exam = exam("{exam_type:'simulation'}", questions("seguridad", 20), questions("carta_de_navegacion", 4));

        // 21 right and 3 wrong pass the degree, but all 3 wrong are charts
        ExamEvaluation evaluation = new OldExamsEvaluator(new UserTable(), done(exam, "RRRRRRRRRRRRRRRRRRRR" + "RWWW"), per, lessons).evaluate();

        // The totals are 21 right (at least 17) and 3 wrong (at most 7), so the stored exam passes
        // the degree's limits.
        assertTrue(evaluation.getExamTable().isApproved());
        // The chart lesson allows 2 wrong and got 3, so the evaluation as a whole fails.
        assertFalse(evaluation.isApproved());
        assertFailures(evaluation, "2 Carta de navegación");
    }

    @Test
    public void aYachtLessonMarkedForSingleModulesCountsOnlyWhenModulesAreLeftOut() {
        DegreeTable py = degree("{code:'py', name:'Patrón de Yate', minimun_number_of_corret_answers:4, wrong_answers_permited:2}");
        String limits = ", minimun_number_of_corret_answers:1, wrong_answers_permited:1";
        List<LessonTable> lessons = lessons("{key:'py_teoria', name:'Teoría'" + limits + "}",
                "{key:'py_carta', name:'Carta', apply_when_correction_is_by_a_single_module:true" + limits + "}",
                "{key:'py_meteo', name:'Meteorología'" + limits + "}");

        // Both chart questions wrong. The whole exam passes the degree's limits with the chart
        // lesson's own limits lifted.
        ExamEvaluation whole = new YachtEvaluator(new UserTable(), done(yachtSimulation(true), "RRWWRR"), py, lessons).evaluate();
        // Marks follow theory, chart, weather. That gives 4 right (meeting 4) and 2 wrong (within
        // 2), and with every module kept the chart's single-module limit is not applied.
        assertTrue(whole.isApproved());

        // Navigation alone: the limits are the sums of its lessons' (2 right, 2 wrong), which the
        // totals meet, and the chart lesson keeps its own.
        ExamEvaluation single = new YachtEvaluator(new UserTable(), done(yachtSimulation(false), "RRWW"), py, lessons).evaluate();
        // Navigation only, with marks RRWW. The limits are the sums over its two lessons (1 + 1 =
        // 2 right needed, 1 + 1 = 2 wrong allowed), and 2 right with 2 wrong meet them.
        assertTrue(single.getExamTable().isApproved());
        // The chart lesson allows 1 wrong and both of its questions are wrong, so it fails on its
        // own.
        assertFalse(single.isApproved());
        assertFailures(single, "1 Carta");
    }

    @Test
    public void motoSimulationsAreJudgedByTheDegreeLimitsAlone() {
        DegreeTable ma = degree("{code:'ma', name:'Moto náutica A', minimun_number_of_corret_answers:5, wrong_answers_permited:1}");
        List<LessonTable> lessons = lessons("{key:'moto_usuario', name:'Usuario', minimun_number_of_corret_answers:3}");
        Exam exam = exam("{exam_type:'simulation'}", questions("moto_usuario", 6));

        // 5 right meets the degree's 5 and 1 wrong is within its 1.
        assertTrue(new MotoEvaluator(new UserTable(), done(exam, "RRRRRW"), ma, lessons).evaluate().isApproved());
        // 4 right, no wrong and 2 blanks.
        ExamEvaluation blanks = new MotoEvaluator(new UserTable(), done(exam, "RRRR--"), ma, lessons).evaluate();
        assertFalse(blanks.isApproved());
        // Blanks are not stored as errors, so the failure comes from the 4 right falling short of
        // the 5 needed.
        assertEquals(0, blanks.getExamTable().getErrorQuestions());
        // The single failure is the whole exam's, carrying the degree's one allowed error.
        assertFailures(blanks, "1 todo el examen");
    }

    @Test
    public void aDegreeSentWithoutModulesHasNoExamTime() {
        // The exam time is compared as a string, and "0" is what a degree parsed without modules
        // gives.
        assertEquals("0", GSON.fromJson("{code:'per', name:'PER'}", Degree.class).getExamTime());
    }

    // Data as the server sends it
    //--------------------------------------------------------------------

    private static DegreeTable degree(String json) {
        Degree degree = GSON.fromJson(json, Degree.class);
        // Fields absent from the JSON come back null from Gson, so the module list is set empty
        // before the mapper reads the degree.
        degree.modules = new ArrayList<>();
        return new DegreeToDegreeTableMapper().map(degree);
    }

    private static List<LessonTable> lessons(String... json) {
        List<LessonTable> lessons = new ArrayList<>();
        for (String lesson : json) {
            lessons.add(new LessonToLessonTableMapper().map(GSON.fromJson(lesson, Lesson.class)));
        }
        return lessons;
    }

    /** Questions of a lesson whose first answer is the right one. */
    private static JsonArray questions(String lessonKey, int count) {
        JsonArray questions = new JsonArray();
        for (int i = 0; i < count; i++) {
            // Pre-incremented, so the first id is 1.
            int id = ++lastQuestionId;
            // The literal is parsed again on every round, so each question gets its own answer
            // objects; only the first answer carries the correct flag.
            JsonObject question = JsonParser.parseString("{text:'¿?', answers:[{is_correct:true}, {}, {}, {}]}").getAsJsonObject();
            question.addProperty("id", id);
            question.addProperty("lesson_key", lessonKey);
            for (int a = 0; a < 4; a++) {
                // Answer ids are id * 10 + a; question 3, for example, gets answers 30 to 33.
                // These never collide across questions because a stays below 10.
                question.getAsJsonArray("answers").get(a).getAsJsonObject().addProperty("id", id * 10 + a);
            }
            questions.add(question);
        }
        return questions;
    }

    private static Exam exam(String json, JsonArray... questions) {
        JsonObject exam = JsonParser.parseString(json).getAsJsonObject();
        exam.add("questions", new JsonArray());
        // Arrays are appended in argument order, and that order is the one the mark strings
        // follow.
        for (JsonArray some : questions) {
            exam.getAsJsonArray("questions").addAll(some);
        }
        return GSON.fromJson(exam, Exam.class);
    }

    private static Module module(String json, JsonArray... questions) {
        JsonObject module = JsonParser.parseString(json).getAsJsonObject();
        module.add("questions", new JsonArray());
        for (JsonArray some : questions) {
            module.getAsJsonArray("questions").addAll(some);
        }
        return GSON.fromJson(module, Module.class);
    }

    /**
     * A yacht simulation as the instructions screen builds it from a v2 exam: the questions of the
     * modules kept, each kept module marked added.
     */
    private static Exam yachtSimulation(boolean withWeather) {
        Module navigation = module("{id:1, name:'Navegación', topics:['Teoría', 'Carta']}", questions("py_teoria", 2), questions("py_carta", 2));
        Module weather = module("{id:2, name:'Meteorología', optional:true, topics:['Meteorología']}", questions("py_meteo", 2));
        Exam exam = new Exam();
        exam.setType("simulation");
        exam.setModules(List.of(navigation, weather));
        // The list is a copy, so adding the weather questions leaves the module's own list
        // unchanged.
        List<Question> questions = new ArrayList<>(navigation.getQuestions());
        // Only the kept modules are marked added; when withWeather is false, the weather module
        // stays in the exam without being marked.
        navigation.setAsAdded();
        if (withWeather) {
            weather.setAsAdded();
            // Appended after navigation, so the marks read theory, chart, weather.
            questions.addAll(weather.getQuestions());
        }
        exam.setQuestions(questions);
        return exam;
    }

    /** The exam taken with one mark per question: R right, W wrong, - blank. */
    private static DoneExam done(Exam exam, String marks) {
        DoneExam done = new DoneExam(exam);
        for (int i = 0; i < marks.length(); i++) {
            // More marks than questions throws IndexOutOfBoundsException; fewer marks leaves the
            // rest to completeExamForNotAnswered.
            Question question = exam.getQuestionList().get(i);
            if (marks.charAt(i) != '-') {
                // R picks answer 0, the correct one; W picks answer 1, which has no correct flag.
                done.putQuestionResponse(new QuestionResponse(question, question.answers.get(marks.charAt(i) == 'R' ? 0 : 1)));
            }
        }
        // Called after all responses are in, so only the questions marked '-' or left past the end
        // of the marks are treated as not answered.
        done.completeExamForNotAnswered();
        return done;
    }

    /** The failures shown on the result screen, as "allowed-errors source". */
    private static void assertFailures(ExamEvaluation evaluation, String... expected) {
        List<String> failures = new ArrayList<>();
        for (Failure failure : evaluation.getFailures()) {
            failures.add(failure.getFailures() + " " + failure.getSource());
        }
        // The comparison is on the whole list, so both the order and the number of failures must
        // match.
        assertEquals(List.of(expected), failures);
    }
}
