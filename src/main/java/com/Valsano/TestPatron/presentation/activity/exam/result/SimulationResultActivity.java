/*
 * Shows the outcome of a finished simulated exam. onCreate binds the views, starts an asynchronous
 * degree lookup and hands off to the base class's evaluation. That evaluation reports back through
 * onEvaluateExam or onResultError, and a progress dialog covers the time in between. ui then fills
 * in the counts and time, switches between the passed and failed panels, and lists the failure
 * reasons. It also shows either a thumbs-up icon or advice about the worst lesson. The degree,
 * stored whenever its callback arrives, decides which info screen the info button opens, and the
 * review button passes the exam on to ReviewActivity.
 */
package com.Valsano.TestPatron.presentation.activity.exam.result;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NavUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.application.degree.GetDegreeUseCase;
import com.Valsano.TestPatron.domain.exam.DoneExam;
import com.Valsano.TestPatron.domain.exam.ExamEvaluation;
import com.Valsano.TestPatron.domain.exam.LessonEvaluation;
import com.Valsano.TestPatron.domain.exam.failures.Failure;
import com.Valsano.TestPatron.domain.image.IconMapper;
import com.Valsano.TestPatron.domain.model.database.model.DegreeTable;
import com.Valsano.TestPatron.domain.model.database.model.ExamTable;
import com.Valsano.TestPatron.global.AndroidApp;
import com.Valsano.TestPatron.presentation.activity.exam.info.ExamInfoActivity;
import com.Valsano.TestPatron.presentation.activity.exam.info.NewExamInfoActivity;
import com.Valsano.TestPatron.presentation.activity.exam.review.ReviewActivity;
import com.Valsano.TestPatron.services.infrastruture.analitics.Analytics;
import com.Valsano.TestPatron.services.infrastruture.shared.Preferences;
import com.bumptech.glide.Glide;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;

import java.util.List;

public class SimulationResultActivity extends BaseExamResultActivity {

    private static final String TAG = SimulationResultActivity.class.getSimpleName();
    /**
     * The use case is created with the activity, and its callback fills degreeTable some time
     * after onCreate has returned.
     */
    private GetDegreeUseCase getDegreeUseCase = new GetDegreeUseCase();
    /**
     * Null until the degree callback arrives, and it stays null if the lookup fails; gotoInfo
     * checks it through hasDegreeTable before reading it.
     */
    private DegreeTable degreeTable;

    public static Intent newIntent(Activity src, DoneExam doneExam) {
        return BaseExamResultActivity.newIntent(src, SimulationResultActivity.class, doneExam);
    }

    @BindView(R.id.aer_passed_container_rl)
    RelativeLayout passedContainerRL;
    @BindView(R.id.aer_fail_container_rl)
    ViewGroup failedContainerRL;
    @BindView(R.id.aer_advice_tv)
    TextView adviceTV;
    @BindView(R.id.aer_level_tv)
    TextView levelTV;
    @BindView(R.id.aer_fail_tv)
    TextView failuresTV;
    @BindView(R.id.aer_success_tv)
    TextView successTV;
    @BindView(R.id.aer_lesson_iv)
    ImageView lessonIV;
    @BindView(R.id.aer_time_tv)
    TextView timeTV;
    @BindView(R.id.aer_failed_reason_tv)
    TextView failedReasonTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_result);
        // Binding must come before evaluate, because the evaluation result is written straight
        // into the bound views.
        ButterKnife.bind(this);

        Analytics.sendExamFinish();

        getDegree();

        evaluate();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_end: {
                checkIfUserHasAcademy();
                // navigateUpFromSameTask starts the parent activity declared for this screen,
                // clears the activities above it and finishes this one.
                NavUtils.navigateUpFromSameTask(this);
                return true;
            }

        }
        return super.onOptionsItemSelected(item);
    }

    private void checkIfUserHasAcademy() {
        Preferences preferences = new Preferences(this);
        preferences.getUserHasAcademy();
    }
    private void getDegree() {
        getDegreeUseCase.pullDegree(this, new GetDegreeUseCase.Callback() {
            @Override
            public void onDegree(DegreeTable degree) {
                degreeTable = degree;
            }

            @Override
            public void onError(Throwable err) {
                SimulationResultActivity.this.onError(err, false);
            }
        });
    }

    private boolean hasDegreeTable() {
        return degreeTable != null;
    }

    @Override
    protected void onUploadExam(boolean uploaded) {
    }

    @OnClick(R.id.aer_info_btn)
    public void gotoInfo() {
            // Until the asynchronous degree lookup has delivered a value, or if that lookup
            // failed, a tap on the info button does nothing.
            if( hasDegreeTable()) {
                // These degree kinds use the fixed info screen; every other degree gets an info
                // screen built from this exam.
                if (degreeTable.isPerOrPerReducedOrPnb() || degreeTable.isMoto()) {
                    startActivity(new Intent(this, ExamInfoActivity.class));
                } else {
                    startActivity(NewExamInfoActivity.newIntent(this, getDoneExam().getExam()));
                }
            }

    }

    @OnClick(R.id.aer_review_btn)
    public void gotoReview() {
        // Forwards the parcelable stored under "exam" in this activity's own intent;
        // ReviewActivity reads the same key back.
        startActivity(ReviewActivity.newIntent(this, getIntent()
                .getParcelableExtra(
                        "exam")));
    }

    private void ui(ExamEvaluation examEvaluation) {

        ExamTable examTable = examEvaluation.getExamTable();

        AndroidApp.getAnalyticsEventTracker(this).send("Simulación examen", "Finalizado", examEvaluation.isApproved() ? "Apto" : "No apto");

        successTV.setText(String.valueOf(examTable.getSuccessQuestions()));
        // Blank answers count as failures here, so 2 wrong answers plus 1 blank answer show 3.
        failuresTV.setText(String.valueOf(examTable.getErrorQuestions() + examTable.getBlankQuestions()));
        timeTV.setText(examTable.getTimeFormatted());

        // Exactly one of the two panels is visible, and isApproved decides which.
        failedContainerRL.setVisibility(examEvaluation.isApproved() ? View.GONE : View.VISIBLE);
        passedContainerRL.setVisibility(examEvaluation.isApproved() ? View.VISIBLE : View.GONE);

        if (examEvaluation.hasFailures()) {
            List<Failure> failures = examEvaluation.getFailures();
            StringBuilder stringBuilder = new StringBuilder();
            // Each failure becomes one line that starts with the warning icon token, so two
            // failures give two lines joined by a single newline; the check below keeps a newline
            // off the end of the last line.
            for (int i = 0; i < failures.size(); i++) {
                stringBuilder.append("{fa-exclamation-triangle @color/red} ");

                Failure failure = failures.get(i);
                stringBuilder.append(" Más de " + failure.getFailures() + " fallos en " + failure.getSource());

                if (i < failures.size() - 1) {
                    stringBuilder.append("\n");
                }
            }
            failedReasonTV.setText(stringBuilder.toString());
        }
        // A perfect exam takes priority over the worst-lesson advice. INVISIBLE rather than GONE
        // keeps the space of the advice area in the layout.
        if (examTable.isPerfect()) {
            adviceTV.setVisibility(View.INVISIBLE);
            IconDrawable iconDrawable = new IconDrawable(this, FontAwesomeIcons
                    .fa_thumbs_up)
                    .colorRes(R.color.white)
                    .sizePx((int) getResources().getDimension(R.dimen.icon_theme_side));
            lessonIV.setImageDrawable(iconDrawable);
        } else if (examEvaluation.hasWorstLesson()) {
            LessonEvaluation worstLessonEvaluation = examEvaluation.getWorstLessonEvaluation();
            // result_recomendation is a format string, and its placeholder receives the name of
            // the worst lesson.
            levelTV.setText(String.format(getResources()
                    .getString(R.string.result_recomendation), worstLessonEvaluation.getLessonTable().getName()));

            // Whatever IconMapper returns for the lesson key is wrapped as an Integer, which Glide
            // loads as a resource id.
            Glide.with(lessonIV.getContext())
                    .load(Integer.valueOf(IconMapper.map(worstLessonEvaluation.getLessonTable().getKey())))
                    .centerCrop()
                    .dontAnimate()
                    .into(lessonIV);

            adviceTV.setVisibility(View.VISIBLE);
        } else {
            // With no perfect score and no worst lesson, the advice stays hidden.
            adviceTV.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void evaluate() {
        // The dialog is shown before the base evaluation starts, so even a result delivered at
        // once finds it open. onEvaluateExam and onResultError each hide it.
        showProgressDialog(getResources().getString(R.string.result_processing_exam));
        super.evaluate();
    }

    @Override
    protected void onEvaluateExam(ExamEvaluation examEvaluation) {
        hideProgressDialog();
        ui(examEvaluation);
    }

    @Override
    protected void onResultError(Throwable throwable) {
        hideProgressDialog();
        onError(throwable, false);
    }
}
