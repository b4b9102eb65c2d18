/*
 * Holds the four text views of an exam summary row, looked up once when the holder is built so
 * binding does not search the view tree again. The inflated layout must contain all four ids;
 * otherwise the missing field is null and binding it fails.
 */
package com.Valsano.TestPatron.presentation.adapter.info.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Valsano.TestPatron.R;

public class DegreeViewHolder extends RecyclerView.ViewHolder {

    public TextView  maxTimeTV, numQuestionsTV, minSuccessTV, maxErrorsTV;

    public DegreeViewHolder(View itemView) {
        super(itemView);
        maxTimeTV = itemView.findViewById(R.id.rie_time_tv);
        numQuestionsTV = itemView.findViewById(R.id.rie_questions_tv);
        minSuccessTV = itemView.findViewById(R.id.rie_minsuccess_tv);
        maxErrorsTV = itemView.findViewById(R.id.rie_maxerrors_tv);
    }
}
