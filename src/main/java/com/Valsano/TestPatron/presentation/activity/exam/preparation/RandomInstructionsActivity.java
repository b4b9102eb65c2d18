/*
 * Shows the instructions screen before a random test. onCreate binds the views, asks
 * GetDegreeUseCase for the user's degree to pick the instructions text, and asks the inherited
 * fetchExam for an exam of the type in the intent. An interstitial ad is requested only when the
 * stored preferences say the user is not subscribed. The start button hands the countdown view and
 * button to the inherited gotoExam. startExam opens ExamActivity with the fetched exam and closes
 * this screen. A DialogBuySubscriptionEvent on the event bus also closes it, first posting a
 * MoreInfoSubscriptionEvent when the user accepted.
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

import androidx.core.app.NavUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.application.degree.GetDegreeUseCase;
import com.Valsano.TestPatron.domain.model.api.Exam;
import com.Valsano.TestPatron.domain.model.database.model.DegreeTable;
import com.Valsano.TestPatron.presentation.activity.exam.ExamActivity;
import com.Valsano.TestPatron.services.infrastruture.analitics.Analytics;
import com.Valsano.TestPatron.services.infrastruture.shared.Preferences;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import es.sw.bus.DialogBuySubscriptionEvent;
import es.sw.bus.MoreInfoSubscriptionEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RandomInstructionsActivity extends InstructionsActivity {

    /**
     * Builds the intent that opens this screen. The type is stored under the "type" extra, which
     * getExamType reads back, so both must use the same key.
     */
    public static Intent newIntent(Activity activity, String type) {
        Intent intent = new Intent(activity, RandomInstructionsActivity.class);
        intent.putExtra("type", type);
        return intent;
    }

    @BindView(R.id.ai_start_oval_btn)
    Button startBTN;
    @BindView(R.id.lc_time_tv)
    TextView countDownTV;
    @BindView(R.id.air_instructions_tv)
    TextView instructionsTV;

    //region Properties
    private InterstitialAd mInterstitialAd; // Anuncio
    /**
     * Created with the activity so onCreate can start the degree request at once. onDestroy
     * cancels whatever request it still holds.
     */
    private GetDegreeUseCase getDegreeUseCase = new GetDegreeUseCase();
    private Preferences preferences;

    //endregion
    //region Constructor & Destructor
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructions_random);
        ButterKnife.bind(this);
        // Both requests run after ButterKnife.bind, because the degree callback writes into
        // instructionsTV, which only bind sets.
        getDegree();
        fetchExam(getExamType(),2);
        preferences = new Preferences(this);
        // Crear un objeto InterstitialAd
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // Subscribers never get an ad loaded, so isLoaded in startExam stays false for them and
        // the show step is skipped.
        if (!preferences.getIsSubscribed()) {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the degree request started in onCreate before the base class tears the activity
        // down.
        getDegreeUseCase.cancel();
        super.onDestroy();
    }
    //endregion

    //region Public Methods
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Up/Home item is handled here, by navigating to the parent activity declared for
        // this one. Every other item falls through to the base implementation.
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
        // Passes on the exam stored by the inherited fetchExam. The activity then finishes, so
        // Back from the exam does not return to these instructions.
        startActivity(ExamActivity.newIntent(this, getExam()));
        finish();
        Analytics.sendTestRandomStart();
        // The interstitial is shown only if the load started in onCreate has completed. Otherwise
        // a debug line is logged and the exam goes on without an ad.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
    }

    @OnClick(R.id.ai_start_oval_btn)
    public void gotoExam() {
        // ButterKnife routes start-button clicks here through the generated binding, and this
        // delegates to the inherited gotoExam with this layout's views.
        super.gotoExam(countDownTV, countDownTV, startBTN);
    }

    @Override
    protected View getViewForSnack() {
        // Snackbars raised by the base class are anchored to the view with id view in this layout.
        return findViewById(R.id.view);
    }

    @Override
    protected String getExamType() {
        // Returns null when the intent was not built through newIntent, because the "type" extra
        // is then absent.
        return getIntent().getStringExtra("type");
    }

    /**
     * Left empty because nothing on this screen depends on the fetched exam's content.
     */
    @Override
    protected void onExam(Exam exam) {
    }
    //endregion

    //region Function (Helpers)

    private void getDegree(){
        // The text comes from the first flag that matches, in this order: isPerOrPerReduced, then
        // isYachtCaptain, then isYachtPatron, and otherwise the generic text. A degree with
        // several flags set gets the earliest one.
        getDegreeUseCase.pullDegree(this, new GetDegreeUseCase.Callback() {
            @Override
            public void onDegree(DegreeTable degreeTable) {
                if(degreeTable.isPerOrPerReduced()){
                    instructionsTV.setText(getResources().getString(R.string.exam_random_info_per_or_pnb));
                } else if(degreeTable.isYachtCaptain()){
                    instructionsTV.setText(getResources().getString(R.string.exam_random_info_yacht_captain));
                } else if(degreeTable.isYachtPatron()){
                    instructionsTV.setText(getResources().getString(R.string.exam_random_info_yacht_patron));
                }else {
                    instructionsTV.setText(getResources().getString(R.string.exam_random_info));
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Qualified with the outer class because the anonymous Callback declares its own
                // onError. An unqualified call would recurse into itself.
                RandomInstructionsActivity.this.onError(throwable, false);
            }
        });
    }
    //endregion

    //region Subscribe Event
    @Subscribe
    public void onShowDialogBuySubscriptionEvent(DialogBuySubscriptionEvent eventDialogBuySubscriptionEvent) {
        // The screen closes either way. The MoreInfoSubscriptionEvent is posted only when the user
        // chose to see the subscription info.
        if (eventDialogBuySubscriptionEvent.isAcceptedShowInfo()) {
            EventBus.getDefault().post(new MoreInfoSubscriptionEvent());
        }
        finish();
    }
    //endregion
}
