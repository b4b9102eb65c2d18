/*
 * Shows a LessonTableWithoutLimitationsEvaluation in the shared lesson row with only its name and
 * question count, read from the wrapped LessonTable; no wrong-answer limit is shown. Inflater and
 * resources are taken once from the activity at construction.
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
import com.Valsano.TestPatron.domain.model.app.LessonTableWithoutLimitationsEvaluation;
import com.Valsano.TestPatron.domain.model.database.model.LessonTable;
import com.Valsano.TestPatron.presentation.adapter.info.holder.LessonViewHolder;
import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import java.util.List;

public class LessonTableWithoutLimitationsAdapterDelegate extends AbsAdapterDelegate<List<EvaluationItem>> {

        private LayoutInflater inflater;
        private Resources res;

        public LessonTableWithoutLimitationsAdapterDelegate(Activity activity, int viewType) {
            super(viewType);

            inflater = activity.getLayoutInflater();
            res = activity.getResources();
        }

        @Override
        public boolean isForViewType(@NonNull List<EvaluationItem> items, int position) {
            // Claims only LessonTableWithoutLimitationsEvaluation items, so the cast in
            // onBindViewHolder holds.
            return items.get(position) instanceof LessonTableWithoutLimitationsEvaluation;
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
            LessonTableWithoutLimitationsEvaluation item = (LessonTableWithoutLimitationsEvaluation) items.get(position);
            LessonTable lessonTable = item.data();

            // The name is set directly, so a null name shows as an empty view, unlike the
            // formatted text of the limited variant.
            vh.titleTV.setText(lessonTable.getName());
            // Here the label comes before the count, as in "<info_questions text> 30", the reverse
            // of the order in the limited variants.
            vh.numQuestionsTV.setText(String.format("%s %s", res.getString(R.string.info_questions), lessonTable.getNumberOfQuestions()));
        }
}
