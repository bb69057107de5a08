/*
 * Dagger factory for a DelegatingFunc1 that maps a set of PurchaseItem to an Observable of string
 * sets. The function comes from the static AppModule.createIabProviderHolder.
 */
package com.tornelor.piano.di.module;

import com.bellatix.appinnit.billing.PurchaseItem;
import com.bellatix.appinnit.rx.RxUtils;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import java.util.Set;
import rx.Observable;

public final class AppInnitStateSubjectProvider implements Factory<RxUtils.DelegatingFunc1<Set<PurchaseItem>, Observable<Set<String>>>> {

    private final AppModule module;

    public AppInnitStateSubjectProvider(AppModule module) {
        this.module = module;
    }

    @Override
    public RxUtils.DelegatingFunc1<Set<PurchaseItem>, Observable<Set<String>>> get() {
        AppModule module = this.module;
        // A null holder fails here with NullPointerException carrying Dagger's @Provides message,
        // and each get() call invokes the static method again.
        return Preconditions.checkNotNull(AppModule.createIabProviderHolder(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
