/*
 * Result screen for an exam taken on a single topic. It reads the lesson name and key from its
 * intent and shows them with the lesson icon. It asks for the user's degree, then starts the base
 * evaluation. When the evaluation arrives it hides the progress dialog, sends an analytics event
 * tagged with the lesson and degree, and writes the success percentage. The review button opens
 * the same finished exam in the review screen.
 */
package com.Valsano.TestPatron.presentation.activity.exam.result;

import android.app.Activity;
import android.content.ContextParams;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.NavUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.application.degree.GetDegreeUseCase;
import com.Valsano.TestPatron.domain.exam.DoneExam;
import com.Valsano.TestPatron.domain.exam.ExamEvaluation;
import com.Valsano.TestPatron.domain.image.IconMapper;
import com.Valsano.TestPatron.domain.model.database.model.DegreeTable;
import com.Valsano.TestPatron.domain.model.database.model.ExamTable;
import com.Valsano.TestPatron.global.AndroidApp;
import com.Valsano.TestPatron.presentation.activity.exam.review.ReviewActivity;
import com.Valsano.TestPatron.services.infrastruture.analitics.Analytics;
import com.Valsano.TestPatron.services.infrastruture.shared.Preferences;
import com.bumptech.glide.Glide;

public class ByTopicResultActivity extends BaseExamResultActivity {

	private static final String TAG = ByTopicResultActivity.class.getSimpleName();

	// ------------------------------------------------------------------------------------------
	// SETUP
	// ------------------------------------------------------------------------------------------

	private String lessonName;
	/**
	 * Both come from the extras written by newIntent; getLessonInfo reads them before setupUI uses
	 * them.
	 */
	private String lessonKey;
	/**
	 * Set only by the degree callback; it stays null if the lookup reports an error or has not
	 * answered, and ui then skips the analytics event.
	 */
	private DegreeTable degreeTable;

	// ------------------------------------------------------------------------------------------
	// VIEWS
	// ------------------------------------------------------------------------------------------

	@BindView(R.id.aer_topic_tv) TextView topicTV;
	@BindView(R.id.aer_topic_iv) ImageView topicIV;
	@BindView(R.id.aer_result_tv) TextView resultTV;

	// ------------------------------------------------------------------------------------------
	// ACTIVITY METHODS
	// ------------------------------------------------------------------------------------------

	public static Intent newIntent(Activity activity, DoneExam doneExam, String lessonName, String lessonKey) {
		// Builds on the base intent, which already carries the exam under "exam"; the "lesson" and
		// "key" extras must match getLessonInfo.
		Intent intent = newIntent(activity, ByTopicResultActivity.class, doneExam);

		intent.putExtra("lesson", lessonName);
		intent.putExtra("key", lessonKey);

		return intent;
	}

	@Override protected void onCreate(@Nullable Bundle savedInstanceState) {
		// super.onCreate reads the exam and creates the use case; setContentView and bind must
		// come before setupUI or any result writes to the views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_result_by_topic);

		ButterKnife.bind(this);
		Analytics.sendTestTopicFinish();

		// Must run before setupUI, which reads lessonName and lessonKey.
		getLessonInfo();
		fetchDegree();
		// Evaluation starts right after the degree request; ui sends the degree event only if
		// degreeTable has been set by the time it runs.
		evaluate();
		setupUI();

		Log.d(TAG, "ByTopicResultActivity: start");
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

	@Override protected void onResultError(Throwable throwable) {
		hideProgressDialog();
		onError(throwable, false);
	}

	// ------------------------------------------------------------------------------------------
	// UI
	// ------------------------------------------------------------------------------------------

	private void ui(ExamEvaluation examEvaluation) {

		ExamTable examTable = examEvaluation.getExamTable();

		if (degreeTable != null) {
			// Maps the short names "ma" and "mb" to full labels, and uses any other name
			// unchanged; a lesson "X" with degree "ma" is sent as "X (Moto A)".
			String degree = degreeTable.getName().equals("ma")
					? "Moto A" :
					degreeTable.getName().equals("mb")
							? "Moto B"
							: degreeTable.getName();
			AndroidApp
					.getAnalyticsEventTracker(this)
					.send("Test por temas", "Finalizado", lessonName+" ("+degree+")");
		}

		// The format string is the two resource texts around " %s%% ", where "%%" prints a literal
		// percent sign; a formatted percentage of "85" gives first text, " 85% ", second text.
		String content = String.format(
				getResources().getString(R.string.result_percentage_success_first) + " %s%% " + getResources().getString(R.string.result_percentage_success_second),
				examTable.getSuccesPercentageFormatted()
		);

		resultTV.setText(content);
	}

	@OnClick(R.id.aer_review_btn) public void gotoReview() {
		// Re-reads the exam from the "exam" extra, the same source getDoneExam was filled from.
		startActivity(ReviewActivity.newIntent(
				this,
				getIntent().<DoneExam>getParcelableExtra("exam")
		));
	}

	// ------------------------------------------------------------------------------------------
	// SETUP
	// ------------------------------------------------------------------------------------------

	private void setupUI() {
		topicTV.setText(lessonName);
		// The icon comes from mapping the lesson key; if the "key" extra was absent, null is what
		// gets passed to IconMapper.
		Glide.with(topicIV.getContext())
				.load(IconMapper.map(lessonKey))
				.centerCrop()
				.crossFade()
				.into(topicIV);
	}

	// ------------------------------------------------------------------------------------------
	// GETTER
	// ------------------------------------------------------------------------------------------

	public ContextParams getLessonInfo() {
		this.lessonName = getIntent().getStringExtra("lesson");
		this.lessonKey	= getIntent().getStringExtra("key");
		return null;
	}

	@Override protected void onUploadExam(boolean uploaded) {

	}

	private void fetchDegree() {
		// The callback only stores the degree; the error branch leaves degreeTable null.
		new GetDegreeUseCase().pullDegree(
				this,
				new GetDegreeUseCase.Callback() {
					@Override public void onDegree(DegreeTable degreeTable) {
						ByTopicResultActivity.this.degreeTable = degreeTable;
					}

					@Override public void onError(Throwable throwable) {

					}
				}
		);
	}
}
