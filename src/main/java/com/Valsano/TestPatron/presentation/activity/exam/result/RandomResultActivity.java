/*
 * Result screen for a random exam. After the base class reads the exam, this screen binds its
 * views and starts evaluation. The evaluation hook hides the progress dialog, logs the number of
 * correct answers, and shows the success percentage. It then shows either a perfect-score message
 * with a thumbs-up icon, or a recommendation to study the lesson that scored worst, with that
 * lesson's icon. Both evaluation and upload errors go to the shared error display.
 */
package com.Valsano.TestPatron.presentation.activity.exam.result;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.NavUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.domain.exam.DoneExam;
import com.Valsano.TestPatron.domain.exam.ExamEvaluation;
import com.Valsano.TestPatron.domain.exam.LessonEvaluation;
import com.Valsano.TestPatron.domain.image.IconMapper;
import com.Valsano.TestPatron.domain.model.database.model.ExamTable;
import com.Valsano.TestPatron.global.AndroidApp;
import com.Valsano.TestPatron.presentation.activity.exam.review.ReviewActivity;
import com.Valsano.TestPatron.services.infrastruture.analitics.Analytics;
import com.Valsano.TestPatron.services.infrastruture.shared.Preferences;
import com.bumptech.glide.Glide;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;

public class RandomResultActivity extends BaseExamResultActivity {

	private static final String TAG = RandomResultActivity.class.getSimpleName();

	// ------------------------------------------------------------------------------------------
	// VIEWS
	// ------------------------------------------------------------------------------------------

	@BindView(R.id.aer_result_tv) TextView resultTV;
	@BindView(R.id.aer_level_tv) TextView levelTV;
	@BindView(R.id.aerr_icon_iv) ImageView iconIV;

	// ------------------------------------------------------------------------------------------
	// ACTIVITY METHODS
	// ------------------------------------------------------------------------------------------

	public static Intent newIntent(Activity activity, DoneExam doneExam) {
		// Only the exam extra is needed, unlike the by-topic screen, which also passes lesson
		// data.
		return newIntent(activity, RandomResultActivity.class, doneExam);
	}

	@Override protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view and binding must come before evaluate, so resultTV, levelTV and iconIV
		// exist when onEvaluateExam runs.
		setContentView(R.layout.activity_exam_result_random);

		ButterKnife.bind(this);
		Analytics.sendTestRandomFinish();

		evaluate();
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_end:
				checkIfUserHasAcademy();
				NavUtils.navigateUpFromSameTask(this);
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void checkIfUserHasAcademy() {
		Preferences preferences = new Preferences(this);
		preferences.getUserHasAcademy();
	}

	// ------------------------------------------------------------------------------------------
	// BASE EXAM EVALUATION
	// ------------------------------------------------------------------------------------------

	@Override protected void onEvaluateExam(ExamEvaluation examEvaluation) {
		hideProgressDialog();
		ui(examEvaluation);
	}

	@Override protected void onUploadExam(boolean uploaded) {

	}

	@Override protected void onResultError(Throwable throwable) {
		hideProgressDialog();
		onError(throwable, false);
	}

	/**
	 * Opens the review screen for the exam in the "exam" extra, the same one evaluated here.
	 */
	@OnClick(R.id.aer_review_btn) public void gotoReview() {
		startActivity(ReviewActivity.newIntent(
				this,
				getIntent().<DoneExam>getParcelableExtra("exam")
		));
	}

	// ------------------------------------------------------------------------------------------
	// UI
	// ------------------------------------------------------------------------------------------

	private void ui(ExamEvaluation examEvaluation) {

		ExamTable examTable = examEvaluation.getExamTable();

		// The label is the raw count of correct questions, for example "Aciertos: 27" for 27
		// correct.
		AndroidApp
				.getAnalyticsEventTracker(this)
				.send("Test aleatorio", "Finalizado", "Aciertos: "+examEvaluation.getExamTable().getSuccessQuestions());

		// Same text layout as the by-topic screen: a percentage of "100" shows as " 100% " between
		// the two resource texts.
		String content = String.format(
			getResources().getString(R.string.result_percentage_success_first) + " %s%% " + getResources().getString(R.string.result_percentage_success_second),
			examTable.getSuccesPercentageFormatted()
		);

		resultTV.setText(content);

		// A perfect exam has no lesson to recommend, so a fixed message and icon replace the
		// worst-lesson lookup below.
		if (examTable.isPerfect()) {

			levelTV.setText(getResources().getString(R.string.result_perfect));

			// The icon size in pixels comes from the icon_theme_side dimension, truncated from the
			// float the resources return.
			IconDrawable icon = new IconDrawable(this, FontAwesomeIcons.fa_thumbs_up)
					.colorRes(R.color.white)
					.sizePx((int) getResources().getDimension(R.dimen.icon_theme_side));

			iconIV.setImageDrawable(icon);
		} else {

			// Recommend the lesson with the worst result
			LessonEvaluation lessonEvaluation = examEvaluation.getWorstLessonEvaluation();

			// The worst lesson's name fills the placeholder in the recommendation text.
			levelTV.setText(String.format(getResources().getString(R.string.result_recomendation), lessonEvaluation.getLessonTable().getName()));

			// Same key-to-icon lookup as the by-topic screen, here for the recommended lesson.
			Glide.with(iconIV.getContext())
					.load(IconMapper.map(lessonEvaluation.getLessonTable().getKey()))
					.centerCrop()
					.crossFade()
					.into(iconIV);
		}
	}
}
