/*
 * Builds a CardCarousel by adding the given cards to a new Builder in list order, then running
 * init on it. init runs last, so it can set size, spacing, scale and the listener, or add more
 * cards, before build() lays them out.
 */
package com.tornelor.moreapps.cards.carousel;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class CardCarouselBuilder {
   public static final CardCarousel CardCarousel(List<AppCard> cards, kotlin.jvm.functions.Function1<? super CardCarousel.Builder, Unit> init) {
      Intrinsics.checkParameterIsNotNull(cards, "cards");
      Intrinsics.checkParameterIsNotNull(init, "init");
      CardCarousel.Builder builder = new CardCarousel.Builder();
      Iterator cardIterator = cards.iterator();

      while(cardIterator.hasNext()) {
         AppCard card = (AppCard)cardIterator.next();
         builder.addCard(card);
      }

      init.invoke(builder);
      return builder.build();
   }
}
