/*
 * Shows a module entry of the info list as a summary row with its time limit and totals for
 * questions, required correct answers and allowed errors. ModuleEvaluation items are sent here and
 * inflated from row_info_exam into a DegreeViewHolder. Binding adds up the figures of every lesson
 * in the module.
 */
package com.Valsano.TestPatron.presentation.adapter.info.delegate;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.domain.model.api.Lesson;
import com.Valsano.TestPatron.domain.model.api.Module;
import com.Valsano.TestPatron.domain.model.app.EvaluationItem;
import com.Valsano.TestPatron.domain.model.app.ModuleEvaluation;
import com.Valsano.TestPatron.presentation.adapter.info.holder.DegreeViewHolder;
import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import java.util.List;

public class ModuleAdapterDelegate extends AbsAdapterDelegate<List<EvaluationItem>> {

    public ModuleAdapterDelegate(int viewType) {
        super(viewType);
    }

    @Override
    public boolean isForViewType(@NonNull List<EvaluationItem> items, int position) {
        return items.get(position) instanceof ModuleEvaluation;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new DegreeViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_info_exam, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<EvaluationItem> items, int position, @NonNull RecyclerView.ViewHolder viewHolder) {
        DegreeViewHolder holder = (DegreeViewHolder) viewHolder;
        Module data = ((ModuleEvaluation)items.get(position)).data();

        // The totals start at zero, so a module with no lessons shows 0 in all three count fields.
        // Each lesson adds its own figures; for example, lessons with 30 and 20 questions give 50.
        int questions = 0, approved = 0, errors = 0;

        for(Lesson lesson: data.getLessons()){
            questions += lesson.getNumberOfQuestions();
            approved += lesson.getMinimunNumberOfCorretAnswers();
            errors += lesson.getWrongAnswersPermited();
        }

        // The info_minutes resource is used as a format string that receives the module's time in
        // minutes.
        holder.maxTimeTV.setText(String.format(holder.itemView.getContext().getResources().getString(R.string.info_minutes), data.getTimeInMinutes()));
        // The counts go through String.valueOf because setText given an int would treat it as a
        // string resource id.
        holder.numQuestionsTV.setText(String.valueOf(questions));
        holder.minSuccessTV.setText(String.valueOf(approved));
        holder.maxErrorsTV.setText(String.valueOf(errors));
    }
}
