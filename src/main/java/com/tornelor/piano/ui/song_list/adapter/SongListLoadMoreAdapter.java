/*
 * Wraps another adapter and appends one loading row after its rows while loadMoreVisible is set,
 * which it is from the start. Positions before that row go to AdapterWrapper for type, creation
 * and binding, while the loading row gets its own holder and no binding. onShowLoadMore and
 * onHideLoadMore flip the flag and redraw the whole list.
 */
package com.tornelor.piano.ui.song_list.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.virtualpiano.pianokeyboard.realpiano.piano3d.R;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SongListLoadMoreAdapter extends AdapterWrapper implements SongListActions {
   private Context context;
   private AtomicBoolean loadMoreVisible = new AtomicBoolean(true);
   private int layoutResId;
   /**
    * View type of the loading row. It must differ from every type the wrapped adapter returns,
    * which for SongListAdapter are 0 to 4.
    */
   private static final int ITEM_TYPE_LOADING = 272;

   public SongListLoadMoreAdapter(Context context, RecyclerView.Adapter adapter, int progressColor) {
      super(adapter);
      this.context = context;
      this.layoutResId = R.layout.ba;
   }

   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      RecyclerView.ViewHolder holder;
      if(viewType != ITEM_TYPE_LOADING) {
         holder = super.onCreateViewHolder(parent, viewType);
      } else {
         holder = new SongListLoadMoreAdapter.LoadMoreViewHolder(LayoutInflater.from(this.context).inflate(this.layoutResId, parent, false));
      }

      return holder;
   }

   public int getItemViewType(int position) {
      int viewType;
      // With 10 wrapped rows, position 10 is the loading row and getItemCount gives 11, or 10 once
      // the row is hidden.
      if(position == super.getItemCount()) {
         viewType = ITEM_TYPE_LOADING;
      } else {
         viewType = super.getItemViewType(position);
      }

      return viewType;
   }

   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // The loading row has nothing to bind, so only wrapped rows are passed on.
      if(this.getItemViewType(position) != ITEM_TYPE_LOADING) {
         super.onBindViewHolder(holder, position);
      }

   }

   public int getItemCount() {
      return super.getItemCount() + (this.loadMoreVisible.get()?1:0);
   }

   public void onShowLoadMore() {
      this.loadMoreVisible.set(true);
      super.notifyDataSetChanged();
   }

   public void onHideLoadMore() {
      this.loadMoreVisible.set(false);
      super.notifyDataSetChanged();
   }

   static final class LoadMoreViewHolder extends RecyclerView.ViewHolder {
      public LoadMoreViewHolder(View itemView) {
         super(itemView);
      }
   }
}
