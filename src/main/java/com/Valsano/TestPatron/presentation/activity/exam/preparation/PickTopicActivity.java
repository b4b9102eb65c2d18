/*
 * Lists every lesson in the local database so the user can choose a topic test. onCreate reads the
 * "type" extra, attaches an empty adapter, queries LessonTable on an IO thread with results
 * delivered on the main thread, and loads the degree. Tapping a row logs an analytics event when
 * the degree is known and opens TopicInstructionsActivity for a result. A RESULT_OK coming back
 * from it opens the subscription info screen.
 */
package com.Valsano.TestPatron.presentation.activity.exam.preparation;

import android.app.Activity;
import android.content.ContextParams;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.application.degree.GetDegreeUseCase;
import com.Valsano.TestPatron.domain.image.IconMapper;
import com.Valsano.TestPatron.domain.model.database.model.DegreeTable;
import com.Valsano.TestPatron.domain.model.database.model.LessonTable;
import com.Valsano.TestPatron.global.AndroidApp;
import com.Valsano.TestPatron.presentation.activity.BaseActivity;
import com.Valsano.TestPatron.presentation.activity.subscription.SubscriptionInfoActivity;
import com.bumptech.glide.Glide;

import es.sw.database.core.Select;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PickTopicActivity extends BaseActivity {

    private static final String TAG = PickTopicActivity.class.getSimpleName();

    /**
     * Request code that onActivityResult matches to recognize the topic instructions screen.
     */
    private final int EXAMS_REQUEST = 1;

    public static Intent newIntent(Activity activity, String type) {
        Intent intent = new Intent(activity, PickTopicActivity.class);
        intent.putExtra("type", type);
        return intent;
    }

    @BindView(R.id.aebts_lv)
    ListView listView;

    @BindView(R.id.apc_pb)
    ProgressBar progressBar;

    private TopicAdapter adapter;
    /**
     * Read from the intent in getParams and passed on to TopicInstructionsActivity.
     */
    private String type;
    /**
     * Only used for the analytics label, so a click before it loads still opens the topic but logs
     * nothing.
     */
    private DegreeTable degreeTable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_topic);
        ButterKnife.bind(this);
        getParams();
        setupUI();
        fetchTopics();
        fetchDegree();
    }

    @Override
    public ContextParams getParams() {
        // Stores the extra as a side effect; the returned ContextParams is null.
        type = getIntent().getStringExtra("type");
        return null;
    }

    @OnItemClick(R.id.aebts_lv)
    public void onItemClick(int position) {
        LessonTable lesson = adapter.getItem(position);
        if (degreeTable != null) {
            // The label maps degree name "ma" to "Moto A" and "mb" to "Moto B" and uses any other
            // name unchanged. For example, lesson "Signals" with degree "b" gives "Signals (b)".
            AndroidApp.getAnalyticsEventTracker(this).send("Test por temas", "Iniciado",
                    lesson.getName() + " (" + (degreeTable.getName().equals("ma") ? "Moto A" : (degreeTable.getName().equals("mb") ? "Moto B" : degreeTable.getName())) + ")");
        }
        startActivityForResult(TopicInstructionsActivity.newIntent(this, type, lesson.getKey(), lesson.getName()), EXAMS_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EXAMS_REQUEST) {
            // Only RESULT_OK from this request leads to the subscription screen; any other result
            // or request code is ignored.
            if (resultCode == Activity.RESULT_OK) showDialogBuySubscription();
        }
    }

    private void setupUI() {
        adapter = new TopicAdapter();
        listView.setAdapter(adapter);
    }

    private void fetchTopics() {
        // bindToLifecycle ties the query to the activity's lifecycle, so results are dropped once
        // the activity ends.
        new Select<LessonTable>()
                .from(LessonTable.class)
                .findAllRX()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(lessonTableList -> onFetchedTopicTables(lessonTableList)
                        , e -> onErrorFetchingTopicTables(e));
    }

    private void fetchDegree() {
        new GetDegreeUseCase().pullDegree(this, new GetDegreeUseCase.Callback() {
            @Override
            public void onDegree(DegreeTable degree) {
                degreeTable = degree;
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    private void onFetchedTopicTables(List<LessonTable> tables) {
        // The progress bar is hidden on both success and error, so it never stays spinning.
        adapter.setTopicList(tables);
        progressBar.setVisibility(View.GONE);
    }

    private void onErrorFetchingTopicTables(Throwable e) {
        progressBar.setVisibility(View.GONE);
    }

    private void showDialogBuySubscription() {
        AndroidApp.getAnalyticsEventTracker(this).send("Button", "+info", "Alerta tope diario");
        startActivity(SubscriptionInfoActivity.newIntent(this));
    }

    /**
     * Backs the list with the lessons from the query and shows an icon and a name per row.
     */
    private static class TopicAdapter extends BaseAdapter {
        private List<LessonTable> topicList;

        public TopicAdapter() {
            topicList = new ArrayList<>();
        }

        //--------------------------------------------------------------------

        // Setters
        //--------------------------------------------------------------------

        public void setTopicList(List<LessonTable> topicList) {
            this.topicList = topicList;
            // A null list is replaced with an empty one, so getCount and getItem never dereference
            // null.
            if (this.topicList == null) this.topicList = new ArrayList<>();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return topicList.size();
        }

        @Override
        public LessonTable getItem(int i) {
            return topicList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0; clicks are resolved by position through getItem instead.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses the recycled row view when the list offers one and inflates a new row only
            // otherwise.
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_lesson, viewGroup, false);
            }

            ImageView iconIV = view.findViewById(R.id.rt_iv);
            TextView nameTV = view.findViewById(R.id.rt_tv);

            final LessonTable lessonTable = getItem(i);

            // The icon is chosen by IconMapper from the lesson key and loaded with Glide without
            // animation, so recycled rows do not fade in.
            Glide.with(iconIV.getContext())
                    .load(IconMapper.map(lessonTable.getKey()))
                    .centerCrop()
                    .dontAnimate()
                    .into(iconIV);

            nameTV.setText(lessonTable.getName());

            return view;
        }
    }
}
