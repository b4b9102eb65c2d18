/*
 * Shows a lesson entry of the info list as a row with its name and question count. The delegate
 * manager sends LessonWithoutLimitationsEvaluation items here through isForViewType. Rows are
 * created as a LessonViewHolder from row_info_lesson and then bound to the lesson the item holds.
 */
package com.Valsano.TestPatron.presentation.adapter.info.delegate;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.domain.model.api.Lesson;
import com.Valsano.TestPatron.domain.model.app.EvaluationItem;
import com.Valsano.TestPatron.domain.model.app.LessonWithoutLimitationsEvaluation;
import com.Valsano.TestPatron.presentation.adapter.info.holder.LessonViewHolder;
import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import java.util.List;

public class LessonWithoutLimitationsAdapterDelegate extends AbsAdapterDelegate<List<EvaluationItem>> {

    /**
     * The view type is supplied by whoever registers the delegate, and it must differ from the ids
     * of the other delegates in the same adapter.
     */
    public LessonWithoutLimitationsAdapterDelegate(int viewType) {
        super(viewType);
    }

    @Override
    public boolean isForViewType(@NonNull List<EvaluationItem> items, int position) {
        return items.get(position) instanceof LessonWithoutLimitationsEvaluation;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the row's layout params are resolved against it.
        return new LessonViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_info_lesson, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<EvaluationItem> items, int position, @NonNull RecyclerView.ViewHolder viewHolder) {
        LessonViewHolder holder = (LessonViewHolder) viewHolder;
        Lesson data = ((LessonWithoutLimitationsEvaluation) items.get(position)).data();

        holder.titleTV.setText(data.getName());
        // Joins the info_questions text and the count with a single space, so a lesson with 25
        // questions shows that text followed by " 25".
        holder.numQuestionsTV.setText(String.format("%s %s",
                holder.itemView.getContext().getResources().getString(R.string.info_questions),
                data.getNumberOfQuestions()));
    }
}
