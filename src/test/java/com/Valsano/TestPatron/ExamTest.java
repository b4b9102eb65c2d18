/*
 * End-to-end tests that drive the exam flow through real screens against the shared stub server.
 * The flow runs from the study-data form, through the instructions and the timed exam screen, to
 * the result, review and report screens, plus the subscription offer and behaviour when local
 * tables are emptied. `readyHome` logs in a new account and completes its study data. `starting`
 * waits for the instructions to finish loading, taps start, runs the countdown and builds the exam
 * screen from the app's intent. `answer` and `skip` act on the pager fragment of the current
 * question. Server settings a test changes are put back in `finally`, because later tests share
 * the server.
 */
package com.Valsano.TestPatron;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.Valsano.TestPatron.broadcast.BroadcastIntent;
import com.Valsano.TestPatron.domain.exam.DoneExam;
import com.Valsano.TestPatron.domain.model.api.Answer;
import com.Valsano.TestPatron.domain.model.api.Exam;
import com.Valsano.TestPatron.domain.model.api.Question;
import com.Valsano.TestPatron.domain.model.database.model.DegreeTable;
import com.Valsano.TestPatron.domain.model.database.model.ExamTable;
import com.Valsano.TestPatron.domain.model.database.model.LessonTable;
import com.Valsano.TestPatron.domain.model.database.model.UserTable;
import com.Valsano.TestPatron.presentation.activity.CompleteDataToDoExamActivity;
import com.Valsano.TestPatron.presentation.activity.HomeActivity;
import com.Valsano.TestPatron.presentation.activity.exam.ExamActivity;
import com.Valsano.TestPatron.presentation.activity.exam.ImageActivity;
import com.Valsano.TestPatron.presentation.activity.exam.info.ExamInfoActivity;
import com.Valsano.TestPatron.presentation.activity.exam.info.NewExamInfoActivity;
import com.Valsano.TestPatron.presentation.activity.exam.preparation.InstructionsActivity;
import com.Valsano.TestPatron.presentation.activity.exam.preparation.NewSimulationInstructionsActivity;
import com.Valsano.TestPatron.presentation.activity.exam.preparation.PickTopicActivity;
import com.Valsano.TestPatron.presentation.activity.exam.preparation.RandomInstructionsActivity;
import com.Valsano.TestPatron.presentation.activity.exam.preparation.SimulationInstructionsActivity;
import com.Valsano.TestPatron.presentation.activity.exam.preparation.TopicInstructionsActivity;
import com.Valsano.TestPatron.presentation.activity.exam.result.ByTopicResultActivity;
import com.Valsano.TestPatron.presentation.activity.exam.result.RandomResultActivity;
import com.Valsano.TestPatron.presentation.activity.exam.result.SimulationResultActivity;
import com.Valsano.TestPatron.presentation.activity.exam.review.ReviewActivity;
import com.Valsano.TestPatron.presentation.activity.subscription.SubscriptionInfoActivity;
import com.Valsano.TestPatron.presentation.fragment.exam.ExamFragment;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

import es.sw.database.core.Select;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class ExamTest extends AppTestBase {

    @Test
    public void incompleteStudyDataIsCompletedBeforeTheFirstExam() throws Exception {
        String email = newAccount();
        logIn(email);
        // A second home is built here, because the home that logIn returned is not kept.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();

        click(home.get(), R.id.fce_exam_container);
        // The home is paused and stopped as if the data form covered it, then restarted afterwards
        // so it reads the saved data again.
        home.pause().stop();
        CompleteDataToDoExamActivity complete = next(CompleteDataToDoExamActivity.class);
        completeStudyData(complete, "PER", "Madrid", "Madrid, mayo 2027");
        home.restart().resume();
        look();

        // The saved choices reached the server's account; the ids are compared as the stub server
        // stores them.
        JsonObject account = server.account(email);
        assertEquals(8, account.get("community_id").getAsInt());
        assertEquals(2, account.get("convocatory_id").getAsInt());
        assertEquals("Madrid, mayo 2027", UserTable.<UserTable>findFirst(UserTable.class).getConvocatoryName());
        click(home.get(), R.id.fce_exam_container);
        // With the study data now complete, the same tap leads to the simulation instructions
        // instead of the form.
        next(SimulationInstructionsActivity.class);
    }

    @Test
    public void studyDataTheServerWontGiveIsToldAndItsEmptyFieldsCanBeTapped() throws Exception {
        logIn(newAccount());
        // The test expects the study-data request to fail while this minimum version is set.
        server.setMinimumVersion("99");
        try {
            CompleteDataToDoExamActivity complete = open(CompleteDataToDoExamActivity.class);
            await(() -> complete.findViewById(R.id.content_view).getVisibility() == View.VISIBLE);
            // The failure is reported in a snackbar, yet the form is still shown.
            assertEquals(complete.getString(R.string.error_connecting_server), snackbarText(complete));
            // With the lists left empty, tapping their titles must not end the screen.
            click(complete, R.id.title_degree);
            click(complete, R.id.title_ccaa);
        } finally {
            // Put back even if an assertion fails, since later tests use the same server.
            server.setMinimumVersion(null);
        }
    }

    @Test
    public void examOptionsWhoseUserCannotBeReadAskForTheStudyData() throws Exception {
        logIn(newAccount());
        // Empties the user table so the home screen cannot read the logged-in user.
        new Select<>(UserTable.class).deleteAll();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        look();

        click(home, R.id.fce_random_container);
        // Without a readable user, the random option asks for the study data as well.
        next(CompleteDataToDoExamActivity.class);
    }

    @Test
    public void simulationWithoutChartExercisesIsTakenEvaluatedAndUploaded() throws Exception {
        String email = newAccount();
        HomeActivity home = readyHome(email, "PER", "Todas", "Junio 2027");
        // The count is kept in an array because the anonymous receiver can only capture an
        // effectively final local.
        int[] examsDone = new int[1];
        LocalBroadcastManager.getInstance(home).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                examsDone[0]++;
            }
        }, BroadcastIntent.newExamIntentFilter());

        click(home, R.id.fce_exam_container);
        SimulationInstructionsActivity instructions = next(SimulationInstructionsActivity.class);
        TextView questions = instructions.findViewById(R.id.ais_num_questions_tv);
        await(() -> questions.getText().length() > 0);
        // The full simulation has 24 questions; leaving out the chart exercises brings it to 20,
        // with 40 as the time shown.
        assertEquals("24", questions.getText().toString());
        click(instructions, R.id.ahte_avoid_carte_tbtn);
        assertEquals("20", questions.getText().toString());
        assertEquals("40", text(instructions, R.id.ais_time_tv));
        click(instructions, R.id.ahte_info_btn);
        ExamInfoActivity info = next(ExamInfoActivity.class);
        // header, degree, 10 lessons without limits and the chart lesson with its own
        await(() -> info.findViewById(R.id.aei_pb).getVisibility() == View.GONE);
        assertEquals(15, ((RecyclerView) info.findViewById(R.id.aei_rv)).getAdapter().getItemCount());

        ExamActivity exam = start(instructions);
        // Without the chart lesson the degree asks for 15 right and allows 5 wrong, and a blank
        // is not a wrong answer.
        for (int i = 0; i < 20; i++) {
            if (i == 5) {
                skip(exam);
            } else {
                answer(exam, i < 16);
            }
        }
        // the dialog after the last question: finish
        dialog().getActionButton(DialogAction.NEGATIVE).performClick();

        SimulationResultActivity result = next(SimulationResultActivity.class);
        TextView success = result.findViewById(R.id.aer_success_tv);
        await(() -> success.getText().length() > 0);
        // 15 right, and 5 shown as failed: the 4 wrong answers plus the skipped question.
        assertEquals("15", success.getText().toString());
        assertEquals("5", text(result, R.id.aer_fail_tv));
        assertEquals(View.VISIBLE, result.findViewById(R.id.aer_passed_container_rl).getVisibility());
        // Exactly one new-exam broadcast is sent for the finished exam.
        assertEquals(1, examsDone[0]);
        // The upload runs in the background, so the test waits for the server's list before
        // reading it.
        await(() -> server.account(email).getAsJsonArray("exams").size() == 1);
        JsonObject stored = server.account(email).getAsJsonArray("exams").get(0).getAsJsonObject();
        assertEquals("simulation", stored.get("kind_of").getAsString());
        assertTrue(stored.get("approved").getAsBoolean());
        assertEquals(15, stored.get("correct_answers").getAsInt());
        assertEquals(5, stored.get("wrong_answers").getAsInt());
        // once stored as uploaded, the first exam asks for a rating
        await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && dialog().getTitleView().getText().toString().equals(result.getString(R.string.review_question_title)));
        // Checked after the rating dialog appears, since the comment above ties that dialog to the
        // stored exam being uploaded.
        assertTrue(ExamTable.<ExamTable>findFirst(ExamTable.class).isSync());
    }

    @Test
    public void moduleSimulationWithoutAnOptionalModuleIsJudgedByItsLessonsWhenTimeRunsOut() throws Exception {
        HomeActivity home = readyHome(newAccount(), "Patrón de Yate", "Todas", "Octubre 2027");

        click(home, R.id.fce_exam_container);
        NewSimulationInstructionsActivity instructions = next(NewSimulationInstructionsActivity.class);
        TextView questions = instructions.findViewById(R.id.ais_num_questions_tv);
        await(() -> questions.getText().length() > 0);
        // 8 questions with every module kept; leaving one out brings it to 6, with 30 as the time
        // shown.
        assertEquals("8", questions.getText().toString());
        ViewGroup optionalModules = instructions.findViewById(R.id.ansi_modules_view);
        assertEquals(2, optionalModules.getChildCount());
        // leaves out Seguridad
        optionalModules.getChildAt(1).findViewById(R.id.rm_enable_tb).performClick();
        assertEquals("6", questions.getText().toString());
        assertEquals("30", text(instructions, R.id.ais_time_tv));
        click(instructions, R.id.ahte_info_btn);
        NewExamInfoActivity info = next(NewExamInfoActivity.class);
        // header, degree, its 4 lessons, then each of the 3 modules with header, summary and lessons
        assertEquals(16, ((RecyclerView) info.findViewById(R.id.aei_rv)).getAdapter().getItemCount());

        // The controller is kept so the exam screen can be recreated partway through.
        ActivityController<ExamActivity> screen = starting(instructions);
        ExamActivity exam = screen.get();
        // Two questions of each lesson: theory, chart, weather. One right in each and one more;
        // two are left blank when the time runs out.
        answer(exam, true);
        answer(exam, true);
        answer(exam, true);
        // Three picked right, then one question skipped.
        skip(exam);
        // turned ten minutes in, the screen keeps its answers and the time left
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        // The screen is recreated as on a rotation; the answer after it must go to the next
        // question.
        exam = screen.recreate().get();
        answer(exam, true);
        // 10 + 21 = 31 minutes, past the 30 shown, so the timer ends the exam without a finish
        // dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(21));

        // The lessons kept ask for 3 right and allow 3 wrong; the whole degree would ask for 5.
        SimulationResultActivity result = next(SimulationResultActivity.class);
        TextView success = result.findViewById(R.id.aer_success_tv);
        await(() -> success.getText().length() > 0);
        // The 4 answered right; the 2 left blank show as failed.
        assertEquals("4", success.getText().toString());
        assertEquals("2", text(result, R.id.aer_fail_tv));
        assertEquals(View.VISIBLE, result.findViewById(R.id.aer_passed_container_rl).getVisibility());
    }

    @Test
    public void topicTestShowsAQuestionsPictureAndScoresTheLesson() throws Exception {
        String email = newAccount();
        HomeActivity home = readyHome(email, "PER", "Todas", "Junio 2027");

        click(home, R.id.fce_by_theme_container);
        PickTopicActivity topics = next(PickTopicActivity.class);
        ListView lessons = topics.findViewById(R.id.aebts_lv);
        // The list is ready once all 11 lessons are loaded.
        await(() -> lessons.getCount() == 11);
        // each lesson's icon draws
        await(() -> ((ImageView) lessons.getChildAt(0).findViewById(R.id.rt_iv)).getDrawable() != null);
        for (int i = 0; i < lessons.getCount(); i++) {
            if (((LessonTable) lessons.getItemAtPosition(i)).getName().equals("Balizamiento")) {
                // A null view is enough here, since only the position is read to pick the lesson.
                lessons.performItemClick(null, i, 0);
            }
        }
        TopicInstructionsActivity instructions = next(TopicInstructionsActivity.class);
        assertEquals(instructions.getString(R.string.exam_topic_info) + " Balizamiento", text(instructions, R.id.ait_info_tv));
        ExamActivity exam = start(instructions);
        assertEquals("Balizamiento", text(exam, R.id.fl_lesson_tv));

        ViewPager pager = exam.findViewById(R.id.ae_pager);
        // a free user's banner leaves the question its room
        assertTrue(pager.getHeight() > 0);
        Exam taken = exam.getIntent().getParcelableExtra("exam");
        for (int i = 0; i < taken.getQuestionList().size(); i++) {
            // Opens the first question that has a picture: the pager moves to it, and its image is
            // tapped.
            if (taken.getQuestionList().get(i).hasImage()) {
                pager.setCurrentItem(i);
                shadowOf(Looper.getMainLooper()).idle();
                page(exam, current(exam)).findViewById(R.id.ef_iv).performClick();
                break;
            }
        }
        ImageActivity picture = next(ImageActivity.class);
        await(() -> ((ImageView) picture.findViewById(R.id.imageView)).getDrawable() != null);
        // Back to question 0, so the two answers that follow fill the first two questions.
        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        answer(exam, true);
        answer(exam, false);
        // The finish dialog is expected after these two answers; one right of two gives the 50%
        // checked below.
        dialog().getActionButton(DialogAction.NEGATIVE).performClick();

        ByTopicResultActivity result = next(ByTopicResultActivity.class);
        await(() -> text(result, R.id.aer_result_tv).length() > 0);
        assertEquals("Has acertado el 50% de las preguntas", text(result, R.id.aer_result_tv));
        assertEquals("Balizamiento", text(result, R.id.aer_topic_tv));
        await(() -> server.account(email).getAsJsonArray("exams").size() == 1);
        assertEquals("topic", server.account(email).getAsJsonArray("exams").get(0).getAsJsonObject().get("kind_of").getAsString());
    }

    @Test
    public void randomTestIsScoredAndItsQuestionsCanBeReviewedAndReported() throws Exception {
        String email = newAccount();
        HomeActivity home = readyHome(email, "PER", "Todas", "Junio 2027");

        click(home, R.id.fce_random_container);
        RandomInstructionsActivity instructions = next(RandomInstructionsActivity.class);
        await(() -> text(instructions, R.id.air_instructions_tv).equals(instructions.getString(R.string.exam_random_info_per_or_pnb)));
        ExamActivity exam = start(instructions);
        Question first = current(exam);
        // The first question gets a wrong answer and every other question a right one.
        Answer wrong = answer(exam, false);
        int questions = exam.getIntent().<Exam>getParcelableExtra("exam").getQuestionList().size();
        for (int i = 1; i < questions; i++) {
            answer(exam, true);
        }
        // keeps reviewing, then goes back and finishes
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        exam.onBackPressed();
        dialog().getActionButton(DialogAction.NEGATIVE).performClick();

        RandomResultActivity result = next(RandomResultActivity.class);
        await(() -> text(result, R.id.aer_level_tv).length() > 0);
        assertEquals("Has acertado el 96% de las preguntas", text(result, R.id.aer_result_tv));
        // The recommendation names the lesson of the only question answered wrong.
        assertEquals(result.getString(R.string.result_recomendation, first.getLessonName()), text(result, R.id.aer_level_tv));

        click(result, R.id.aer_review_btn);
        ReviewActivity review = next(ReviewActivity.class);
        ListView rows = review.findViewById(R.id.era_lv);
        // Row 0 shows the wrong answer's text; row 1, answered right, hides its failure part.
        assertEquals(wrong.getText(), ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.rr_fail_tv)).getText().toString());
        assertEquals(View.GONE, rows.getAdapter().getView(1, null, rows).findViewById(R.id.rr_fail_ll).getVisibility());
        // Long-pressing row 0 opens the report reasons; the idle lets their list lay out, so the
        // second reason can be tapped.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        MaterialDialog reasons = dialog();
        shadowOf(Looper.getMainLooper()).idle();
        reasons.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();

        await(() -> server.account(email).getAsJsonArray("reports").size() == 1);
        JsonObject report = server.account(email).getAsJsonArray("reports").get(0).getAsJsonObject();
        // The report carries the reason at index 1 and the ids of the question and of the answer
        // picked.
        assertEquals(review.getResources().getStringArray(R.array.refuseQuestion)[1], report.get("reason").getAsString());
        assertEquals(first.getId(), report.get("question_id").getAsInt());
        assertEquals(wrong.getId(), report.get("answer_id").getAsInt());
    }

    @Test
    public void aReviewLeftBeforeItsAdLoadsAsksForNoMoreAds() {
        Exam exam = new Exam();
        exam.setQuestions(new ArrayList<>());
        // An exam without questions is enough to open the review screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReviewActivity.class).putExtra("exam", new DoneExam(exam));
        // The screen goes all the way to destroy before anything it scheduled has run.
        Robolectric.buildActivity(ReviewActivity.class, intent).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // ZERO means nothing is left queued on the main looper after a minute, so no delayed work
        // outlives the screen.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void pastTheDailyLimitTheExamOffersTheSubscription() throws Exception {
        HomeActivity home = readyHome(newAccount(), "PER", "Todas", "Junio 2027");
        // With zero exams allowed, opening a simulation must offer the subscription.
        server.setTotalExamsAllowed(0);
        try {
            click(home, R.id.fce_exam_container);
            SimulationInstructionsActivity instructions = next(SimulationInstructionsActivity.class);
            await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
            assertEquals(home.getString(R.string.dialog_buy_subscription_title), dialog().getTitleView().getText().toString());
            dialog().getActionButton(DialogAction.POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            // Accepting the offer closes the instructions and starts the subscription screen.
            assertTrue(instructions.isFinishing());
            next(SubscriptionInfoActivity.class);
        } finally {
            // Put back to 3, so later tests can open exams.
            server.setTotalExamsAllowed(3);
        }
    }

    @Test
    public void instructionsWhoseDegreeCannotBeReadStillStartTheExam() throws Exception {
        HomeActivity home = logIn(newAccount());
        // Without a stored degree, the instructions must still load and start.
        new Select<>(DegreeTable.class).deleteAll();
        // what would end the app on a device
        Thread main = Thread.currentThread();
        // The old handler is kept so it can be put back in finally, whatever happens.
        Thread.UncaughtExceptionHandler handler = main.getUncaughtExceptionHandler();
        List<Throwable> crashes = new ArrayList<>();
        // Records uncaught throws on the main thread instead of letting them pass, so the last
        // assertion can show them.
        main.setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            NewSimulationInstructionsActivity simulation = open(NewSimulationInstructionsActivity.class,
                    NewSimulationInstructionsActivity.newIntent(home, "simulation"));
            // The simulation still shows its 24 questions without the degree.
            await(() -> text(simulation, R.id.ais_num_questions_tv).equals("24"));
            start(open(RandomInstructionsActivity.class, RandomInstructionsActivity.newIntent(home, "random")));
        } finally {
            main.setUncaughtExceptionHandler(handler);
        }
        assertEquals(List.of(), crashes);
    }

    // Helpers
    //--------------------------------------------------------------------

    /** A new user who has completed the study data, on the home the app opens next. */
    private static HomeActivity readyHome(String email, String degree, String community, String convocatory) {
        // logIn returns the home; tapping the exam option on a new account opens the study-data
        // form.
        click(logIn(email), R.id.fce_exam_container);
        completeStudyData(next(CompleteDataToDoExamActivity.class), degree, community, convocatory);
        HomeActivity home = open(HomeActivity.class);
        // Gives the new home a second to load before the caller taps it.
        look();
        return home;
    }

    /** Lets a screen load what it reads when it shows, as a user looks at it before tapping. */
    private static void look() {
        // Compared against the real clock, so await keeps idling the main thread for a full
        // second.
        long until = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > until);
    }

    private static void completeStudyData(CompleteDataToDoExamActivity screen, String degree, String community, String convocatory) {
        // The form shows its content only after its lists are loaded.
        await(() -> screen.findViewById(R.id.content_view).getVisibility() == View.VISIBLE);
        choose(screen.findViewById(R.id.acde_degree_sp), degree);
        choose(screen.findViewById(R.id.acde_ccaa_sp), community);
        // The convocatory list is filled only after this tap, once degree and community are
        // chosen; it is ready when it holds more than one item.
        click(screen, R.id.convocatory_btn);
        Spinner convocatories = screen.findViewById(R.id.acde_convocatory_sp);
        await(() -> convocatories.getCount() > 1);
        choose(convocatories, convocatory);
        click(screen, R.id.acde_save_btn);
        // The form closes itself once the save succeeds.
        await(screen::isFinishing);
    }

    private static void choose(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // Items are compared with equals, so the spinner must hold strings equal to the names
            // passed in.
            if (item.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // fail throws here, so a name that is not offered stops the test at this point.
        fail(item + " is not offered");
    }

    private static ExamActivity start(InstructionsActivity instructions) {
        return starting(instructions).get();
    }

    /** Waits for the exam to load, starts it and lets the countdown run. */
    private static ActivityController<ExamActivity> starting(InstructionsActivity instructions) {
        // Waits until the latest dialog, the loading one, is no longer showing. This throws if no
        // dialog was ever created.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(instructions, R.id.ai_start_oval_btn);
        // Moves the looper's clock 5 s, so the countdown before the exam can end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent[] exam = new Intent[1];
        // Takes the first started intent, whatever screen it is for, and builds the exam screen
        // from it.
        await(() -> (exam[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(ExamActivity.class, exam[0]).setup();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The question on screen. */
    private static Question current(ExamActivity exam) {
        Exam taken = exam.getIntent().getParcelableExtra("exam");
        // The pager's position indexes the exam's question list, so the pages must be in list
        // order.
        return taken.getQuestionList().get(((ViewPager) exam.findViewById(R.id.ae_pager)).getCurrentItem());
    }

    /** Picks the right answer, or a wrong one, of the question on screen. */
    private static Answer answer(ExamActivity exam, boolean right) {
        Question question = current(exam);
        // Buttons a to d follow the order of the answers.
        int[] buttons = {R.id.ef_a_btn, R.id.ef_b_btn, R.id.ef_c_btn, R.id.ef_d_btn};
        for (int i = 0; i < 4; i++) {
            Answer answer = question.answers.get(i);
            // Takes the first answer whose correctness matches; asking for a wrong one picks the
            // first incorrect answer.
            if (answer.isCorrect() == right) {
                page(exam, question).findViewById(buttons[i]).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return answer;
            }
        }
        throw new AssertionError("no such answer");
    }

    /** Moves on without answering. */
    private static void skip(ExamActivity exam) {
        ViewPager pager = exam.findViewById(R.id.ae_pager);
        // No answer is picked; the pager just moves one page on.
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View page(ExamActivity exam, Question question) {
        for (Fragment fragment : exam.getSupportFragmentManager().getFragments()) {
            // The pager keeps pages beside the current one as fragments too, so the page is
            // matched by its question's id, and fragments without a view are skipped.
            if (fragment instanceof ExamFragment && fragment.getView() != null
                    && fragment.getArguments().<Question>getParcelable("questions").getId() == question.getId()) {
                return fragment.getView();
            }
        }
        throw new AssertionError("question " + question.getId() + " is not on screen");
    }

    private static MaterialDialog dialog() {
        // Throws ClassCastException when the latest dialog is of another kind, and returns null
        // when no dialog exists.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }
}
