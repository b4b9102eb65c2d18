/*
 * Shared base for exam result screens: it reads the finished exam from the launching intent,
 * evaluates it in the background, and hands the result to subclasses through three abstract hooks.
 * After evaluation it sends a local new-exam broadcast. When the device is online it uploads the
 * exam, saves it as synced and, on success, may show a review prompt. The review flow keeps two
 * preferences: a counter of finished exams and the app version the user last voted on. Subclasses
 * must call evaluate only after super.onCreate, since onCreate fills in the exam, the use case and
 * the network helper.
 */
package com.Valsano.TestPatron.presentation.activity.exam.result;

import android.app.Activity;
import android.content.ContextParams;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.core.app.NavUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.application.exam.ExamEvaluationUseCase;
import com.Valsano.TestPatron.broadcast.BroadcastIntent;
import com.Valsano.TestPatron.domain.exam.DoneExam;
import com.Valsano.TestPatron.domain.exam.ExamEvaluation;
import com.Valsano.TestPatron.domain.model.database.model.ExamTable;
import com.Valsano.TestPatron.domain.model.database.model.UserTable;
import com.Valsano.TestPatron.domain.model.mapper.rx.UploadExamRXMapper;
import com.Valsano.TestPatron.global.ExecutorSingleton;
import com.Valsano.TestPatron.presentation.activity.BaseActivity;
import com.Valsano.TestPatron.presentation.activity.ImagesSingleton;
import com.Valsano.TestPatron.services.infrastruture.shared.Preferences;
import com.Valsano.TestPatron.services.net.sw.SoftwhisperService;
import com.Valsano.TestPatron.services.net.sw.SwApiFactory;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;

import es.sw.api.Config;
import es.sw.appstore.AppStoreUtil;
import es.sw.database.core.Select;
import es.sw.intents.Intents;
import es.sw.net.NetworkUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Back presses are swallowed, so the end action in the menu is the in-app way to leave a result
 * screen.
 */
public abstract class BaseExamResultActivity extends BaseActivity {

	private static final String TAG = BaseExamResultActivity.class.getSimpleName();

	// ------------------------------------------------------------------------------------------
	// SETUP
	// ------------------------------------------------------------------------------------------

	private Preferences preferences;
	/**
	 * Filled in getParams from the "exam" extra; it is null if the launching intent did not carry
	 * it.
	 */
	private DoneExam doneExam;
	/**
	 * Key for the voted-version preference, so a new version code makes the review prompt possible
	 * again.
	 */
	private String appVersion;

	// ------------------------------------------------------------------------------------------
	// OBJECTS
	// ------------------------------------------------------------------------------------------

	private ExamEvaluationUseCase examEvaluationUseCase;
	/**
	 * Checked before each upload; with no connection the upload is skipped, and so is the review
	 * prompt that follows it.
	 */
	private NetworkUtil networkUtil;

	// ------------------------------------------------------------------------------------------
	// ACTIVITY METHODS
	// ------------------------------------------------------------------------------------------

	protected static Intent newIntent(Activity activity, Class clazz, DoneExam doneExam) {
		// The key "exam" must match the one read in getParams and in the subclasses' review
		// buttons.
		Intent intent = new Intent(activity, clazz);
		intent.putExtra("exam", doneExam);
		return intent;
	}

	@Override protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Order matters: getParams fills doneExam and setup creates the use case and preferences,
		// and evaluate needs both when a subclass calls it later.
		getParams();
		setup();
		setupUI();
	}

	// Every third finished exam asks for a review, unless this version was already voted
	private void showReview() {
		if (preferences.votedVersion(appVersion) == false) {
			// With the counter at 0 the prompt shows at once. At 1 or 2 the counter is only
			// incremented, and at 3 the prompt shows again. Showing the prompt does not increment,
			// so the counter moves only when a button is chosen: "don't know yet" takes 3 to 4,
			// and the next prompt comes at 6.
			if (preferences.getNumberOfExams() % 3 == 0) {
				showReviewPopup();
			} else {
				addOneExamExecuted();
			}
		}
	}

	/**
	 * Read-then-write of the counter; only markAsVoted ever sets it back to 0.
	 */
	private void addOneExamExecuted() {
		int number = preferences.getNumberOfExams() + 1;
		preferences.updateNumberOfExams(number);
	}

	private void showReviewPopup() {
		// The dialog cannot be dismissed without a choice. Liking leads to the store dialog,
		// disliking leads to the feedback dialog, and "don't know yet" only counts this exam.
		new MaterialDialog.Builder(this)
				.title(R.string.review_question_title)
				.titleGravity(GravityEnum.CENTER)
				.negativeText(R.string.review_question_dont_know_yet).buttonsGravity(GravityEnum.CENTER)
				.btnStackedGravity(GravityEnum.CENTER)
				.neutralText(R.string.review_question_not_like)
				.positiveText(R.string.review_question_like)
				.cancelable(false)
				.canceledOnTouchOutside(false)
				.onPositive((dialog, which) -> showAppStorePopup())
				.onNeutral((dialog, which) -> showSendEmailDontLike())
				.onNegative((dialog, which) -> addOneExamExecuted())
				.show();
	}

	private void showAppStorePopup() {
		new MaterialDialog.Builder(this)
				.title(R.string.review_appstore_title)
				.titleGravity(GravityEnum.CENTER)
				.content(R.string.review_appstore_description)
				.buttonsGravity(GravityEnum.CENTER)
				.btnStackedGravity(GravityEnum.CENTER)
				.positiveText(R.string.review_appstore_goo_play)
				.negativeText(R.string.review_appstore_cancel)
				.neutralText(R.string.review_appstore_later)
				.cancelable(false)
				.canceledOnTouchOutside(false)
				.onPositive((dialog, which) -> {
					// The vote is recorded before the store opens, so the prompt stays off for
					// this version whether or not the user actually rates.
					markAsVoted();
					AppStoreUtil.openPlayStoreForCurrentPackage(this);
				})
				.onNeutral((dialog, which) -> addOneExamExecuted())
				.onNegative((dialog, which) -> markAsVoted())
				.show();
	}

	private void showSendEmailDontLike() {
		new MaterialDialog.Builder(this)
				.title(R.string.review_dontlike_title)
				.titleGravity(GravityEnum.CENTER)
				.content(R.string.review_dontlike_description)
				.buttonsGravity(GravityEnum.CENTER)
				.btnStackedGravity(GravityEnum.CENTER)
				.positiveText(R.string.review_dontlike_email)
				.negativeText(R.string.review_dontlike_cancel)
				.cancelable(false)
				.canceledOnTouchOutside(false)
				.onPositive((dialog, which) -> {
					// Sending feedback and cancelling both mark the version as voted, so neither
					// path brings the prompt back for this version.
					markAsVoted();
					Intents.openEmailWith(
							this,
							getResources().getString(R.string.setting_email),
							"info@testapp.example");
				})
				.onNegative((dialog, which) -> markAsVoted())
				.show();
	}

	/**
	 * Resetting to 0 means that after a version change the first successful upload shows the
	 * prompt, since 0 % 3 is 0.
	 */
	private void markAsVoted() {
		preferences.updateVotedVersion(appVersion);
		preferences.updateNumberOfExams(0);
	}

	@Override protected void onDestroy() {
		// Pending evaluation work is cancelled before the activity is torn down; the images held
		// in ImagesSingleton are cleared afterwards.
		examEvaluationUseCase.cancel();
		super.onDestroy();
		ImagesSingleton.instance().clearImages();
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_end:
				// Goes up to the declared parent activity in this task instead of just finishing.
				NavUtils.navigateUpFromSameTask(this);
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_result, menu);
		MenuItem menuItem = menu.findItem(R.id.action_end);
		// Replaces the menu item's icon with a white close glyph sized for the action bar.
		IconDrawable icon = new IconDrawable(this, FontAwesomeIcons.fa_times)
				.colorRes(R.color.white)
				.actionBarSize();
		menuItem.setIcon(icon);
		return true;
	}

	/**
	 * The empty body swallows the back key, keeping the user on the result screen.
	 */
	@Override public void onBackPressed() {
	}

	private void setupUI() {
		hideBackInActionBar();
	}

	// ------------------------------------------------------------------------------------------
	// SETUP
	// ------------------------------------------------------------------------------------------

	protected void setup() {
		// The helper is given the application context rather than this activity.
		networkUtil = new NetworkUtil(getApplicationContext());
		examEvaluationUseCase = new ExamEvaluationUseCase(ExecutorSingleton.intance());
		appVersion = Config.versionCode(this);
		preferences = new Preferences(this);
	}

	// ------------------------------------------------------------------------------------------
	// GETTER
	// ------------------------------------------------------------------------------------------

	@Override public ContextParams getParams() {
		doneExam = getIntent().getParcelableExtra("exam");
		return null;
	}

	public @Nullable DoneExam getDoneExam() {
		return doneExam;
	}

	// ------------------------------------------------------------------------------------------
	// EXAM EVALUATION
	// ------------------------------------------------------------------------------------------

	protected void evaluate() {
		evaluateExam();
	}

	private void evaluateExam() {
		// The outcome comes back through the callback: success goes to evaluatedExam, and failure
		// goes straight to the subclass error hook.
		examEvaluationUseCase.evaluate(getDoneExam(), new ExamEvaluationUseCase.Callback() {

			@Override public void onEvaluation(ExamEvaluation examEvaluation) {
				evaluatedExam(examEvaluation);
			}

			@Override public void onEvaluationError(Throwable throwable) {
				onResultError(throwable);
			}
		});
	}

	protected void evaluatedExam(ExamEvaluation examEvaluation) {
		// Local listeners are told an exam was finished before any upload starts.
		LocalBroadcastManager
				.getInstance(this)
				.sendBroadcast(BroadcastIntent.newExamIntent());
		// uploadExam returns once it has subscribed, so the subclass hook runs without waiting for
		// the upload result.
		uploadExam(examEvaluation);
		onEvaluateExam(examEvaluation);
	}

	protected void uploadExam(ExamEvaluation examEvaluation) {
		// When offline, nothing is uploaded or marked synced, and showReview is not reached for
		// this exam.
		if (networkUtil.isConnected()) {

			// The upload call needs the token and email of the user the exam belongs to.
			UserTable userTable  = examEvaluation.getExamTable().getUserTable();
			ExamTable examTable = examEvaluation.getExamTable();
			SoftwhisperService service = SwApiFactory.createRX();
			Select<ExamTable> select = new Select<>(ExamTable.class);

			// The chain maps the exam into an upload payload, sends it with the user's
			// credentials, then saves the exam after setSync. The work runs on the io scheduler
			// and results arrive on the main thread. The boolean from saveRX goes to
			// onUploadExamThis, and an error in any step goes to onResultErrorThis.
			new UploadExamRXMapper()
					.map(examTable)
					.flatMap(uploadExamResponseRXWrapper -> service.uploadExamRX(
							userTable.getToken(),
							userTable.getEmail(),
							uploadExamResponseRXWrapper))
					.flatMap(uploadExamResponseRXWrapper -> select.saveRX(
							examTable.setSync()))
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.compose(bindToLifecycle())
					.subscribe(b -> onUploadExamThis(b), e -> onResultErrorThis(e));
		}
	}

	/**
	 * The review prompt is considered only here, after the upload and the save have both
	 * completed.
	 */
	private void onUploadExamThis(boolean uploaded) {
		onUploadExam(uploaded);
		showReview();
	}

	/**
	 * Upload errors reach the same subclass hook as evaluation errors.
	 */
	private void onResultErrorThis(Throwable throwable) {
		onResultError(throwable);
	}

	// ----------------------------------------------------------------------------
	// ABSTRACT METHODS
	// ----------------------------------------------------------------------------

	protected abstract void onEvaluateExam(ExamEvaluation examEvaluation);

	/**
	 * Receives the boolean emitted by the save step of the upload chain.
	 */
	protected abstract void onUploadExam(boolean syncExam);

	/**
	 * Called for both evaluation and upload failures, so implementations cannot tell which step
	 * failed.
	 */
	protected abstract void onResultError(Throwable throwable);
}
