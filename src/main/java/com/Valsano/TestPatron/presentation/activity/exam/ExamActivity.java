/*
 * Runs an exam one question at a time. The exam comes in the launching intent and is wrapped in a
 * DoneExam that collects the answers, and the nested adapter gives the ViewPager one ExamFragment
 * per question. Each answer a fragment reports is stored; the pager then moves on, or on the last
 * question a dialog offers to end the exam. Simulation exams run a countdown that pauses with the
 * activity and whose used seconds are saved in the DoneExam across recreation. Ending opens the
 * result screen for the exam's kind and closes this one, and a banner ad loads only when
 * preferences say the user is not subscribed.
 */
package com.Valsano.TestPatron.presentation.activity.exam;

import android.app.Activity;
import android.content.ContextParams;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.NavUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.domain.exam.DoneExam;
import com.Valsano.TestPatron.domain.exam.QuestionResponse;
import com.Valsano.TestPatron.domain.model.api.Exam;
import com.Valsano.TestPatron.domain.model.api.Question;
import com.Valsano.TestPatron.global.AndroidApp;
import com.Valsano.TestPatron.presentation.activity.BaseActivity;
import com.Valsano.TestPatron.presentation.activity.ImagesSingleton;
import com.Valsano.TestPatron.presentation.activity.exam.result.ByTopicResultActivity;
import com.Valsano.TestPatron.presentation.activity.exam.result.RandomResultActivity;
import com.Valsano.TestPatron.presentation.activity.exam.result.SimulationResultActivity;
import com.Valsano.TestPatron.presentation.fragment.exam.ExamFragment;
import com.Valsano.TestPatron.presentation.view.ExamFooterView;
import com.Valsano.TestPatron.presentation.widget.CountDownTimer;
import com.Valsano.TestPatron.services.infrastruture.shared.Preferences;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Fragments report each answer through the AnswerAQuestion callback, answered.
 */
public class ExamActivity extends BaseActivity implements ExamFragment.AnswerAQuestion {

    private static final String TAG = "ExamActivity";

    @BindView(R.id.ae_pager)
    ViewPager pager;

    private ExamPagerAdapter examPagerAdapter;
    private DoneExam doneExam;
    private ExamFooterView footerView;

    protected static int COUNTDOWN_TICK = 1; // 1 second
    private CountDownTimer countDownTimer;
    /**
     * Converts the timer's seconds to milliseconds and back again for the footer.
     */
    protected static final int MILISECONDS = 1000;
    private Preferences preferences;
    private AdView adViewBanner;

    /**
     * The exam's images go to ImagesSingleton before the activity starts, so ImageActivity can
     * look them up later by question id.
     */
    public static Intent newIntent(final Activity activity, final Exam exam) {
        final Intent intent = new Intent(activity, ExamActivity.class);
        intent.putExtra("exam", exam);
        ImagesSingleton.instance().setImages(exam);
        return intent;
    }

    /**
     * The lesson labels the footer, and both lesson and key are passed on to the by-topic result
     * screen.
     */
    public static Intent newIntent(final Activity activity, final Exam exam, final String lesson, final String key) {
        final Intent intent = new Intent(activity, ExamActivity.class);
        intent.putExtra("exam", exam);
        intent.putExtra("lesson", lesson);
        intent.putExtra("key", key);
        ImagesSingleton.instance().setImages(exam);
        return intent;
    }

    /**
     * The flag goes into DoneExam's constructor in getParams; when it is absent it reads as false.
     */
    public static Intent newIntent(final Activity activity, final Exam exam, final boolean avoidCarteExercises) {
        final Intent intent = new Intent(activity, ExamActivity.class);
        intent.putExtra("exam", exam);
        intent.putExtra("avoid_carte_exercises", avoidCarteExercises);
        ImagesSingleton.instance().setImages(exam);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);
        ButterKnife.bind(this);

        // Always builds a fresh DoneExam from the intent; the restore on the next line replaces it
        // when there is saved state.
        getParams();
        // A recreated screen goes on with the answers and the time used that it saved.
        if (savedInstanceState != null) doneExam = savedInstanceState.getParcelable("doneExam");
        // Must run before setupListeners and setupUI, because both use footerView, which is chosen
        // here from the exam kind.
        bindViews();

        setupListeners();
        setupUI();

        //google ads
        preferences = new Preferences(this);

        // The banner is built in code and added to this holder, which the cast requires to be a
        // RelativeLayout.
        View adViewLayout = findViewById(R.id.adViewBannerQuestions);
        adViewBanner = new AdView(this.getBaseContext());
        adViewBanner.setAdSize(AdSize.BANNER);
        adViewBanner.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        ((RelativeLayout) adViewLayout).addView(adViewBanner);

        // Subscribed users get no ad request, and the banner is destroyed and hidden.
        boolean isSubscribed = preferences.getIsSubscribed();
        if (!isSubscribed) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adViewBanner.loadAd(adRequest);
        } else {
            adViewBanner.destroy();
            adViewBanner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not leave straight away; it opens the same review, end or quit dialog as the
        // end menu action.
        showCancelOrFinish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A timer exists only for simulations, and it resumes only if onPause paused it.
        if (hasCountDownTimer() && countDownTimer.isPaused())
            countDownTimer.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (hasCountDownTimer())
            countDownTimer.pause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Storing the used seconds first lets setupTimer restart from the remaining time. For
        // example, an 1800 s exam with 1,500,000 ms left saves 300.
        if (hasCountDownTimer())
            doneExam.setElapsedTime(elapsedSeconds());
        outState.putParcelable("doneExam", doneExam);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adViewBanner.destroy();
        if (hasCountDownTimer()) {
            // Nulling the field makes hasCountDownTimer false for any later lifecycle call.
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_exam, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                return true;
            case R.id.action_end:
                // Ending from the menu goes through the same dialog as back.
                showCancelOrFinish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // region > UI Setup
    private void setupListeners() {
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The title follows the shown question's lesson, and the footer counts from 1.
                // Position 0 of 20 shows 1 of 20.
                setActionBarTitle(position);
                footerView.setCurrentPage(position + 1, examPagerAdapter.getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Labels the first page directly; the listener labels later pages as they are selected.
        footerView.setCurrentPage(1, doneExam.getNumberOfQuestions());
    }

    private void setActionBarTitle(int position) {
        // Positions index the exam's question list in the same order as the adapter's pages.
        final Question question = doneExam.getExam().getQuestionList().get(position);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(question.getLessonName());
        }
    }

    /**
     * With the home button hidden, the user leaves through back or the end action, and both open
     * the dialog.
     */
    private void setBackGone() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDefaultDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
        }
    }
    // endregion

    // region > UI Setup

    @Override
    public ContextParams getParams() {
        // Reads the exam and the carte flag from the intent. The returned ContextParams is null,
        // and onCreate ignores it.
        final Exam exam = getIntent().getParcelableExtra("exam");
        final boolean avoidCarteExercises = getIntent().getBooleanExtra("avoid_carte_exercises", false);
        doneExam = new DoneExam(exam, avoidCarteExercises);
        return null;
    }

    private boolean hasCountDownTimer() {
        return countDownTimer != null;
    }

    private void setupUI() {
        examPagerAdapter = new ExamPagerAdapter(getSupportFragmentManager());

        // The adapter gets its data before it is attached, so the pager reads the real page count
        // straight away.
        examPagerAdapter.setData(doneExam);
        pager.setAdapter(examPagerAdapter);

        setActionBarTitle(0);
        setBackGone();

        // Only simulations get a timer. For other kinds countDownTimer stays null, and the
        // lifecycle methods skip every timer step.
        if (doneExam.getExam().isSimulation()) {
            setupTimer();
        }

        // Only the four-argument newIntent supplies a lesson.
        if (hasLesson()) {
            footerView.setText(getLesson());
        }

    }

    private boolean hasLesson() {
        return getIntent().getStringExtra("lesson") != null;
    }

    private String getLesson() {
        return getIntent().getStringExtra("lesson");
    }

    private String getKey() {
        return getIntent().getStringExtra("key");
    }

    private void bindViews() {
        // Picks one of three footer layouts by exam kind.
        if (doneExam.getExam().isSimulation()) {
            footerView = findViewById(R.id.ae_footer_simulation);
        } else if (doneExam.getExam().isForLesson()) {
            footerView = findViewById(R.id.ae_footer_lesson);
        } else if (doneExam.getExam().isRandom()) {
            footerView = findViewById(R.id.ae_footer_random);
        }
        footerView.setVisible();
    }

    private void setupTimer() {
        // Only the time not used before a recreation is left.
        final int timeLeft = doneExam.getTimeForExam() - doneExam.getElapsedTime();
        // Shows the remaining seconds before the first tick arrives.
        footerView.setElapsedTime(timeLeft);

        // The time is in seconds. For example, 1800 seconds gives a 1,800,000 ms countdown with
        // 1000 ms ticks.
        countDownTimer = new CountDownTimer(timeLeft * MILISECONDS, COUNTDOWN_TICK * MILISECONDS) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59,999 ms shows as 59.
                final long seconds = millisUntilFinished / MILISECONDS;
                footerView.setElapsedTime(seconds);
            }

            @Override
            public void onFinish() {
                // When time runs out, an analytics event is sent and the exam is scored as if the
                // user had chosen to end it.
                AndroidApp.getAnalyticsEventTracker(ExamActivity.this).send("Alerta", "Se terminó el tiempo");
                endExam();
            }
        };
        countDownTimer.start();

    }

    /**
     * Seconds of the exam's time used so far, those before a recreation included.
     */
    private int elapsedSeconds() {
        // Because the timer counted down only the remaining time, subtracting from the full time
        // also counts seconds used before a recreation. For example, (1800 × 1000 − 1,500,000) /
        // 1000 = 300. The long cast keeps the product from overflowing int.
        return (int) ((doneExam.getTimeForExam() * (long) MILISECONDS - countDownTimer.timeLeft()) / MILISECONDS);
    }

    private boolean hasNext() {
        // With 20 questions, index 18 has a next question and index 19 does not.
        return pager.getCurrentItem() < doneExam.getExam().getQuestionList().size() - 1;
    }

    private void moveToNext() {
        // Smooth-scrolls to the next page; onPageSelected then updates the title and the footer.
        pager.setCurrentItem(pager.getCurrentItem() + 1, true);
    }

    // endregion

    @Override
    public void answered(QuestionResponse questionResponse) {
        // The response is stored before moving on, so a fragment rebuilt later by the adapter
        // shows it.
        doneExam.putQuestionResponse(questionResponse);
        if (hasNext()) {
            moveToNext();
        } else {
            showEndExamDialog();
        }

    }

    /**
     * Shown after the last answer. Positive keeps reviewing, negative scores the exam, and neutral
     * leaves without results. Exceptions from building or showing the dialog are printed, not
     * rethrown.
     */
    private void showEndExamDialog() {
        try {
            new MaterialDialog.Builder(this)
                    .title(R.string.app_name)
                    .content(R.string.exam_ended_info)
                    .positiveText(R.string.exam_ended_cancel)
                    .negativeText(R.string.exam_ended_end)
                    .neutralText(R.string.exam_ended_quit)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            dialog.dismiss();
                            endExam();
                        }

                        @Override
                        public void onNeutral(MaterialDialog dialog) {
                            dialog.dismiss();
                            finish();
                        }
                    }).show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Offers the same three choices as the end dialog, but quitting also logs an analytics event.
     */
    private void showCancelOrFinish() {
        new MaterialDialog.Builder(this)
                .title(R.string.app_name)
                .content(R.string.exam_cancel_or_finish_info)
                .positiveText(R.string.exam_ended_review)
                .negativeText(R.string.exam_ended_end)
                .neutralText(R.string.exam_ended_quit)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        dialog.dismiss();
                        endExam();
                    }

                    @Override
                    public void onNeutral(MaterialDialog dialog) {
                        AndroidApp.getAnalyticsEventTracker(ExamActivity.this).send("Alerta", "Terminar", "Salir sin puntuar");
                        dialog.dismiss();
                        finish();
                    }
                }).show();
    }

    private void endExam() {
        final Exam exam = doneExam.getExam();
        // Unanswered questions are completed before any result screen sees the exam.
        doneExam.completeExamForNotAnswered();
        Intent intent = null;
        if (exam.isSimulation()) {
            // Only simulations reach this line, and setupUI gave each of them a timer, so
            // elapsedSeconds has one to read.
            doneExam.setElapsedTime(elapsedSeconds());
            intent = SimulationResultActivity.newIntent(this, doneExam);
        } else if (exam.isForLesson()) {
            // The lesson and key come back out of the launching intent.
            intent = ByTopicResultActivity.newIntent(this, doneExam, getLesson(), getKey());
        } else if (exam.isRandom()) {
            intent = RandomResultActivity.newIntent(this, doneExam);
        }

        startActivity(intent);
        // Finishing means back from the result screen does not return to this exam.
        finish();
    }

    /**
     * Builds each question's fragment on demand from the shared DoneExam. Because the state
     * adapter can drop and rebuild fragments, getItem reads the current responses each time.
     */
    private static class ExamPagerAdapter extends FragmentStatePagerAdapter {

        private DoneExam doneExam;

        public ExamPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            final Question question = doneExam.getExam().getQuestionList().get(position);
            // A stored response reopens the question with its earlier answer.
            final QuestionResponse questionResponse = doneExam.getQuestionResponse(question.getId());
            if (questionResponse != null) {
                return ExamFragment.newInstance(question, questionResponse);
            } else {
                return ExamFragment.newInstance(question);
            }

        }

        @Override
        public int getCount() {
            // Reports zero pages until setData has been called.
            return doneExam != null ? doneExam.getExam().getQuestionList().size() : 0;
        }

        public void setData(DoneExam doneExam) {
            this.doneExam = doneExam;
            // Makes the attached pager re-read the count and pages.
            notifyDataSetChanged();
        }
    }
}
