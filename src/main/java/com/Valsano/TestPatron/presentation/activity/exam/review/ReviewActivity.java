/*
 * Lists every question of a finished exam so the user can check their answers. The DoneExam
 * arrives as the "exam" intent extra and feeds ReviewAdapter. ReviewRowHolder fills each row with
 * the question, an optional image, the correct answer and the user's response. A tap expands one
 * row, and a long press opens a dialog of refusal reasons; the chosen reason is sent with
 * RefuseQuestionUseCase. For users without a subscription, an interstitial ad is requested and
 * then shown by a delayed check posted on adHandler.
 */
package com.Valsano.TestPatron.presentation.activity.exam.review;

import android.app.Activity;
import android.content.Context;
import android.content.ContextParams;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.NavUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.domain.exam.DoneExam;
import com.Valsano.TestPatron.domain.exam.QuestionResponse;
import com.Valsano.TestPatron.domain.model.api.Question;
import com.Valsano.TestPatron.global.AndroidApp;
import com.Valsano.TestPatron.presentation.activity.BaseActivity;
import com.Valsano.TestPatron.presentation.activity.ImagesSingleton;
import com.Valsano.TestPatron.services.infrastruture.shared.Preferences;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.joanzapata.iconify.widget.IconTextView;

public class ReviewActivity extends BaseActivity {

    private ReviewAdapter adapter;
    private DoneExam doneExam;
    private Preferences preferences;
    /**
     * A new instance is created on each loadAd call, so every retry replaces the earlier one.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * All pending ad checks are posted to this handler, so onDestroy can cancel them in one call.
     */
    private final Handler adHandler = new Handler();

    public static Intent newIntent(Activity src, DoneExam doneExam) {
        Intent intent = new Intent(src, ReviewActivity.class);
        // The key "exam" must match the one getParams reads and the one the result screen
        // forwards.
        intent.putExtra("exam", doneExam);
        return intent;
    }

    @BindView(R.id.era_lv)
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_review);
        // The views must be bound before setup hands the adapter to listView.
        ButterKnife.bind(this);

        preferences = new Preferences(this);

        fetchUser();

        // getParams has to run before setup, since the adapter is built from the doneExam that it
        // reads.
        getParams();
        setup();

        sendEvent();

        loadAd();

    }
    private void loadAd(){
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Subscribers get no ad request and no delayed check at all.
        if (!preferences.getIsSubscribed()) {
            if (!mInterstitialAd.isLoading()) {
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);
            }
            // showAd checks 3.5 s later. If the ad has not loaded by then, loadAd runs again and
            // schedules another check, so this repeats until an ad is shown or the screen is
            // destroyed.
            showAd();
        }
    }

    private void showAd(){

        // adHandler binds to the looper of the thread that built the activity, the main thread, so
        // show() runs on the UI thread.
        adHandler.postDelayed(new Runnable(){
            public void run(){
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                    loadAd();
                }
            }
        }, 3500);

    }
    @Override
    protected void onDestroy() {
        // Passing null removes every pending runnable, so no ad check calls show or loadAd after
        // the activity is destroyed.
        adHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void sendEvent() {
        AndroidApp.getAnalyticsEventTracker(this).screen("Revisión");
    }

    private void fetchUser() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Close goes up to the declared parent and clears this screen and anything above it.
            // Home only finishes this activity and returns to whatever lies beneath it in the back
            // stack.
            case R.id.action_close: {
                NavUtils.navigateUpFromSameTask(this);
                return true;
            }
            case android.R.id.home: {
                this.finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public ContextParams getParams() {
        // Reads the exam passed in by newIntent; onCreate does not use the return value.
        doneExam = getIntent().getParcelableExtra("exam");
        return null;
    }

    private void setup() {
        adapter = new ReviewAdapter(doneExam);
        listView.setAdapter(adapter);
    }

    private class ReviewAdapter extends BaseAdapter {

        private static final int COLLAPSED = 0;
        private static final int EXPANDED = 1;
        private DoneExam doneExam;
        /**
         * -1 means that no row is expanded, and at most one position is expanded at a time.
         */
        private int selectedItem = -1;

        ReviewAdapter(DoneExam doneExam) {
            this.doneExam = doneExam;
        }

        /**
         * Redraws the whole list, so the newly chosen row switches to the expanded layout and the
         * previous one goes back to collapsed. Choosing the row that is already expanded leaves it
         * expanded.
         */
        void setSelectedItem(int selectedItem) {
            this.selectedItem = selectedItem;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return doneExam.getExam().getQuestionList().size();
        }

        @Override
        public Question getItem(int position) {
            return doneExam.getExam().getQuestionList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0L;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types let ListView keep separate recycle pools for collapsed and expanded
            // rows.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // For example, after a tap on position 4, position 4 reports EXPANDED and every other
            // row reports COLLAPSED.
            return selectedItem == position ? EXPANDED : COLLAPSED;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Recycled views are matched by view type, so a non-null convertView already has the
            // layout this position needs. Inflation and a new holder are only needed for views
            // that are created fresh.
            if (convertView == null) {
                int type = getItemViewType(position);
                if (type == COLLAPSED) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_review_collapsed, parent, false);
                } else if (type == EXPANDED) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_review_expanded, parent, false);
                } else {
                    throw new RuntimeException("OUCH!!!, getItemViewType returns a type not handled ");
                }
                // The holder is created once for each inflated row and reused every time that row
                // is filled again.
                convertView.setTag(new ReviewRowHolder(convertView));
            }

            Question question = getItem(position);
            // Responses are looked up by question id, not by position.
            QuestionResponse questionResponse = doneExam.getQuestionResponse(question.getId());

            ((ReviewRowHolder) convertView.getTag()).setData(position, question, questionResponse);

            return convertView;
        }

    }

    @OnItemClick(R.id.era_lv)
    public void onExpandedRow(int position) {
        adapter.setSelectedItem(position);
    }

    @OnItemLongClick(R.id.era_lv)
    public boolean onRefuseQuestion(int position) {
        showRefusePopup(position);
        // Returning true consumes the long press, so the ListView does not also report it as a tap
        // that would expand the row.
        return true;
    }

    private void showRefusePopup(final int position) {
        new MaterialDialog.Builder(this)
                .title(R.string.refuse_title)
                .titleGravity(GravityEnum.CENTER)
                .content(R.string.refuse_description)
                .contentGravity(GravityEnum.CENTER)
                .items(R.array.refuseQuestion)
                .itemsColorRes(R.color.navy)
                .itemsGravity(GravityEnum.CENTER)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // which is the index into the same string array the dialog lists, so the
                        // text of the picked reason is sent as the observations.
                        refuseQuestion(position, getResources().getStringArray(R.array.refuseQuestion)[which]);
                    }
                })
                .negativeText(R.string.refuse_question_cancel)
                .show();
    }

    private void refuseQuestion(int position, String observations) {
        // The adapter maps the list position back to its question, and the question's id selects
        // the user's response.
        Question question = adapter.getItem(position);

        QuestionResponse questionResponse = doneExam.getQuestionResponse(question.getId());
        RefuseQuestionUseCase refuseQuestionUseCase = new RefuseQuestionUseCase();
        refuseQuestionUseCase.refuse(this, questionResponse, observations, new RefuseQuestionUseCase.Callback() {
            @Override
            public void onRefused() {
                showSnack(getResources().getString(R.string.refuse_correctly));
            }

            @Override
            public void onError(Throwable throwable) {
                ReviewActivity.this.onError(throwable, false);
            }
        });
    }

    /**
     * Caches a row's child views, found once by id, so filling a recycled row needs no further
     * lookups.
     */
    static class ReviewRowHolder {

        View contentView;
        LinearLayout failLL;
        TextView questionTV;
        ImageView imageIV;
        TextView successTV;
        TextView failTV;
        TextView questionNumberTV;
        IconTextView successITV;
        IconTextView errorITV;

        ReviewRowHolder(View rowView) {

            this.contentView = rowView;
            this.failLL = rowView.findViewById(R.id.rr_fail_ll);
            this.questionTV = rowView.findViewById(R.id.rr_question_tv);
            this.imageIV = rowView.findViewById(R.id.rr_question_image);
            this.successTV = rowView.findViewById(R.id.rr_success_tv);
            this.failTV = rowView.findViewById(R.id.rr_fail_tv);
            this.questionNumberTV = rowView.findViewById(R.id.rr_question_number_tv);
            this.successITV = rowView.findViewById(R.id.rrc_success_itv);
            this.errorITV = rowView.findViewById(R.id.rrc_error_itv);

        }

        void setData(int position, Question question, QuestionResponse questionResponse) {

            // Positions are zero-based, so the first row shows 1.
            questionNumberTV.setText(String.valueOf(position + 1));
            questionTV.setText(question.getText());


            // Without a stored image the image view is hidden, so a recycled row does not keep an
            // earlier picture on screen.
            if (ImagesSingleton.instance().hasImage(question.getId())) {
                try {
                    // Images are stored as Base64 text. Malformed input throws
                    // IllegalArgumentException, which is caught so the row shows no image and the
                    // rest of it is still filled.
                    byte[] imgByte = Base64.decode(ImagesSingleton.instance().getImage(Integer.valueOf(question.getId())), Base64.DEFAULT);
                    Glide.with(imageIV.getContext())
                            .load(imgByte)
                            .asBitmap()
                            .fitCenter()
                            .into(imageIV);
                    imageIV.setVisibility(View.VISIBLE);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    imageIV.setVisibility(View.GONE);
                }
            } else {
                imageIV.setVisibility(View.GONE);
            }

            // The correct answer is shown whatever the user answered.
            successTV.setText(question.getCorrectAnswer().getText());

            Context context = contentView.getContext();
            // Each branch sets the visibility of the failure block and of both icons, because a
            // recycled row may still carry the state of another question.
            if (questionResponse.isSuccess()) {

                failLL.setVisibility(View.GONE);
                errorITV.setVisibility(View.INVISIBLE);
                successITV.setVisibility(View.VISIBLE);

            } else if (questionResponse.isError()) {

                failLL.setVisibility(View.VISIBLE);
                errorITV.setVisibility(View.VISIBLE);
                successITV.setVisibility(View.INVISIBLE);
                // The text of the chosen answer is found by its id among the question's answers.
                failTV.setText(question.getAnswerById(questionResponse.getAnswer().getId()).getText());
            } else if (questionResponse.isBlank()) {

                failLL.setVisibility(View.VISIBLE);
                errorITV.setVisibility(View.VISIBLE);
                successITV.setVisibility(View.INVISIBLE);
                // A blank question reuses the failure block with a fixed text in place of an
                // answer.
                failTV.setText(context.getResources().getString(R.string.review_blank_question));
            }
        }
    }
}
