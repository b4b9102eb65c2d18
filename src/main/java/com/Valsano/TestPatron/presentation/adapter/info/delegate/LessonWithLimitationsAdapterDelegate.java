/*
 * Shows a LessonWithLimitationsEvaluation in the row_info_lesson layout, built from the api Lesson
 * model instead of LessonTable: name, question count and maximum wrong answers. The inflater comes
 * from the parent and the resources from the row's context, so no activity is held.
 */
package com.Valsano.TestPatron.presentation.adapter.info.delegate;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.domain.model.api.Lesson;
import com.Valsano.TestPatron.domain.model.app.EvaluationItem;
import com.Valsano.TestPatron.domain.model.app.LessonWithLimitationsEvaluation;
import com.Valsano.TestPatron.presentation.adapter.info.holder.LessonViewHolder;
import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import java.util.List;

public class LessonWithLimitationsAdapterDelegate extends AbsAdapterDelegate<List<EvaluationItem>> {

    public LessonWithLimitationsAdapterDelegate(int viewType) {
        super(viewType);
    }

    @Override
    public boolean isForViewType(@NonNull List<EvaluationItem> items, int position) {
        // Claims only LessonWithLimitationsEvaluation items; the cast in onBindViewHolder relies
        // on this.
        return items.get(position) instanceof LessonWithLimitationsEvaluation;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new LessonViewHolder(inflater.inflate(R.layout.row_info_lesson, parent, false));
    }

    @Override
    public void onBindViewHolder(
            @NonNull List<EvaluationItem> items,
            int position,
            @NonNull RecyclerView.ViewHolder holder) {
        LessonViewHolder vh = (LessonViewHolder) holder;
        LessonWithLimitationsEvaluation item = (LessonWithLimitationsEvaluation) items.get(position);
        Lesson lesson = item.data();

        // %s turns a null name into the text null.
        vh.titleTV.setText(String.format("%s", lesson.getName()));
        // Example: 20 questions and 2 permitted wrong answers give "20 <info_questions text> - 2
        // fallos máximo", with the label resolved from the row's context on each bind.
        vh.numQuestionsTV.setText(String.format(
                "%s %s - %s fallos máximo",
                lesson.getNumberOfQuestions(),
                holder.itemView.getContext().getResources().getString(R.string.info_questions),
                String.valueOf(lesson.getWrongAnswersPermited())));
    }
}
