/*
 * Dagger factory that builds the purchase screen's offers model as a new DefaultPurchaseOffers. It
 * takes a PromoView and a PurchaseContract from providers and checks that both are non-null. It
 * then unpacks the contract's catalog items, offers feature, SKU and product name into the
 * constructor.
 */
package com.tornelor.piano.di.module;

import com.tornelor.piano.contracts.PromoView;
import com.tornelor.piano.contracts.PurchaseContract;
import com.tornelor.piano.ui.screen.premium.DefaultPurchaseOffers;
import com.tornelor.piano.ui.screen.premium.PurchaseScreenContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ConfigScreenModelProvider
  implements Factory<PurchaseScreenContract.PurchaseOffers>
{
  private final ConfigScreenModule module;

  private final Provider<PromoView> configResolverProvider;

  private final Provider<PurchaseContract> purchaseResolverProvider;

  public ConfigScreenModelProvider(ConfigScreenModule module, Provider<PromoView> configResolverProvider, Provider<PurchaseContract> purchaseResolverProvider)
  {
    this.module = module;
    this.configResolverProvider = configResolverProvider;
    this.purchaseResolverProvider = purchaseResolverProvider;
  }

  @Override
  public PurchaseScreenContract.PurchaseOffers get()
  {
    ConfigScreenModule module = this.module;
    PromoView configResolver = this.configResolverProvider.get();
    PurchaseContract purchaseResolver = this.purchaseResolverProvider.get();
    // These Kotlin checks throw an exception naming the parameter before any getter on the
    // contract is called.
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(configResolver, "configResolver");
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(purchaseResolver, "purchaseResolver");
    // getPurchaseCatalog() must return non-null, or the chained getItems() throws
    // NullPointerException. The contract's getters are read fresh on every call.
    return Preconditions.checkNotNull(new DefaultPurchaseOffers(configResolver, purchaseResolver.getPurchaseCatalog().getItems(), purchaseResolver.getOffersFeature(), purchaseResolver.getSku(), purchaseResolver.getProductName()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
