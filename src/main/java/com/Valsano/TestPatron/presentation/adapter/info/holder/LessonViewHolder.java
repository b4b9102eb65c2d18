/*
 * Holds the name and question-count text views of a lesson row, found once at creation. The layout
 * must contain both ids for binding to work.
 */
package com.Valsano.TestPatron.presentation.adapter.info.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Valsano.TestPatron.R;

public class LessonViewHolder extends RecyclerView.ViewHolder {

    public TextView titleTV, numQuestionsTV;

    public LessonViewHolder(View itemView) {
        super(itemView);
        titleTV = itemView.findViewById(R.id.ril_name_tv);
        numQuestionsTV = itemView.findViewById(R.id.ril_questions_tv);
    }
}
