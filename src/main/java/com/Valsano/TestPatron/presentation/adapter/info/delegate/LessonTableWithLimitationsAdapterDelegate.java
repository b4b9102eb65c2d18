/*
 * Shows a LessonTableWithLimitationsEvaluation as a lesson row, read from the wrapped LessonTable.
 * The row gives the lesson name and a line with the question count and the maximum number of wrong
 * answers. Inflater and resources are taken from the activity at construction. The layout and
 * holder are shared with the other lesson delegates.
 */
package com.Valsano.TestPatron.presentation.adapter.info.delegate;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.domain.model.app.EvaluationItem;
import com.Valsano.TestPatron.domain.model.app.LessonTableWithLimitationsEvaluation;
import com.Valsano.TestPatron.domain.model.database.model.LessonTable;
import com.Valsano.TestPatron.presentation.adapter.info.holder.LessonViewHolder;
import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import java.util.List;

public class LessonTableWithLimitationsAdapterDelegate extends AbsAdapterDelegate<List<EvaluationItem>> {

    private LayoutInflater inflater;
    private Resources res;

    public LessonTableWithLimitationsAdapterDelegate(Activity activity, int viewType) {
        super(viewType);

        inflater = activity.getLayoutInflater();
        res = activity.getResources();
    }

    @Override
    public boolean isForViewType(@NonNull List<EvaluationItem> items, int position) {
        // Claims only LessonTableWithLimitationsEvaluation items, which the cast in
        // onBindViewHolder depends on.
        return items.get(position) instanceof LessonTableWithLimitationsEvaluation;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new LessonViewHolder(inflater.inflate(R.layout.row_info_lesson, parent, false));
    }

    @Override
    public void onBindViewHolder(
            @NonNull List<EvaluationItem> items,
            int position,
            @NonNull RecyclerView.ViewHolder holder) {
        LessonViewHolder vh = (LessonViewHolder) holder;
        LessonTableWithLimitationsEvaluation item = (LessonTableWithLimitationsEvaluation) items.get(position);
        LessonTable lessonTable = item.data();

        // Formatting with %s shows a null name as the text null instead of leaving the view empty.
        vh.titleTV.setText(String.format("%s", lessonTable.getName()));
        // Example: 30 questions and 3 permitted wrong answers give "30 <info_questions text> - 3
        // fallos máximo". The suffix is fixed text, not a resource.
        vh.numQuestionsTV.setText(String.format(
                "%s %s - %s fallos máximo",
                lessonTable.getNumberOfQuestions(),
                res.getString(R.string.info_questions),
                String.valueOf(lessonTable.getWrongAnswersPermited())));
    }
}
