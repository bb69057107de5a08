/*
 * Shows app cards in a scene2d Group as a horizontal carousel that wraps around. The constructor
 * copies size, offset, spacing, scale, listener and cards from a Builder. It then places the first
 * card in the center and the others to its right, except that with three or more cards the last
 * one goes left of center. Taps, flings and pans from the nested listeners all become moveBy
 * actions on every card, and these raise the animating flag. While that flag is set, act moves
 * cards that leave one side over to the other and fades each card by its distance from the center.
 * When a centering move ends, the card nearest the center is reported through
 * CarouselListener.onSelected.
 */
package com.tornelor.moreapps.cards.carousel;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.TuplesKt;
import kotlin.Unit;

public final class CardCarousel extends Group {
   
   public static final Companion Companion = new Companion((byte) 0);
   private final Builder config;
   /**
    * Cards in layout order, filled only by layoutCards. Indices into this list are what the
    * listener receives.
    */
   private final List<AppCard> cards;
   private final GestureListener gestures;
   private final TapListener tapListener;
   /**
    * May be null, so every notification checks it first.
    */
   private CarouselListener listener;
   private final float spacing;
   /**
    * Set by animateCard and cleared by the delayed callback in centerCard or by onCenterSettled.
    * The wrap and fade work in act runs only while it is true.
    */
   private boolean animating;

   public final Builder getConfig() {
      return this.config;
   }

   public final List<AppCard> getCards() {
      return this.cards;
   }

   public final TapListener getTapListener() {
      return this.tapListener;
   }

   public final CarouselListener getListener() {
      return this.listener;
   }

   public void act(float delta) {
      super.act(delta);
      if (this.animating) {
         int total = this.cards.size();
         Ref.FloatRef left = new Ref.FloatRef();
         Ref.FloatRef width = new Ref.FloatRef();
         Iterator it = this.cards.iterator();

         AppCard c;
         // Cards that leave the visible area wrap around to the other side
         while(it.hasNext()) {
            c = (AppCard)it.next();
            left.element = c.getX();
            width.element = c.getWidth() * c.getScaleX();
            // A card whose x is more than its own scaled width left of 0 is fully off the left
            // edge. Shifting it by total × (width + spacing) puts it one slot past the far end.
            // For example, 4 cards 300 wide with spacing 35 jump by 1340. Because the jump uses
            // this card's own width, it matches the layout only when all cards share one width.
            if (left.element < -width.element) {
               c.setX(c.getX() + (width.element * (float)total + this.spacing * (float)total));
            } else if (left.element > this.getWidth()) {
               c.setX(c.getX() - (width.element * (float)total + this.spacing * (float)total));
            }
         }

         c = (AppCard)CollectionsKt.firstOrNull(this.cards);
         if (c != null) {
            float carouselCenterX = 0.5F * this.getWidth();
            // This is half of half the first card's scaled width, so a quarter of it. The same
            // value is added to every card's x.
            float quarterWidth = 0.5F * (c.getWidth() * c.getScaleX() * 0.5F);
            final Ref.FloatRef distance = new Ref.FloatRef();
            Iterator cardIterator = this.cards.iterator();

            // Fade cards by their distance from the center
            while(cardIterator.hasNext()) {
               AppCard card = (AppCard)cardIterator.next();
               distance.element = Math.abs(carouselCenterX - (card.getX() + quarterWidth));
               // The ratio is centerX / distance × 0.6, clamped to [0.6, 1]. With a 1136-wide
               // carousel, any card within 340.8 of the center gets ratio 1 and alpha 1. Farther
               // cards bottom out at sineIn(0.6) ≈ 0.41, which gives alpha 0.6 + 0.4 × 0.41 ≈
               // 0.76. So cards never fade below about 0.76.
               float alpha = distance.element == 0.0F ? 1.0F : Interpolation.sineIn.apply(0.6F, 1.0F, MathUtils.clamp(carouselCenterX / distance.element * 0.6F, 0.6F, 1.0F));
               card.getColor().a = alpha;
            }
         }
      }

   }

   /**
    * Animates the card at index to the center. An index outside 0..size-1 makes List.get throw.
    */
   public final void selectIndex(int index) {
      AppCard card = (AppCard)this.cards.get(index);
      this.centerCard(card);
   }

   private final void layoutCards(List<AppCard> cards, float scale) {
      int index = 0;
      Iterator cardIterator = cards.iterator();

      while(cardIterator.hasNext()) {
         Object next = cardIterator.next();
         // Guards against the running counter wrapping past Integer.MAX_VALUE.
         if (index < 0) {
            CollectionsKt.throwIndexOverflow();
         }

         AppCard card = (AppCard)next;
         boolean last = index == CollectionsKt.getLastIndex(cards);
         card.setScale(scale);
         this.addActor((Actor)card);
         // Counts the cards already placed, because this card is appended only at the end of the
         // loop body. That count is also this card's slot number.
         int numCards = this.cards.size();
         float cardOffset = card.getWidth() * card.getScaleX();
         // The x that centers this card inside the carousel.
         float center = (this.getWidth() - cardOffset) * 0.5F;
         // Example with width 1136, cards 300 wide and spacing 35, so center = 418. A single card
         // sits at 418. With two cards, the second goes to 753. With four cards, the first three
         // sit at 418, 753 and 1088, and the last sits at 83, left of the first.
         if (last) {
            switch(numCards) {
            case 0:
               card.setX(center);
               break;
            case 1:
               card.setX(center + cardOffset + this.spacing);
               break;
            default:
               card.setX(center - cardOffset - this.spacing);
            }
         } else {
            card.setX(center + (float)numCards * (cardOffset + this.spacing));
         }

         // Appending only after positioning keeps numCards equal to the slot index on the next
         // pass.
         this.cards.add(card);
         ++index;
      }

   }

   private final void centerCard(AppCard card) {
      float carouselCenterX = 0.5F * this.getWidth();
      float cardX = card.getX();
      float halfWidth = 0.5F * (card.getWidth() * card.getScaleX());
      // This is the shift that moves the card's center onto the carousel's center. For example, a
      // 300-wide card at x 753 in a 1136-wide carousel gives 568 − 753 − 150 = −335, so every card
      // moves 335 to the left.
      float targetOffset = carouselCenterX - cardX - halfWidth;
      // Cancels any earlier pending settle callback, so only the latest move reports a selection.
      this.clearActions();
      // The 0.4 s delay equals the move time below, so animating is cleared and onSelected fires
      // when the cards arrive.
      this.addAction(Actions.delay(0.4F, Actions.run((Runnable)(new Runnable() {
         public void run() {
            CardCarousel.this.animating = false;
            CarouselListener current = CardCarousel.this.listener;
            if (current != null) {
               current.onSelected(CollectionsKt.indexOf(CardCarousel.this.cards, CardCarousel.this.findNearestCard()));
            }

         }
      }))));
      Iterator cardIterator = this.cards.iterator();

      while(cardIterator.hasNext()) {
         AppCard current = (AppCard)cardIterator.next();
         // Dropping each card's running moves keeps earlier moveBy offsets from adding to this one
         // and carrying cards past the target.
         current.clearActions();
         Interpolation sineOut = Interpolation.sineOut;
         Intrinsics.checkExpressionValueIsNotNull(sineOut, "Interpolation.sineOut");
         // Mask 4 makes offsetY fall back to 0. The explicit time and easing passed here are kept.
         moveCard(this, current, targetOffset, 0.0F, 0.4F, sineOut, 4);
      }

   }

   // Returns the card whose center is closest to the carousel's center.
   private final AppCard findNearestCard() {
      Iterable source = (Iterable)this.cards;
      Collection pairs = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(source, 10)));
      Iterator cardIterator = source.iterator();

      while(cardIterator.hasNext()) {
         AppCard card = (AppCard)cardIterator.next();
         // Pairs each card with the x of its center.
         pairs.add(TuplesKt.to(card, card.getX() + card.getWidth() * card.getScaleX() * 0.5F));
      }

      source = (Iterable)((List)pairs);
      Iterator iterator = source.iterator();
      Object nearest;
      if (!iterator.hasNext()) {
         nearest = null;
      } else {
         nearest = iterator.next();
         kotlin.Pair first = (kotlin.Pair)nearest;
         float minProximity = Math.abs(0.5F * this.getWidth() - ((Number)first.getSecond()).floatValue());

         while(iterator.hasNext()) {
            Object candidate = iterator.next();
            kotlin.Pair pair = (kotlin.Pair)candidate;
            float thisProximity = Math.abs(0.5F * this.getWidth() - ((Number)pair.getSecond()).floatValue());
            // The strict comparison keeps the earlier card when two are tied. With no cards, the
            // method returns null.
            if (Float.compare(minProximity, thisProximity) > 0) {
               nearest = candidate;
               minProximity = thisProximity;
            }
         }
      }

      kotlin.Pair nearestPair = (kotlin.Pair)nearest;
      return nearestPair != null ? (AppCard)nearestPair.getFirst() : null;
   }

   // Bits of mask select defaults: 2 offsetX, 4 offsetY, 8 time, 16 interpolation.
   private static void moveCard(CardCarousel carousel, AppCard card, float offsetX, float offsetY, float time, Interpolation interpolation, int mask) {
      if ((mask & 2) != 0) {
         offsetX = 0.0F;
      }

      if ((mask & 4) != 0) {
         offsetY = 0.0F;
      }

      if ((mask & 8) != 0) {
         time = 0.1F;
      }

      // pan passes mask 24, so both time and interpolation fall back to 0.1 s linear. That is why
      // pan can pass null for interpolation.
      if ((mask & 16) != 0) {
         interpolation = Interpolation.linear;
         Intrinsics.checkExpressionValueIsNotNull(interpolation, "Interpolation.linear");
      }

      carousel.animateCard(card, offsetX, offsetY, time, interpolation);
   }

   private final void animateCard(AppCard card, float offsetX, float offsetY, float time, Interpolation interpolation) {
      // moveBy is relative, so overlapping moves on one card add together.
      this.animating = true;
      Intrinsics.checkParameterIsNotNull(interpolation, "interpolation");
      card.addAction(Actions.moveBy(offsetX, offsetY, time, interpolation));
   }

   /**
    * Size must be set before layoutCards, because layout centers cards using getWidth().
    */
   private CardCarousel(Builder config) {
      this.config = config;
      this.cards = (List)(new ArrayList());
      this.gestures = new GestureListener();
      this.tapListener = new TapListener();
      this.listener = this.config.getListener();
      this.spacing = this.config.getSpacing();
      this.setSize(this.config.getSize().x, this.config.getSize().y);
      this.setPosition(this.config.getOffset().x, this.config.getOffset().y);
      this.addListener((EventListener)this.gestures);
      this.addListener((EventListener)this.tapListener);
      this.layoutCards(this.config.getCards(), this.config.getScale());
   }

   /**
    * Entry point used by Builder.build. The byte argument is ignored.
    */
   public CardCarousel(Builder config, byte marker) {
      this(config);
   }

   /**
    * The selection is whichever card is nearest the center right now, not a stored index. Returns
    * null when there are no cards.
    */
   public static final AppCard getSelectedCard(CardCarousel carousel) {
      return carousel.findNearestCard();
   }

   public static final void selectPrevious(CardCarousel carousel) {
      AppCard selected = carousel.findNearestCard();
      if (selected != null) {
         // With exactly two cards there is no wrapping, so nothing comes before the first card.
         if (!(carousel.cards.size() == 2 && carousel.cards.indexOf(selected) == 0)) {
            int targetIndex = carousel.cards.indexOf(selected) - 1;
            AppCard wrappedCard;
            AppCard target;
            if (targetIndex >= 0) {
               target = (AppCard)carousel.cards.get(targetIndex);
            } else {
               List list = carousel.cards;
               // A negative index wraps to the end. From index 0 of 4 cards, the target is index
               // 3.
               wrappedCard = (AppCard)list.get(targetIndex + list.size());
               target = wrappedCard;
            }

            // Places the target directly left of the selected card, one spacing apart, so it
            // slides in from the left wherever wrapping had put it.
            target.setX(selected.getX() - carousel.spacing - target.getWidth() * target.getScaleX());
            carousel.centerCard(target);
         }
      }
   }

   public static final void selectNext(CardCarousel carousel) {
      AppCard selected = carousel.findNearestCard();
      if (selected != null) {
         // With two cards, nothing comes after the second card.
         if (!(carousel.cards.size() == 2 && carousel.cards.indexOf(selected) == 1)) {
            int targetIndex = carousel.cards.indexOf(selected) + 1;
            AppCard wrappedCard;
            AppCard target;
            if (targetIndex < carousel.cards.size()) {
               target = (AppCard)carousel.cards.get(targetIndex);
            } else {
               List list = carousel.cards;
               wrappedCard = (AppCard)list.get(targetIndex - list.size());
               target = wrappedCard;
            }

            // Places the target directly right of the selected card, so it slides in from the
            // right.
            target.setX(selected.getX() + selected.getWidth() * selected.getScaleX() + carousel.spacing);
            carousel.centerCard(target);
         }
      }
   }

   /**
    * Does the same work as the delayed callback scheduled in centerCard.
    */
   public static final void onCenterSettled(CardCarousel carousel) {
      carousel.animating = false;
      CarouselListener current = carousel.listener;
      if (current != null) {
         current.onSelected(CollectionsKt.indexOf(carousel.cards, carousel.findNearestCard()));
      }

   }

   public static final void selectCard(CardCarousel carousel, AppCard card) {
      carousel.centerCard(card);
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(byte marker) {
         this();
      }
   }

   public final class TapListener extends ClickListener {
      public void clicked(InputEvent event, float x, float y) {
         Actor target = event != null ? event.getTarget() : null;
         AppCard selected = CardCarousel.getSelectedCard(CardCarousel.this);
         if (target instanceof AppCard) {
            // A tap on the card that is already centered counts as a click. A tap on any other
            // card only brings that card to the center.
            if (Intrinsics.areEqual(target, selected)) {
               CarouselListener current = CardCarousel.this.getListener();
               if (current != null) {
                  // Indices in the builder's list match this.cards, because layoutCards appends
                  // cards in that same order.
                  current.onClicked(CardCarousel.this.getConfig().getCards().indexOf(target));
               }
            } else {
               CardCarousel.selectCard(CardCarousel.this, (AppCard)target);
            }
         }

      }
   }

   public final class GestureListener extends ActorGestureListener {
      /**
       * Set by fling and consumed by the next touchUp, so a fling is not also taken as a tap.
       */
      private boolean flung;

      public void fling(InputEvent event, float velocityX, float velocityY, int button) {
         if (CardCarousel.this.getCards().size() > 1) {
            // A swipe to the right faster than 1000 units per second brings in the previous card.
            // A swipe to the left brings in the next one.
            if (velocityX > 1000.0F) {
               this.flung = true;
               CardCarousel.selectPrevious(CardCarousel.this);
            } else if (velocityX < -1000.0F) {
               this.flung = true;
               CardCarousel.selectNext(CardCarousel.this);
            }
         }

      }

      public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
         if (this.flung) {
            this.flung = false;
            CardCarousel.this.getTapListener().cancel();
         } else if (!this.flung) {
            Actor t = event != null ? event.getTarget() : null;
            if (t instanceof AppCard) {
               AppCard c = CardCarousel.getSelectedCard(CardCarousel.this);
               if (c != null) {
                  float cardCenterX = c.getX() + 0.5F * (c.getWidth() * c.getScaleX());
                  // After a pan the nearest card usually sits off center. Any difference, however
                  // small, snaps it back through an animated move.
                  if (cardCenterX != 0.5F * CardCarousel.this.getWidth()) {
                     CardCarousel.selectCard(CardCarousel.this, c);
                  }
               }
            }
         }

      }

      public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
         // Dragging cancels the pending tap, so releasing after a pan does not count as a click.
         CardCarousel.this.getTapListener().cancel();
         boolean move = true;
         if (CardCarousel.this.getCards().size() > 1) {
            if (CardCarousel.this.getCards().size() == 2) {
               AppCard selected = CardCarousel.getSelectedCard(CardCarousel.this);
               if (selected != null) {
                  int index = CardCarousel.this.getCards().indexOf(selected);
                  // With two cards, dragging past either end is blocked. The second card cannot
                  // move further left (deltaX < 0), and the first cannot move further right
                  // (deltaX > 0).
                  move = !(index == 1 && deltaX < (float)0 || index == 0 && deltaX > (float)0);
               }
            }

            if (move) {
               // Cancels a pending settle callback so no selection is reported in the middle of a
               // drag.
               CardCarousel.this.clearActions();
               Iterator cardIterator = CardCarousel.this.cards.iterator();

               while(cardIterator.hasNext()) {
                  AppCard card = (AppCard)cardIterator.next();
                  // Each card moves by this pan step over 0.1 s, linear. Per-card actions are not
                  // cleared here, so quick steps add together.
                  CardCarousel.moveCard(CardCarousel.this, card, deltaX, 0.0F, 0.0F, (Interpolation)null, 24);
               }
            }
         }

      }
   }

   /**
    * Mutable settings that the CardCarousel constructor reads once. Defaults are a 1136×640 size,
    * zero offset, spacing 35, scale 1 and no listener.
    */
   public static final class Builder {
      @Deprecated
      public static final Builder.Companion Companion = new Builder.Companion((byte) 0);
      private final List<AppCard> cards = (List)(new ArrayList());
      private final Vector2 size = new Vector2(1136.0F, 640.0F);
      private final Vector2 offset = new Vector2(0.0F, 0.0F);
      private CarouselListener listener;
      private float spacing = 35.0F;
      private float scale = 1.0F;

      public final List<AppCard> getCards() {
         return this.cards;
      }

      public final Vector2 getSize() {
         return this.size;
      }

      public final Vector2 getOffset() {
         return this.offset;
      }

      public final CarouselListener getListener() {
         return this.listener;
      }

      public final float getSpacing() {
         return this.spacing;
      }

      public final float getScale() {
         return this.scale;
      }

      public final void addCard(AppCard card) {
         Intrinsics.checkParameterIsNotNull(card, "card");
         this.cards.add(card);
      }

      /**
       * Adapts the two Kotlin functions into a CarouselListener, replacing any earlier listener.
       */
      public final void setListener(final kotlin.jvm.functions.Function1<? super Integer, Unit> onSelected, final kotlin.jvm.functions.Function1<? super Integer, Unit> onClicked) {
         Intrinsics.checkParameterIsNotNull(onSelected, "onSelected");
         Intrinsics.checkParameterIsNotNull(onClicked, "onClicked");
         this.listener = (CardCarousel.CarouselListener)(new CardCarousel.CarouselListener() {
            public void onSelected(int card) {
               onSelected.invoke(card);
            }

            public void onClicked(int card) {
               onClicked.invoke(card);
            }
         });
      }

      public final void setSize(float width, float height) {
         this.size.set(width, height);
      }

      public final void setOffset(float x, float y) {
         this.offset.set(x, y);
      }

      public final void setSpacing(float spacing) {
         this.spacing = spacing;
      }

      public final void setScale(float scale) {
         this.scale = scale;
      }

      public final CardCarousel build() {
         float scale = this.getScale();
         if (1.0F != scale) {
            Vector2 point = this.offset;
            // Scales offset.y by (1 + scale). For example, y 100 with scale 0.5 becomes 150. The
            // change is made to this builder's own vector, so each call to build applies it again.
            point.y += point.y * this.getScale();
         }

         return new CardCarousel(this);
      }

      private static final class Companion {
         private Companion() {
         }

         public Companion(byte marker) {
            this();
         }
      }
   }

   /**
    * onSelected receives the index of the card nearest the center once a move settles. onClicked
    * receives the index of a tapped card that was already centered.
    */
   public interface CarouselListener {
      void onSelected(int index);

      void onClicked(int index);
   }
}
