/*
 * Shows another RecyclerView adapter's items unchanged: view creation, binding, item count and
 * view types all go straight to the wrapped adapter, while an observer on that adapter repeats
 * each of its change notices to whatever observes this wrapper, so a RecyclerView using the
 * wrapper refreshes whenever the wrapped data changes.
 */
package com.tornelor.piano.ui.song_list.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * A RecyclerView adapter that hands every call on to the adapter it wraps, and passes the wrapped
 * adapter's change notices on to its own observers.
 */
public class AdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> wrapped;

    @SuppressWarnings("unchecked")
    public AdapterWrapper(RecyclerView.Adapter adapter) {
        this.wrapped = adapter;
        // Registered once here and never removed in this class; without it, changes made to the
        // wrapped adapter would not reach the RecyclerView that shows this wrapper.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Positions pass through unshifted because the wrapper's item positions match the
                // wrapped adapter's one for one.
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition, toPosition);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        wrapped.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // Taken from the wrapped adapter on every call, so it always agrees with the positions the
        // observer forwards.
        return wrapped.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(position);
    }
}
