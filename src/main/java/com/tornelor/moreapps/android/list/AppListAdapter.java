/*
 * Shows a list of AppModel entries in a RecyclerView, inflating one item_card view per row and
 * filling it through an AppCardBase that loads images with the shared Glide RequestManager.
 * onCreateViewHolder builds an AppViewHolder and hands it the request manager and whatever click
 * listener is set at that moment. onBindViewHolder passes the app at the bound position to that
 * holder. Clicks report the holder's adapter position through OnItemClickListener, so
 * setOnItemClickListener must be called before holders are created for it to reach them.
 */
package com.tornelor.moreapps.android.list;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tornelor.moreapps.android.R;
import com.tornelor.moreapps.model.entity.AppModel;
import com.bumptech.glide.RequestManager;

import java.util.List;

/**
 * Adapter for providing visual information from list of AppModel.
 * Creates views based on [item_card] layout.
 *
 * @property requestManager Glide request manager
 * @property apps list of AppModel to show
 */
public final class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Held by reference, not copied, so the item count and every binding read the list as it is at
     * that moment.
     */
    private final List<AppModel> apps;
    private final RequestManager requestManager;
    private OnItemClickListener listener;

    public static final class AppViewHolder extends RecyclerView.ViewHolder {

        private final RequestManager requestManager;
        private final AppCardBase holder;
        private final OnItemClickListener listener;

        public AppViewHolder(View itemView, RequestManager requestManager, OnItemClickListener listener) {
            super(itemView);

            this.requestManager = requestManager;
            this.listener = listener;

            // The anonymous subclass gives the card the holder's request manager, so every card
            // shares the adapter's one Glide instance.
            holder = new AppCardBase(itemView) {
                @Override public RequestManager getRequestManager() {
                    return AppViewHolder.this.requestManager;
                }
            };
        }

        public void bind(final AppModel app) {
            holder.bind(app);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnItemClickListener itemClickListener = listener;
                    if (itemClickListener != null) {
                        // getAdapterPosition is read at click time, so it reflects moves since
                        // binding; it is RecyclerView.NO_POSITION when the holder is no longer
                        // tied to an item.
                        itemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });

        }
    }


    /**
     * Adapter provides an api for item click listener
     */
    public interface OnItemClickListener {

        void onItemClick(int position);
    }

    /**
     * Sets listener for Apps click events
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public AppListAdapter(List<AppModel> apps, RequestManager requestManager) {
        this.apps = apps;
        this.requestManager = requestManager;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card, parent, false);
        return new AppViewHolder(view, requestManager, this.listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ((AppViewHolder)holder).bind(apps.get(position));
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

}
