/*
 * Implements the more-apps view on Android with a horizontal, snapping RecyclerView whose adapter
 * is wrapped in a CycledAdapter, plus an indicator and a title. Row positions are mapped to app
 * indices with % appCount for the presenter's selection and click callbacks, and back from an
 * index to a row position in showItem. startCards and stopCards attach the view to the presenter
 * and release it. appCount, set by showApps and cleared by showEmptyState, links the adapter to
 * all of this position arithmetic.
 */
package com.tornelor.moreapps.android.cards;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tornelor.moreapps.MoreAppsContract;
import com.tornelor.moreapps.android.CardsDisplayer;
import com.tornelor.moreapps.android.R;
import com.tornelor.moreapps.android.list.AppListAdapter;
import com.tornelor.moreapps.android.view.CycledAdapter;
import com.tornelor.moreapps.android.view.CycledViewIndicator;
import com.tornelor.moreapps.model.entity.AppModel;

import java.util.List;

/**
 * Shows the apps as a cycled row of cards in layout activity_more_apps, one card a page; the
 * presenter hears which card is centred and which is tapped.
 */
public abstract class CardsView implements CardsDisplayer, MoreAppsContract.View {
    private final Activity activity;
    private final MoreAppsContract.Presenter presenter;
    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final CycledViewIndicator indicator;
    private final TextView title;
    /**
     * Read only by showApps, so setAnimated takes effect at the next list shown.
     */
    private boolean animated;
    /**
     * Divisor of every position mapping; 0 while no apps are shown.
     */
    private int appCount;

    public CardsView(View view, Activity activity, MoreAppsContract.Presenter presenter, boolean animated) {
        this.activity = activity;
        this.presenter = presenter;
        this.animated = animated;
        recyclerView = view.findViewById(R.id.rvMoreApps);
        indicator = view.findViewById(R.id.moreAppsIndicator);
        title = view.findViewById(R.id.tvMoreAppsTitle);
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Settles the row on one card after every fling.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                // Reports only once scrolling is idle, after the snap, and only when there are
                // apps and some card is fully visible. With 4 apps, position 1073741822 reports
                // app 2.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && appCount > 0 && position != RecyclerView.NO_POSITION) {
                    CardsView.this.presenter.onItemSelected(position % appCount);
                }
            }
        });
        view.findViewById(R.id.btnMoreAppsClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardsView.this.presenter.isAttached();
            }
        });
    }

    @Override
    public void startCards() {
        presenter.attachView(this);
    }

    @Override
    public void stopCards() {
        presenter.release();
    }

    @Override
    public void setAnimated(boolean flag) {
        animated = flag;
    }

    @Override
    public void showApps(List<AppModel> apps) {
        appCount = apps.size();
        // Glide requests are tied to the activity.
        AppListAdapter adapter = new AppListAdapter(apps, Glide.with(activity));
        adapter.setOnItemClickListener(new AppListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Taps with no position are ignored; others are mapped from the row position to
                // the app index.
                if (position != RecyclerView.NO_POSITION) {
                    presenter.onItemClicked(position % appCount);
                }
            }
        });
        recyclerView.setAdapter(new CycledAdapter<>(adapter));
        // One indicator step per app.
        indicator.setItemCount(appCount);
        if (animated) {
            // Starts fully transparent and fades to opaque.
            recyclerView.setAlpha(0f);
            recyclerView.animate().alpha(1f);
        }
    }

    @Override
    public void showItem(int id) {
        // Starts in the middle of the cycled range, so the row scrolls both ways.
        int middle = Integer.MAX_VALUE / 2;
        // appCount must be above zero here, since it is the divisor. middle minus middle %
        // appCount is a multiple of appCount, so position % appCount gives back id: with 5 apps,
        // middle 1073741823 gives 1073741820, and id 2 scrolls to 1073741822.
        layoutManager.scrollToPosition(middle - middle % appCount + id);
    }

    @Override
    public void hideItem(int id) {
        // Moves the indicator to the given app.
        indicator.setCurrentPosition(id);
    }

    @Override
    public void showMessage(String message) {
        title.setText(message);
    }

    @Override
    public void hideMessage(String message) {
        // Clears only if the title still shows this message: after showMessage("A") then
        // showMessage("B"), hideMessage("A") leaves "B".
        if (message.contentEquals(title.getText())) {
            title.setText(null);
        }
    }

    @Override
    public void showEmptyState() {
        // With appCount 0, the scroll listener stops reporting.
        appCount = 0;
        recyclerView.setAdapter(null);
        indicator.setItemCount(0);
    }
}
