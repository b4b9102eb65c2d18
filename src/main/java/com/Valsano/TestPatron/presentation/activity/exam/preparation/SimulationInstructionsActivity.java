/*
 * Shows the instructions screen for a full exam simulation, with an option to leave out the
 * navigation carte exercises. onCreate binds the views and reads the first DegreeTable row through
 * an Rx query to show or hide that option. It also asks the inherited fetchExam for the intent's
 * exam type and loads an interstitial ad only for users who are not subscribed. When the exam
 * arrives through onExam, and each time the toggle is tapped, the shown time and question count
 * are recomputed from the toggle. startExam removes the carte part from the exam when the toggle
 * is on and passes the toggle state to ExamActivity.
 */
package com.Valsano.TestPatron.presentation.activity.exam.preparation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.app.NavUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.domain.model.api.Exam;
import com.Valsano.TestPatron.domain.model.database.model.DegreeTable;
import com.Valsano.TestPatron.presentation.activity.exam.ExamActivity;
import com.Valsano.TestPatron.presentation.activity.exam.info.ExamInfoActivity;
import com.Valsano.TestPatron.services.infrastruture.analitics.Analytics;
import com.Valsano.TestPatron.services.infrastruture.shared.Preferences;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import es.sw.bus.DialogBuySubscriptionEvent;
import es.sw.bus.MoreInfoSubscriptionEvent;
import es.sw.database.core.Select;
import es.sw.util.TimeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SimulationInstructionsActivity extends InstructionsActivity {

    public static Intent newIntent(Activity activity, String type) {
        Intent intent = new Intent(activity, SimulationInstructionsActivity.class);
        intent.putExtra("type", type);
        return intent;
    }

    private static final String TAG = "SimulationInstructionsActivity";

    //region Widgets
    @BindView(R.id.ais_avoid_carte_view)
    View avoidCarteExercisesView;
    /**
     * Its checked state decides the time and question count shown, whether the exam loses its
     * carte part, and the flag passed to ExamActivity.
     */
    @BindView(R.id.ahte_avoid_carte_tbtn)
    ToggleButton avoidCarteExercisesTBTN;
    @BindView(R.id.ai_start_oval_btn)
    Button startBTN;
    @BindView(R.id.lc_time_tv)
    TextView countDownTV;
    @BindView(R.id.ais_num_questions_tv)
    TextView numQuestionsTV;
    @BindView(R.id.ais_time_tv)
    TextView timeTV;
    //endregion

    //region Properties
    private InterstitialAd mInterstitialAd; // Anuncio
    private Preferences preferences;
    //endregion

    //region Constructor & Destructor
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructions_simulation);
        ButterKnife.bind(this);
        // The degree query answers asynchronously. Until it does, the carte option keeps the
        // visibility and enabled state set in the layout.
        fetchDegree();
        fetchExam(getExamType(),1);
        preferences = new Preferences(this);
        // Crear un objeto InterstitialAd
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // Subscribers never get an ad loaded, so startExam only logs for them.
        if (!preferences.getIsSubscribed()) {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }
    //endregion

    //region Public Methods
    @Override
    protected void onNewIntent(Intent intent) {
        // Only defers to the base class. getIntent still returns the original intent, so
        // getExamType keeps reading the first "type" extra.
        super.onNewIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles only Up/Home, by navigating to the declared parent activity. Other items go to
        // the base class.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // This activity is part of the application's task, so simply
                // navigate up to the hierarchical parent activity.

                // Esto navegaría atrás respecto al desdeSameTask
                NavUtils.navigateUpFromSameTask(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    //endregion

    //region Subclasses
    @Override
    protected void startExam() {
        // The carte part is removed from the stored exam before it is passed on, and the toggle
        // state is sent along as a separate flag.
        if (avoidCarteExercisesTBTN.isChecked())
            getExam().removeNavigationCarte();
        startActivity(ExamActivity.newIntent(this, getExam(), avoidCarteExercisesTBTN.isChecked()));
        finish();
        Analytics.sendExamStart();
        // Shown only if the load started in onCreate has finished. Otherwise a debug line is
        // logged.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
    }

    @OnClick(R.id.ahte_info_btn)
    public void gotoInfo() {
        // Opens the info screen without finishing this one, so Back returns here.
        startActivity(new Intent(this, ExamInfoActivity.class));
    }

    @OnClick(R.id.ai_start_oval_btn)
    public void gotoExam() {
        // Locks the toggle once the countdown starts, so the state startExam reads later matches
        // what the user saw.
        avoidCarteExercisesTBTN.setEnabled(false);
        super.gotoExam(countDownTV, countDownTV, startBTN);
    }

    @OnClick(R.id.ahte_avoid_carte_tbtn)
    public void changeAvoidCarte() {
        // Taps that come before the exam is fetched only flip the toggle. The labels are filled
        // when onExam runs and reads the toggle's current state.
        if (hasExam()) {
            changeExamTime(getExam());
            changeExamQuestions(getExam());
        }
    }

    @Override
    protected View getViewForSnack() {
        return findViewById(R.id.view);
    }

    @Override
    protected String getExamType() {
        return getIntent().getStringExtra("type");
    }

    @Override
    protected void onExam(Exam exam) {
        // Fills the time and question labels as soon as the fetched exam arrives, using whatever
        // the toggle shows at that moment.
        if (hasExam()) {
            changeExamTime(exam);
            changeExamQuestions(exam);
        }
    }
    //endregion

    //region Function (Helpers)
    private void changeExamTime(Exam exam) {
        // With the toggle on, the time without navigation is used, otherwise the full exam time.
        // TimeUtil.minutesFor turns either into the text for timeTV.
        String timeAsString = avoidCarteExercisesTBTN.isChecked() ? TimeUtil.minutesFor(exam.getExamTimeWhitoutNavigation())
                : TimeUtil.minutesFor(exam.getExamTime());
        timeTV.setText(timeAsString);
    }

    private void changeExamQuestions(Exam exam) {
        // Follows the same rule for the count. For example, with the toggle on, numQuestionsTV
        // shows numberOfQuestionsWithOutNavigationCarte.
        int numQuestions = avoidCarteExercisesTBTN.isChecked() ? exam.numberOfQuestionsWithOutNavigationCarte() :
                exam.numberOfQuestionsWithNavigationCarte();
        numQuestionsTV.setText(String.valueOf(numQuestions));
    }

    private void fetchDegree() {
        // Reads the first DegreeTable row on the IO scheduler and delivers it on the main thread,
        // where the views can be changed. bindToLifecycle ends the subscription with the activity.
        new Select<>(DegreeTable.class)
                .findFirstRX()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(this::onDegreeFetch, this::onDegreeFetchError);
    }

    private void onDegreeFetch(DegreeTable degreeTable) {
        // For PNB degrees the option is hidden and its toggle disabled. Every other degree shows
        // the option and enables the toggle.
        if (degreeTable.isPNB()) {
            avoidCarteExercisesView.setVisibility(View.GONE);
            avoidCarteExercisesTBTN.setEnabled(false);
        } else {
            avoidCarteExercisesView.setVisibility(View.VISIBLE);
            avoidCarteExercisesTBTN.setEnabled(true);
        }
    }

    private void onDegreeFetchError(Throwable throwable) {
        // Errors while loading the degree are ignored
    }
    //endregion

    //region Subscribe Event
    @Subscribe
    public void onShowDialogBuySubscriptionEvent(DialogBuySubscriptionEvent eventDialogBuySubscriptionEvent) {
        // Closes the screen either way, first posting MoreInfoSubscriptionEvent only if the user
        // accepted.
        if (eventDialogBuySubscriptionEvent.isAcceptedShowInfo()) {
            EventBus.getDefault().post(new MoreInfoSubscriptionEvent());
        }
        finish();
    }
    //endregion
}
