// Stand-in for adapterdelegates 1.x's AdapterDelegatesManager, written from the app's calls: picks
// the delegate of each item and hands it the adapter's work.
package com.hannesdorfmann.adapterdelegates;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class AdapterDelegatesManager<T> {

    /**
     * Keyed by view type, in the order they were added.
     */
    private final SparseArray<AbsAdapterDelegate<T>> delegates = new SparseArray<>();

    /**
     * A delegate with the view type of an earlier one replaces it.
     */
    public AdapterDelegatesManager<T> addDelegate(@NonNull AbsAdapterDelegate<T> delegate) {
        // Here a second delegate with the same view type replaces the first without a word. The
        // real manager throws IllegalArgumentException unless it is told to allow the replacement.
        delegates.put(delegate.getItemViewType(), delegate);
        return this;
    }

    /**
     * The view type of the first delegate, in the order added, that is for the item at position.
     */
    public int getItemViewType(@NonNull T items, int position) {
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.valueAt(i).isForViewType(items, position)) {
                return delegates.keyAt(i);
            }
        }
        throw new IllegalArgumentException("No delegate is for the item at position " + position);
    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return delegateFor(viewType).onCreateViewHolder(parent);
    }

    public void onBindViewHolder(@NonNull T items, int position, @NonNull RecyclerView.ViewHolder holder) {
        delegateFor(holder.getItemViewType()).onBindViewHolder(items, position, holder);
    }

    private AbsAdapterDelegate<T> delegateFor(int viewType) {
        AbsAdapterDelegate<T> delegate = delegates.get(viewType);
        if (delegate == null) {
            throw new IllegalArgumentException("No delegate has view type " + viewType);
        }
        return delegate;
    }
}
