package com.Valsano.TestPatron.presentation.activity.exam.info;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Valsano.TestPatron.R;

public class NewExamInfoActivity_ViewBinding
        implements Unbinder {
    private NewExamInfoActivity target;

    public NewExamInfoActivity_ViewBinding(NewExamInfoActivity target) {
        // With no root given, views are looked up from the window's decor view, so setContentView
        // must already have run.
        this(target, target.getWindow().getDecorView());
    }

    public NewExamInfoActivity_ViewBinding(NewExamInfoActivity target, View source) {
        this.target = target;

        // Binds the ids aei_rv and aei_pb, the same layout ids ExamInfoActivity uses; a missing id
        // or wrong view type makes the lookup fail.
        target.recyclerView = Utils.findRequiredViewAsType(source,
                R.id.aei_rv,
                "field 'recyclerView'",
                RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source,
                R.id.aei_pb,
                "field 'progressBar'",
                ProgressBar.class);
    }

    @Override
    public void unbind() {
        NewExamInfoActivity target = this.target;

        // Clearing target first makes a second unbind throw rather than repeat the clearing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.progressBar = null;
    }
}
