/*
 * Shows an evaluation summary for an Exam passed in through the launching Intent, building the
 * list synchronously with no database or network work. newIntent stores the exam under "params",
 * and onCreate reads it back with getParams before calling process. process builds the header,
 * degree, module and lesson items and hands them to an InfoAdapter. The Up button closes the
 * screen.
 */
package com.Valsano.TestPatron.presentation.activity.exam.info;

import android.app.Activity;
import android.content.ContextParams;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.domain.model.api.Exam;
import com.Valsano.TestPatron.domain.model.api.Lesson;
import com.Valsano.TestPatron.domain.model.app.DegreeWithModulesEvaluation;
import com.Valsano.TestPatron.domain.model.app.EvaluationItem;
import com.Valsano.TestPatron.domain.model.app.HeaderEvaluation;
import com.Valsano.TestPatron.domain.model.app.LessonWithLimitationsEvaluation;
import com.Valsano.TestPatron.domain.model.app.LessonWithoutLimitationsEvaluation;
import com.Valsano.TestPatron.domain.model.app.ModuleEvaluation;
import com.Valsano.TestPatron.presentation.activity.BaseActivity;
import com.Valsano.TestPatron.presentation.adapter.info.InfoAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewExamInfoActivity
        extends BaseActivity {
    private static final String TAG = "NewExamInfoActivity";

    private Exam exam;

    @BindView(R.id.aei_pb)
    ProgressBar progressBar;

    @BindView(R.id.aei_rv)
    RecyclerView recyclerView;

    public static Intent newIntent(Activity activity, Exam exam) {
        Intent intent = new Intent(activity, NewExamInfoActivity.class);

        // The key "params" must match the one read in getParams; the Exam travels as a Parcelable
        // extra.
        intent.putExtra("params", exam);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_exam_info);

        ButterKnife.bind(this);

        // getParams must run before process, which dereferences exam.
        getParams();
        process();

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

    /**
     * Reads the exam as a side effect and returns null, so callers get no ContextParams from here.
     */
    @Override
    public ContextParams getParams() {
        exam = getIntent().getParcelableExtra("params");
        return null;
    }

    /**
     * Builds the list in a fixed order: a global header, the degree, and every lesson of every
     * degree module. Then comes one section per module, each with its own header, module item and
     * lessons. For example, a degree with 2 modules of 3 lessons each yields 1 + 1 + 6 + 2 × (1 +
     * 1 + 3) = 18 items.
     */
    private void process() {
        List<EvaluationItem> items = new ArrayList<>();
        HeaderEvaluation headerEvaluation;
        String title;

        // The header count comes from exam.getModules(), while the loops below walk
        // exam.getDegree().getModules().
        title = String.format(getResources().getString(R.string.globally),
                String.valueOf(exam.getModules().size()));
        headerEvaluation = new HeaderEvaluation(title);
        items.add(headerEvaluation);

        items.add(new DegreeWithModulesEvaluation(exam.getDegree()));

        for (com.Valsano.TestPatron.domain.model.api.Module module : exam.getDegree().getModules()) {
            for (Lesson l : module.getLessons()) {
                // In the global section a lesson flagged by applyIfSingleModule is shown without
                // limitations; in the per-module sections below, every lesson is shown with
                // limitations.
                if (l.applyIfSingleModule()) {
                    items.add(new LessonWithoutLimitationsEvaluation(l));
                } else {
                    items.add(new LessonWithLimitationsEvaluation(l));
                }
            }
        }

        for (com.Valsano.TestPatron.domain.model.api.Module module : exam.getDegree().getModules()) {
            headerEvaluation = new HeaderEvaluation(module.getName());
            items.add(headerEvaluation);

            items.add(new ModuleEvaluation(module));

            for (Lesson l : module.getLessons()) {
                items.add(new LessonWithLimitationsEvaluation(l));
            }
        }

        setupUI(items);
        setActionBarTitle(exam.getDegree().name);
    }

    private void setupUI(List<EvaluationItem> items) {
        // process runs synchronously, so the spinner is hidden as soon as the list is built.
        progressBar.setVisibility(View.GONE);

        InfoAdapter adapter = new InfoAdapter(this, items);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }
}
