package com.tornelor.moreapps.android.view;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * Simple hack of the {@link android.support.v7.widget.RecyclerView.Adapter}, making the list cycled.
 * <p>
 * Delegates methods to the wrapped adapter and wraps positions before sending them to it.
 *
 * @property adapter RecyclerView adapter which will be wrapped into the cycled
 */
public final class CycledAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    private final RecyclerView.Adapter<T> wrappedAdapter;
    private final CycledDataObserver observer;

    /**
     * How many items are in the wrapped adapter
     */
    public final int getRealItemCount() {
        return wrappedAdapter.getItemCount();
    }

    /**
     * The real number of items is hidden deep in the wrapped adapter, but since we cycle adapter's position,
     * we can just return max value of a signed int
     */
    @Override public final int getItemCount() {
        // Position p maps to p % realCount; with 3 items, position 7 binds item 1.
        return Integer.MAX_VALUE;
    }

    private int wrapPosition(int position) {

        // An empty wrapped adapter makes this a division by zero, so binding needs at least one
        // item.
        return position % wrappedAdapter.getItemCount();
    }


    public CycledAdapter(RecyclerView.Adapter<T> adapter) {

        this.wrappedAdapter = adapter;

        observer = new CycledDataObserver();

        // Mirrors the wrapped adapter's stable-id setting so item ids agree.
        super.setHasStableIds(wrappedAdapter.hasStableIds());
        // super is used because the override below forwards registrations to the wrapped adapter;
        // this observer must sit on the cycled adapter itself.
        super.registerAdapterDataObserver(observer);
    }


    // region Delegated methods
    @Override public T onCreateViewHolder(ViewGroup parent, int viewType) {

        // The wrapped adapter produces the holder type T, so the cast matches.
        return (T)wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override public void onBindViewHolder(T holder, int position) {

        wrappedAdapter.onBindViewHolder(holder, wrapPosition(position));
    }

    @Override
    public void onBindViewHolder(T holder, int position, List<Object> payloads) {
        wrappedAdapter.onBindViewHolder(holder, wrapPosition(position), payloads);
    }

    @Override
    public int getItemViewType(int position) {
        return wrappedAdapter.getItemViewType(wrapPosition(position));
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
        // Both adapters are kept in agreement about stable ids.
        wrappedAdapter.setHasStableIds(hasStableIds);
    }

    @Override
    public long getItemId(int position) {
        return wrappedAdapter.getItemId(wrapPosition(position));
    }

    @Override
    public void onViewRecycled(T holder) {

        wrappedAdapter.onViewRecycled(holder);
    }

    @Override
    public boolean onFailedToRecycleView(T holder) {

        return wrappedAdapter.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(T holder) {

        wrappedAdapter.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(T holder) {

        wrappedAdapter.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {

        wrappedAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {

        wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
    }


    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {

        // RecyclerView's observers go to the wrapped adapter, so its notify calls reach the view
        // directly.
        wrappedAdapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {

        wrappedAdapter.unregisterAdapterDataObserver(observer);
    }
    // endregion

    /**
     * Special observer which delegates all the events to the wrapped adapter after wrapping the position
     */
    private final class CycledDataObserver extends RecyclerView.AdapterDataObserver {

        @Override
        public void onChanged() {
            // Events raised on this adapter are re-sent through the wrapped adapter, whose
            // observers are the RecyclerView's.
            wrappedAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // Only the start is wrapped; the count is passed as is, so a range crossing the cycle
            // end is not split.
            wrappedAdapter.notifyItemRangeChanged(wrapPosition(positionStart), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            wrappedAdapter.notifyItemRangeChanged(wrapPosition(positionStart), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrappedAdapter.notifyItemRangeInserted(wrapPosition(positionStart), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrappedAdapter.notifyItemRangeRemoved(wrapPosition(positionStart), itemCount);
        }

        /**
         * Moves are not forwarded, so the view does not see them.
         */
        @Override public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            //Not supported for the moment.
        }
    }

}
