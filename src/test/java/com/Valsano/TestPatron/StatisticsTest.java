/*
 * Checks that finished simulations reach the statistics screens, and that resetting them follows
 * the server's answer. Each test takes simulations through the running HomeActivity and keeps its
 * own tally of right and asked questions per lesson with count. It then compares the exam page,
 * the lesson list and the two statistics activities with that tally. The reset tests first wait,
 * through oneSimulationSent, until the server holds the exam and the app has shown the review
 * dialog, so a reset cannot race the upload. dialog and assertLessons poll with await because the
 * screens fill in asynchronously.
 */
package com.Valsano.TestPatron;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.Valsano.TestPatron.domain.model.api.Question;
import com.Valsano.TestPatron.domain.statistics.GlobalSimulationStatistics;
import com.Valsano.TestPatron.domain.statistics.LessonStatistics;
import com.Valsano.TestPatron.presentation.activity.HomeActivity;
import com.Valsano.TestPatron.presentation.activity.statistics.GeneralStatisticsActivity;
import com.Valsano.TestPatron.presentation.activity.statistics.LessonStatisticsActivity;
import com.Valsano.TestPatron.presentation.fragment.stats.SimulationStatsFragment;
import com.Valsano.TestPatron.presentation.fragment.stats.TopicStatsFragment;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class StatisticsTest extends AppTestBase {

    @Test
    public void simulationsTakenShowOnBothStatisticsPages() throws Exception {
        HomeActivity home = logIn(newAccount());
        // Maps a lesson name to {right, asked}. The TreeMap keeps lessons in name order, though
        // assertLessons only looks them up by name.
        Map<String, int[]> byLesson = new TreeMap<>();

        // Each call passes count the same right number it gave takeSimulation, so count marks that
        // many questions of the returned list as right.
        count(byLesson, takeSimulation(home, 20, 2, 600), 20); // passed
        count(byLesson, takeSimulation(home, 10, 10, 900), 10); // failed

        View exams = page(home, SimulationStatsFragment.class).getView();
        // Waiting on the counter first means the fragment has loaded both exams before the exact
        // values below are read.
        await(() -> "2".equals(text(exams, R.id.age_num_simulations_tv)));
        // 15 is the mean of 20 and 10 right answers, shown as a whole number. 30 is their sum.
        assertEquals("15", text(exams, R.id.age_avg_success_tv));
        assertEquals("20", text(exams, R.id.age_best_success_tv));
        assertEquals("30", text(exams, R.id.age_total_success_tv));
        assertEquals("18", text(exams, R.id.age_total_error_tv)); // wrong and blank
        assertEquals("1", text(exams, R.id.age_approved_total_tv));
        // The mean of 600 s and 900 s is 750 s, shown as 00:12:30. The best time, 00:10:00, is the
        // 600 s exam, which is both the shorter exam and the one with more right answers.
        assertEquals("00:12:30", text(exams, R.id.age_avg_time_tv));
        assertEquals("00:10:00", text(exams, R.id.age_best_time_tv));
        // The chart has one point per exam in the order taken, at its number right. The passed
        // exam gets a green circle and the failed one a red circle.
        LineDataSet line = ((LineChart) exams.findViewById(R.id.ags_linechart)).getData().getDataSets().get(0);
        assertEquals(20f, line.getYVals().get(0).getVal(), 0);
        assertEquals(10f, line.getYVals().get(1).getVal(), 0);
        assertEquals(Color.GREEN, line.getCircleColor(0));
        assertEquals(Color.RED, line.getCircleColor(1));

        assertLessons((ListView) page(home, TopicStatsFragment.class).getView().findViewById(R.id.acs_lv), byLesson);
    }

    @Test
    public void statisticsActivitiesShowTheStoredExams() throws Exception {
        HomeActivity home = logIn(newAccount());
        Map<String, int[]> byLesson = new TreeMap<>();
        count(byLesson, takeSimulation(home, 18, 6, 1200), 18);
        // Waits for the home page to show the exam, so it is stored before the activities below
        // read it.
        await(() -> "1".equals(text(page(home, SimulationStatsFragment.class).getView(), R.id.age_num_simulations_tv)));

        View general = open(GeneralStatisticsActivity.class).getWindow().getDecorView();
        await(() -> "1".equals(text(general, R.id.age_num_simulations_tv)));
        assertEquals("18", text(general, R.id.age_best_success_tv));
        assertEquals("6", text(general, R.id.age_total_error_tv));
        assertEquals("00:20:00", text(general, R.id.age_best_time_tv));
        // A single exam gives a single chart entry, and best time 00:20:00 is its 1200 s.
        assertEquals(1, ((LineChart) general.findViewById(R.id.ags_linechart)).getData().getEntryCount());

        ListView lessons = open(LessonStatisticsActivity.class).findViewById(R.id.acs_lv);
        await(() -> lessons.getAdapter() != null);
        assertLessons(lessons, byLesson);
    }

    @Test
    public void resetFromTheProfileEmptiesTheStatisticsOnceTheServerConfirms() throws Exception {
        String email = newAccount();
        HomeActivity home = logIn(email);
        View exams = oneSimulationSent(home, email);

        resetStatistics(home);

        // The counter shows "-" when there are no simulations, so this waits until the app has
        // applied the server's confirmation. The server, the local table and the snackbar are
        // checked only after that.
        await(() -> "-".equals(text(exams, R.id.age_num_simulations_tv)));
        assertEquals(0, server.account(email).getAsJsonArray("exams").size());
        assertEquals(0, storedExams());
        assertEquals(home.getString(R.string.settings_delete_statistics_success), text(home.getWindow().getDecorView(),
                com.google.android.material.R.id.snackbar_text));
    }

    @Test
    public void resetRefusedByTheServerKeepsTheStatistics() throws Exception {
        String email = newAccount();
        HomeActivity home = logIn(email);
        View exams = oneSimulationSent(home, email);

        // With this minimum version set, the server answers with its update notice instead of
        // deleting, as the dialog below shows.
        server.setMinimumVersion("99");
        try {
            resetStatistics(home);
            // the server turns the old version away with its update notice
            dialog(home.getString(R.string.new_update_available_title));
        } finally {
            // Cleared even if the dialog never shows, so the refusal does not carry into later
            // requests.
            server.setMinimumVersion(null);
        }
        // The exam stays both on screen and in the table, since nothing is cleared without the
        // server's confirmation.
        assertEquals("1", text(exams, R.id.age_num_simulations_tv));
        assertEquals(1, storedExams());
    }

    @Test
    public void noSimulationsGiveZeroAveragesAndBestTime() {
        // With no exams there is nothing to average, yet the getters must still give zero text.
        GlobalSimulationStatistics none = new GlobalSimulationStatistics(new ArrayList<>()).build();
        assertEquals("0", none.getAvgSuccessQuestions());
        assertEquals("00:00:00", none.getAvgTime());
        assertEquals("00:00:00", none.getBestTime());
    }

    /** Takes a simulation and waits for the app to have the server's answer to its upload. */
    private static View oneSimulationSent(HomeActivity home, String email) throws Exception {
        takeSimulation(home, 20, 4, 600);
        View exams = page(home, SimulationStatsFragment.class).getView();
        // Both conditions must hold together: the counter shows the stored exam, and the server's
        // account holds exactly one uploaded exam.
        await(() -> "1".equals(text(exams, R.id.age_num_simulations_tv)) && server.account(email).getAsJsonArray("exams").size() == 1);
        // the app has the server's answer once it asks for a review of the first exam sent
        dialog(home.getString(R.string.review_question_title));
        return exams;
    }

    private static void resetStatistics(HomeActivity home) {
        // The delete button only asks first. The positive button of that confirmation is what
        // sends the reset.
        click(home, R.id.as_del_stats_btn);
        dialog(home.getString(R.string.settings_delete_statistics_are_you_sure)).getActionButton(DialogAction.POSITIVE).performClick();
    }

    /**
     * The dialog in front once it has that title or text.
     */
    private static MaterialDialog dialog(String text) {
        // Re-reads the latest dialog on every poll, since a newer dialog can replace it. It
        // matches when either the content text or the title equals text.
        await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing()
                && (text.equals(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString())
                || text.equals(((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString())));
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * One row a lesson of the degree, each with its right answers out of those answered.
     */
    private static void assertLessons(ListView list, Map<String, int[]> byLesson) {
        // Waits for a filled adapter, since the lessons load asynchronously.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The list may hold lessons that no exam asked, so it can be longer than the tally.
        assertTrue(list.getAdapter().getCount() >= byLesson.size());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            LessonStatistics lesson = (LessonStatistics) list.getAdapter().getItem(i);
            // A lesson missing from the tally expects 0/0. For example, a lesson with 3 questions
            // asked, 2 of them among the right ones, expects its row to read 2/3.
            int[] counts = byLesson.getOrDefault(lesson.getName(), new int[2]);
            View row = list.getAdapter().getView(i, null, list);
            // The lesson name is the failure message, showing which row differs.
            assertEquals(lesson.getName(), counts[0] + "/" + counts[1], text(row, R.id.label_questions));
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Adds the right and the asked questions of each lesson to byLesson. */
    private static void count(Map<String, int[]> byLesson, List<Question> questions, int right) {
        // Assumes the list puts the questions answered right first. With right = 2 and lessons A,
        // B, A, the tally becomes A {1,2} and B {1,1}.
        for (int i = 0; i < questions.size(); i++) {
            int[] counts = byLesson.computeIfAbsent(questions.get(i).lesson_name, name -> new int[2]);
            counts[1]++;
            if (i < right) counts[0]++;
        }
    }
}
