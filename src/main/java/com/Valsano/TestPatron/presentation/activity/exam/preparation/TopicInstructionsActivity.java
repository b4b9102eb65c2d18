/*
 * Shows the instructions screen before a test on a single lesson. The intent carries the exam
 * type, lesson key and lesson name. onCreate passes the type and key to the inherited fetchExam,
 * writes the lesson name after a fixed info string, and requests an interstitial ad only for users
 * who are not subscribed. startExam opens ExamActivity with the fetched exam plus the lesson name
 * and key. A DialogBuySubscriptionEvent closes the screen and reports the user's choice to the
 * caller as the activity result.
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
import com.Valsano.TestPatron.domain.model.api.Exam;
import com.Valsano.TestPatron.presentation.activity.exam.ExamActivity;
import com.Valsano.TestPatron.services.infrastruture.analitics.Analytics;
import com.Valsano.TestPatron.services.infrastruture.shared.Preferences;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import es.sw.bus.DialogBuySubscriptionEvent;

import org.greenrobot.eventbus.Subscribe;

public class TopicInstructionsActivity extends InstructionsActivity {


    /**
     * All three extras are set here because getExamType, getKey and getLesson read them back by
     * these keys. Any extra left unset reads as null.
     */
    public static Intent newIntent(Activity activity, String type,String lessonKey, String lessonName) {
        Intent intent = new Intent(activity, TopicInstructionsActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("lesson_key", lessonKey);
        intent.putExtra("lesson_name", lessonName);
        return intent;
    }

    @BindView(R.id.ai_start_oval_btn)
    Button startBTN;
    @BindView(R.id.lc_time_tv)
    TextView countDownTV;
    @BindView(R.id.ait_info_tv)
    TextView infoTV;
    private InterstitialAd mInterstitialAd; // Anuncio
    private Preferences preferences;

    //region Constructor & Destructor
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructions_topic);
        ButterKnife.bind(this);
        // Both arguments come from extras set in newIntent, through getExamType and the overridden
        // getKey.
        fetchExam(getExamType(),getKey(),2);
        setupUI();
        preferences = new Preferences(this);
        // Crear un objeto InterstitialAd
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        if (!preferences.getIsSubscribed()) {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    //endregion

    //region Private Methods
    private void setupUI(){
        // Joins the info string and the lesson name with one space. For example, "Topic test:" and
        // "Tides" give "Topic test: Tides". A missing lesson name prints as "null".
        String itemInfo = String.format("%s %s", getResources().getString(R.string.exam_topic_info), getLesson());
        infoTV.setText(itemInfo);
    }
    //endregion

    //region Public Methods
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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
        // ExamActivity receives the lesson name and key along with the exam. This screen then
        // finishes, so Back does not return to it.
        startActivity(ExamActivity.newIntent(this, getExam(), getLesson(), getKey()));
        finish();
        Analytics.sendTestTopicStart();
        // Shown only for a completed load, which happens only for users who are not subscribed.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
    }

    @OnClick(R.id.ai_start_oval_btn)
    public void gotoExam() {
        super.gotoExam(countDownTV, countDownTV, startBTN);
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
    protected String getKey() {
        // Overrides the base getKey so that fetchExam receives the lesson key from the intent.
        return getIntent().getStringExtra("lesson_key");
    }

    @Override
    protected void onExam(Exam exam) {
    }
    //endregion

    //region Function (Helpers)
    private String getLesson() {
        return getIntent().getStringExtra("lesson_name");
    }
    //endregion

    //region Subscribe Event
    @Subscribe
    public void onShowDialogBuySubscriptionEvent(DialogBuySubscriptionEvent eventDialogBuySubscriptionEvent) {
        // The caller sees RESULT_OK when the user accepted and RESULT_CANCELED otherwise, but only
        // if it started this screen for a result.
        if (eventDialogBuySubscriptionEvent.isAcceptedShowInfo()) {
            setResult(RESULT_OK);
        }else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
    //endregion
}
