package com.tornelor.moreapps.cards.carousel;

import java.util.Iterator;
import java.util.List;

import kotlin.d.b.k;
import kotlin.r;

public final class CardCarouselBuilder {
   /**
    * Cards are added in list order before init runs, so init can add more cards after them.
    */
   public static final CardCarousel CardCarousel(List<AppCard> cards, kotlin.d.a.b_2<? super CardCarousel.Builder, r> init) {
      k.b(cards, "cards");
      k.b(init, "init");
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
