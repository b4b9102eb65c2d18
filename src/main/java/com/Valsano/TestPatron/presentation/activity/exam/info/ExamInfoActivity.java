/*
 * Shows an evaluation summary for the stored degree. On creation it reads all lesson rows and the
 * first degree row from the local database off the main thread, then pairs them. Back on the main
 * thread it turns the pair into evaluation items for a vertical list. The progress bar stays
 * visible until the data arrives or the load fails, and on success the action bar title becomes
 * the degree name. The Up button closes the screen instead of navigating to a parent.
 */
package com.Valsano.TestPatron.presentation.activity.exam.info;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.domain.info.EvaluationItemConverter;
import com.Valsano.TestPatron.domain.model.app.EvaluationItem;
import com.Valsano.TestPatron.domain.model.database.model.DegreeTable;
import com.Valsano.TestPatron.domain.model.database.model.LessonTable;
import com.Valsano.TestPatron.presentation.activity.BaseActivity;
import com.Valsano.TestPatron.presentation.adapter.info.InfoAdapter;

import es.sw.database.core.Select;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class ExamInfoActivity
        extends BaseActivity {
    private static final String TAG = "ExamInfoActivity";

    @BindView(R.id.aei_pb)
    ProgressBar progressBar;

    @BindView(R.id.aei_rv)
    RecyclerView recyclerView;

    /**
     * Assigned only once the data arrives, so until then the list has no adapter.
     */
    private InfoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_exam_info);

        // Views must be bound before any callback touches progressBar or recyclerView.
        ButterKnife.bind(this);
        fetchData();

        showBackInActionBar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    private void fetchData() {
        Select<LessonTable> selectLessons = new Select<>().from(LessonTable.class);
        Select<DegreeTable> selectDegree = new Select<>().from(DegreeTable.class);

        // zip emits only when both queries have produced a value, pairing the lesson list with the
        // degree. The map keys "degree" and "lessons" must match the lookups in onFetchData. Work
        // runs on the IO scheduler, results are delivered on the main thread, and bindToLifecycle
        // drops the subscription as the activity's lifecycle ends, so callbacks do not reach a
        // finished screen.
        Observable.zip(selectLessons.findAllRX(),
                selectDegree.findFirstRX(),
                new Func2<List<LessonTable>, DegreeTable, HashMap<String, Object>>() {
                    @Override
                    public HashMap<String, Object> call(List<LessonTable> lessons, DegreeTable degreeTable) {
                        HashMap<String, Object> map = new HashMap<>();

                        map.put("degree", degreeTable);
                        map.put("lessons", lessons);
                        return map;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(hashMap -> {
                    this.onFetchData(hashMap);
                }, throwable -> {
                    this.onErrorFetchData(throwable);
                });
    }

    /**
     * On failure only the spinner is hidden; the list stays empty and no message is shown.
     */
    private void onErrorFetchData(Throwable throwable) {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * The unchecked casts rely on fetchData storing a DegreeTable under "degree" and a
     * List<LessonTable> under "lessons".
     */
    @SuppressWarnings("unchecked")
    private void onFetchData(HashMap<String, Object> map) {
        DegreeTable degreeTable = (DegreeTable) map.get("degree");
        List<LessonTable> lessonTables = (List<LessonTable>) map.get("lessons");

        EvaluationItemConverter converter = new EvaluationItemConverter(getResources(),
                degreeTable,
                lessonTables);
        setupUI(converter.create());

        setActionBarTitle(degreeTable);
    }

    private void setActionBarTitle(DegreeTable degreeTable) {
        ActionBar actionBar = getSupportActionBar();

        // getSupportActionBar returns null when the theme has no action bar, so the title is set
        // only when one exists.
        if (actionBar != null) {
            actionBar.setTitle(degreeTable.getName());
        }
    }

    private void setupUI(List<EvaluationItem> items) {
        progressBar.setVisibility(View.GONE);

        adapter = new InfoAdapter(this, items);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }
}
