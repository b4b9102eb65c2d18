/*
 * Shows a DegreeEvaluation as an exam summary row, read from the DegreeTable the item wraps: time,
 * number of questions, minimum correct answers and allowed wrong answers. Resources and inflater
 * are taken once from the activity at construction. Rows use the row_info_exam layout and
 * DegreeViewHolder, which DegreeWithModulesAdapterDelegate also uses.
 */
package com.Valsano.TestPatron.presentation.adapter.info.delegate;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.domain.model.app.DegreeEvaluation;
import com.Valsano.TestPatron.domain.model.app.EvaluationItem;
import com.Valsano.TestPatron.domain.model.database.model.DegreeTable;
import com.Valsano.TestPatron.presentation.adapter.info.holder.DegreeViewHolder;
import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import java.util.List;

public class DegreeAdapterDelegate extends AbsAdapterDelegate<List<EvaluationItem>> {

    private Resources res;
    private LayoutInflater inflater;

    public DegreeAdapterDelegate(Activity activity, int viewType) {
        super(viewType);

        res = activity.getResources();
        inflater = activity.getLayoutInflater();
    }

    @Override
    public boolean isForViewType(@NonNull List<EvaluationItem> items, int position) {
        // Claims only DegreeEvaluation items; the two casts in onBindViewHolder depend on this
        // check.
        return items.get(position) instanceof DegreeEvaluation;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new DegreeViewHolder(inflater.inflate(R.layout.row_info_exam, parent, false));
    }

    @Override
    public void onBindViewHolder(
            @NonNull List<EvaluationItem> items,
            int position,
            @NonNull RecyclerView.ViewHolder holder) {
        DegreeViewHolder vh = (DegreeViewHolder) holder;
        DegreeEvaluation item = (DegreeEvaluation) items.get(position);
        DegreeTable degree = item.data();

        // The timeBoxSeconds value is inserted as is into the info_minutes format string,
        // formatted with the default locale.
        vh.maxTimeTV.setText(String.format(res.getString(R.string.info_minutes), degree.getTimeBoxSeconds()));
        // String.valueOf is needed here and below: an int passed to setText would be read as a
        // string resource id.
        vh.numQuestionsTV.setText(String.valueOf(degree.getNumberOfQuestions()));
        vh.minSuccessTV.setText(String.valueOf(degree.getMinimumNumberOfCorrectAnswers()));
        vh.maxErrorsTV.setText(String.valueOf(degree.getWrongAnswersPermited()));
    }
}
