/*
 * Shows a DegreeWithModulesEvaluation in the same exam summary row and holder as
 * DegreeAdapterDelegate. The values come from the api Degree the item wraps, with getExamTime
 * filling the time field. It holds no activity: the inflater comes from the parent at creation and
 * resources from the row's context at bind.
 */
package com.Valsano.TestPatron.presentation.adapter.info.delegate;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.domain.model.api.Degree;
import com.Valsano.TestPatron.domain.model.app.DegreeWithModulesEvaluation;
import com.Valsano.TestPatron.domain.model.app.EvaluationItem;
import com.Valsano.TestPatron.presentation.adapter.info.holder.DegreeViewHolder;
import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import java.util.List;

public class DegreeWithModulesAdapterDelegate extends AbsAdapterDelegate<List<EvaluationItem>> {

    public DegreeWithModulesAdapterDelegate(int viewType) {
        super(viewType);
    }

    @Override
    public boolean isForViewType(@NonNull List<EvaluationItem> items, int position) {
        // Claims only DegreeWithModulesEvaluation items, which keeps the casts in onBindViewHolder
        // valid.
        return items.get(position) instanceof DegreeWithModulesEvaluation;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new DegreeViewHolder(inflater.inflate(R.layout.row_info_exam, parent, false));
    }

    @Override
    public void onBindViewHolder(
            @NonNull List<EvaluationItem> items,
            int position,
            @NonNull RecyclerView.ViewHolder holder) {
        DegreeViewHolder vh = (DegreeViewHolder) holder;
        DegreeWithModulesEvaluation item = (DegreeWithModulesEvaluation) items.get(position);
        Degree degree = item.data();

        // Resources are looked up on each bind from the row's own context, since no activity is
        // held.
        Resources res = holder.itemView.getContext().getResources();

        // Exam time goes into info_minutes. The counts below go through String.valueOf so that
        // setText does not treat them as resource ids.
        vh.maxTimeTV.setText(String.format(res.getString(R.string.info_minutes), degree.getExamTime()));
        vh.numQuestionsTV.setText(String.valueOf(degree.getNumberOfQuestions()));
        vh.minSuccessTV.setText(String.valueOf(degree.getMinimunNumberOfCorretAnswers()));
        vh.maxErrorsTV.setText(String.valueOf(degree.getWrongAnswersPermited()));
    }
}
