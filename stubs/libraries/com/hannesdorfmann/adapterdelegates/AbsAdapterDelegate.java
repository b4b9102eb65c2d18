// Stand-in for adapterdelegates 1.x's AbsAdapterDelegate, written from the app's calls: draws the
// items of one view type in a delegation adapter.
package com.hannesdorfmann.adapterdelegates;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * T is the adapter's whole item collection; each call gets it with the position of one item.
 */
public abstract class AbsAdapterDelegate<T> {

    protected int viewType;

    public AbsAdapterDelegate(int viewType) {
        this.viewType = viewType;
    }

    public int getItemViewType() {
        return viewType;
    }

    /**
     * Whether this delegate draws the item at position.
     */
    public abstract boolean isForViewType(@NonNull T items, int position);

    @NonNull
    public abstract RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent);

    public abstract void onBindViewHolder(@NonNull T items, int position, @NonNull RecyclerView.ViewHolder holder);
}
