/*
 * Declares the interfaces that the premium purchase screen's parts talk through. PurchaseOffers
 * supplies the special and ordinary items; PurchaseActions extends MvpView and takes user actions
 * and offer updates; PurchaseView extends MvpPresenter over PurchaseActions and controls progress
 * and offer visibility.
 */
package com.tornelor.piano.ui.screen.premium;

import com.tornelor.piano.purchase.PurchaseItem;
import com.tornelor.piano.ui.MvpContract;

public interface PurchaseScreenContract {
    public static interface PurchaseOffers {
        public boolean isNeedOrdinaryOffer();

        public PurchaseItem getOrdinaryPurchaseOffer();

        public PurchaseItem getSpecialPurchaseOffer();

        void refresh();

        void reset();
    }

    public static interface PurchaseActions extends MvpContract.MvpView {
        public void dismiss();

        void onCloseClicked();

        void onRestoreClicked();

        void onPurchaseClicked();

        /**
         * Both offer methods take the special item first and the ordinary item second, the same
         * pairing that PurchaseOffers supplies.
         */
        void updateOffers(PurchaseItem special, PurchaseItem ordinary);

        void showOffers(PurchaseItem special, PurchaseItem ordinary);
    }

    public static interface PurchaseView extends MvpContract.MvpPresenter<PurchaseActions> {
        public void showProgress();

        public boolean isPurchaseAvailable();

        public void hideProgress();

        public void showOffersView();

        public void hideOffersView();
    }
}
