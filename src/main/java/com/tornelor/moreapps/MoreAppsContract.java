package com.tornelor.moreapps;

import com.tornelor.moreapps.model.entity.AppModel;

import java.util.List;

/**
 * Contract between the more apps {@link Model}, {@link View} and {@link Presenter}.
 */
public interface MoreAppsContract {

    /**
     * Shared singleton instance; the constructor is private, so no other instance of Holder can be
     * created.
     */
    Holder holder = Holder.instance;

    final class Holder {
        static final Holder instance = new Holder();

        private Holder() {
        }
    }

    /**
     * Interface, which provides access to the apps related state.
     */
    interface Model {
        /**
         * @return list of all apps
         */
        List<AppModel> getApps();

        /**
         * @param id app index
         * @return application's data
         */
        AppModel getApp(int id);

        /**
         * @return list view title
         */
        String getTitle();

        /**
         * Clears the held apps state.
         */
        void reset();
    }

    interface View {
        /**
         * Shows the apps on the screen.
         */
        void showApps(List<AppModel> apps);

        /**
         * Shows a message on the screen.
         */
        void showMessage(String message);

        /**
         * Removes a message from the screen if exists.
         */
        void hideMessage(String message);

        /**
         * Shows the item at the given app index.
         */
        void showItem(int id);

        /**
         * Hides the item at the given app index.
         */
        void hideItem(int id);

        /**
         * Shows empty screen.
         */
        void showEmptyState();

        /**
         * Called when loading finished.
         */
        void onLoadFinished();
    }

    /**
     * Presenter side of the contract; release is expected once the view is gone, and isAttached
     * reports whether a view is currently held.
     */
    interface Presenter {
        void attachView(View view);

        void setView(final View view);

        boolean isAttached();

        void release();

        /**
         * Both item callbacks take the app index as used by Model.getApp.
         */
        void onItemSelected(int id);

        void onItemClicked(int id);
    }
}
