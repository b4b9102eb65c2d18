/*
 * Turns a HeaderEvaluation into a title row. The row_info_header layout is inflated with the
 * activity's inflater, and the item's header text is written into the row's single TextView.
 */
package com.Valsano.TestPatron.presentation.adapter.info.delegate;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.domain.model.app.EvaluationItem;
import com.Valsano.TestPatron.domain.model.app.HeaderEvaluation;
import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import java.util.List;

public class HeaderAdapterDelegate extends AbsAdapterDelegate<List<EvaluationItem>> {

    private LayoutInflater inflater;

    public HeaderAdapterDelegate(Activity activity, int viewType) {
        super(viewType);

        inflater = activity.getLayoutInflater();
    }

    @Override
    public boolean isForViewType(@NonNull List<EvaluationItem> items, int position) {
        // Claims only HeaderEvaluation items; onBindViewHolder casts on this basis.
        return items.get(position) instanceof HeaderEvaluation;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new HeaderViewHolder(inflater.inflate(R.layout.row_info_header, parent, false));
    }

    @Override
    public void onBindViewHolder(
            @NonNull List<EvaluationItem> items,
            int position,
            @NonNull RecyclerView.ViewHolder holder) {
        HeaderViewHolder vh = (HeaderViewHolder) holder;
        HeaderEvaluation item = (HeaderEvaluation) items.get(position);

        vh.name.setText(item.header());
    }

    /**
     * Looks up the title view once, when the row is created, so each bind only sets text.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView name;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            this.name = itemView.findViewById(R.id.rih_title);
        }
    }

}
