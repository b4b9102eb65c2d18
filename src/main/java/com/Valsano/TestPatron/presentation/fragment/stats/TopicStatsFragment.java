/*
 * Lists statistics per lesson. All questions and the lessons ordered by position come from two
 * observables that zip pairs into one map. flatMap turns that map into a GlobalLessonStatistics on
 * the io scheduler, and its LessonStatistics list goes to the adapter on the main thread. New-exam
 * and statistics-changed broadcasts from the base class rerun the same fetch. On error the adapter
 * is reset and the empty text view is attached to the list.
 */
package com.Valsano.TestPatron.presentation.fragment.stats;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.domain.model.database.model.LessonTable;
import com.Valsano.TestPatron.domain.model.database.model.QuestionTable;
import com.Valsano.TestPatron.domain.statistics.GlobalLessonStatistics;
import com.Valsano.TestPatron.domain.statistics.LessonStatistics;
import com.Valsano.TestPatron.presentation.adapter.ClassifacationStatsAdapter;

import es.sw.database.core.Select;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class TopicStatsFragment extends BaseStatsFragment {

    public static TopicStatsFragment newInstance(){
        return new TopicStatsFragment();
    }

    public static final String TAG = "TopicStatsFragment";

    /**
     * Bound in onViewCreated and set to null by unbind in onDestroy.
     */
    @BindView(R.id.acs_lv) ListView listView;
    @BindView(R.id.acs_pb) ProgressBar progressBar;
    @BindView(R.id.acs_tv) TextView emptyTV;
    private Unbinder unbinder;
    /**
     * Created by setupUI for each new view, and every fetch result is handed to this same
     * instance.
     */
    private ClassifacationStatsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_topic_statistics, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // setupUI must run before fetchQuestions, since both result handlers dereference adapter.
        setupUI();
        fetchQuestions();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(unbinder != null) unbinder.unbind();
    }

    @Override
    protected void onNewExam() {
        fetchQuestions();
    }

    @Override
    protected void onStatisticsChanged() {
        fetchQuestions();
    }

    private void setupUI(){
        adapter = new ClassifacationStatsAdapter();
    }

    private void fetchQuestions(){
        Select<QuestionTable> selectQ = new Select<>(QuestionTable.class);
        Select<LessonTable> selectL = new Select<>(LessonTable.class);
        // zip waits for one emission from each query before building the map. Lessons come ordered
        // by their position column.
        Observable.zip(selectQ.findAllRX(), selectL.orderByRX("position", true),
                new Func2<List<QuestionTable>, List<LessonTable>, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> call(List<QuestionTable> questionTables, List<LessonTable> lessonTables) {
                        // The map carries both lists to flatMap under the keys lessons and
                        // questionTables. Those keys must match the get calls below, or the casts
                        // receive null.
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("lessons", lessonTables);
                        map.put("questionTables", questionTables);
                        return map;
                    }
                })

                .flatMap(map -> {
                    List<QuestionTable> questions = (List<QuestionTable>)map.get("questionTables");
                    List<LessonTable> lessons = (List<LessonTable>)map.get("lessons");
                    // The unchecked casts rely on the map built just above. Building the
                    // statistics here keeps that work on the io scheduler.
                    return new GlobalLessonStatistics(questions, lessons).buildRX();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(
                        stats -> onFetchQuestions(stats.getLessonStatisticsList()),
                        this::onErrorFetchQuestions
                );
    }

    private void onFetchQuestions(List<LessonStatistics> list){
        progressBar.setVisibility(View.GONE);
        adapter.setLessonStatisticsList(list);
        // setEmptyView makes the ListView show emptyTV in place of rows whenever the adapter has
        // none.
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyTV);
    }

    private void onErrorFetchQuestions(Throwable error){
        progressBar.setVisibility(View.GONE);
        adapter.setLessonStatisticsList();
        // If no adapter was ever attached, as when the first fetch fails, the ListView also counts
        // as empty and shows emptyTV.
        listView.setEmptyView(emptyTV);
    }


}
