/*
 * Builds per-lesson statistics from all stored questions and all lessons and lists them. Both
 * tables are read by separate observables, zipped into one map and passed to
 * GlobalLessonStatistics, whose result list feeds the adapter on the main thread. The progress bar
 * hides on success or failure, and emptyTV appears whenever the list has nothing to show.
 */
package com.Valsano.TestPatron.presentation.activity.statistics;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.NavUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.domain.model.database.model.LessonTable;
import com.Valsano.TestPatron.domain.model.database.model.QuestionTable;
import com.Valsano.TestPatron.domain.statistics.GlobalLessonStatistics;
import com.Valsano.TestPatron.domain.statistics.LessonStatistics;
import com.Valsano.TestPatron.presentation.activity.BaseActivity;
import com.Valsano.TestPatron.presentation.adapter.ClassifacationStatsAdapter;

import es.sw.database.core.Select;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class LessonStatisticsActivity extends BaseActivity {

  private static final String TAG = "LessonStatisticsActivity";

  @BindView(R.id.acs_pb) ProgressBar progressBar;
  @BindView(R.id.acs_lv) ListView listView;
  @BindView(R.id.acs_tv) TextView emptyTV;
  /**
   * Created with the activity but filled only when data arrives, so the list view has no adapter
   * until then.
   */
  private ClassifacationStatsAdapter adapter = new ClassifacationStatsAdapter();

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fragment_topic_statistics);
    ButterKnife.bind(this);
    fetchQuestions();
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        NavUtils.navigateUpFromSameTask(this);
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  /**
   * Queries and statistics building run on Schedulers.io(); results are delivered on the main
   * thread through BaseActivity's bindToLifecycle.
   */
  private void fetchQuestions(){
    Select<QuestionTable> selectQuestions = new Select<QuestionTable>(QuestionTable.class);
    Select<LessonTable> selectLessons = new Select<>(LessonTable.class);
    // zip waits for one emission from each query and pairs them; the keys "lessons" and
    // "questionTables" must match the keys read in flatMap.
    Observable.zip(selectQuestions.findAllRX(), selectLessons.findAllRX(), new Func2<List<QuestionTable>, List<LessonTable>, Map<String, Object>>() {
      @Override public Map<String, Object> call(List<QuestionTable> questionTables, List<LessonTable> lessonTables) {
        Map<String, Object> items = new HashMap<String, Object>();
        items.put("lessons", lessonTables);
        items.put("questionTables", questionTables);
        return items;
      }
    }).flatMap(new Func1<Map<String, Object>, Observable<GlobalLessonStatistics>>() {
      // The casts are unchecked because the map holds Object values; they hold as long as the
      // entries come from the zip function above.
      @SuppressWarnings("unchecked") @Override public Observable<GlobalLessonStatistics> call(Map<String, Object> items) {
        GlobalLessonStatistics globalLessonStatistics = new GlobalLessonStatistics((List<QuestionTable>)items.get("questionTables"),
                (List<LessonTable>)items.get("lessons"));
        return globalLessonStatistics.buildRX();
      }
    }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(this.<GlobalLessonStatistics>bindToLifecycle())
            .subscribe(new Action1<GlobalLessonStatistics>() {
              @Override public void call(GlobalLessonStatistics globalLessonStatistics) {
                LessonStatisticsActivity.this.onFetchQuestions(globalLessonStatistics.getLessonStatisticsList());
              }
            }, new Action1<Throwable>() {
              @Override public void call(Throwable throwable) {
                LessonStatisticsActivity.this.onErrorFetchQuestions(throwable);
              }
            });
  }

  private void onFetchQuestions(List<LessonStatistics> lessonStatistics){
    progressBar.setVisibility(View.GONE);
    // The list is set before the adapter is attached, so the first layout already shows the
    // statistics.
    adapter.setLessonStatisticsList(lessonStatistics);
    listView.setAdapter(adapter);
    // An empty statistics list shows emptyTV in place of the rows.
    listView.setEmptyView(emptyTV);
  }

  private void onErrorFetchQuestions(Throwable throwable){
    progressBar.setVisibility(View.GONE);
    // With no adapter attached the ListView counts as empty, so emptyTV is shown after a failed
    // load.
    listView.setEmptyView(emptyTV);
  }

  @Override protected void onResume() {
    super.onResume();
    branchLOGIC(true, null);
  }

}
