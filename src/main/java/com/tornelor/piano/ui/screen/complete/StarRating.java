/*
 * Draws a three-star rating as a group of images that start with the empty texture and switch to
 * the full texture when filled. fillStars fills a number of stars at once without animation, while
 * animateStarIn fills one star and plays a fade-and-scale pop. StarRatingUpdateFunction wraps
 * animateStarIn as a Kotlin callback that also forwards the index to another callback, so a
 * stepping tick can reveal stars one at a time. The layout is fixed in the constructor from the
 * size of the first empty star.
 */
package com.tornelor.piano.ui.screen.complete;

import com.tornelor.piano.util.ActorExtensionsKt;
import com.tornelor.ui.scene.ActorGroupUtils;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class StarRating extends Group {

    /**
     * Shared instance of an empty holder; the byte argument only selects the public constructor.
     */
    public static final StarRatingDefaults defaults = new StarRatingDefaults((byte) 0);

    private final StarStyle style;
    /**
     * Always three images (index 0 left, 1 middle, 2 right); their textures change, but the array
     * is never replaced after construction.
     */
    private Image[] stars;

    public StarRating(StarStyle style) {
        super();
        this.style = style;

        Image[] images = new Image[3];
        for (int i = 0; i < 3; i++) {
            Image star = new Image(this.style.emptyStar);
            // A centered origin makes rotation and scaling pivot around the middle of the star
            // rather than its corner.
            star.setOrigin(Align.center);
            images[i] = star;
        }
        stars = images;

        stars[0].rotateBy(15.0F);
        stars[2].rotateBy(-15.0F);

        Image first = stars[0];
        // The group is three stars wide and 13% taller than one star, which leaves room for the
        // raised middle star: 100x100 stars give a 300x113 group.
        setSize(first.getWidth() * 3.0F, first.getHeight() * 1.13F);

        Image star1 = stars[0];
        Image star2 = stars[1];
        Image star3 = stars[2];
        // With 100x100 stars the middle star sits at x 100, y 13 against the top edge, the right
        // star at x 200, and both outer stars stay at y 0.
        star2.setX(star1.getRight());
        star2.setY(getHeight() - star2.getHeight());
        star3.setX(getWidth() - star3.getWidth());

        Actor[] actors = stars;
        ActorGroupUtils.addActors(this, Arrays.copyOf(actors, actors.length));
    }

    public final void fillStars(int count) {
        int length = stars.length;
        // Negative counts are ignored, and so are counts above the number of stars: 4 fills
        // nothing instead of being clamped to 3.
        if (count < 0) {
            return;
        }
        if (length >= count) {
            // Filling only adds, so stars at or beyond count keep whatever texture they already
            // have.
            for (int index = 0; index < count; index++) {
                setFilledStar(stars[index]);
            }
        }
    }

    private final void setFilledStar(Image star) {
        // Only the drawable changes, so the star keeps its position, rotation and origin.
        star.setDrawable(new TextureRegionDrawable(style.getFullStar()));
    }

    public static final void animateStarIn(StarRating rating, int index) {
        int lastIndex = rating.stars.length - 1;
        // The index must be from 0 to 2; outside that range nothing is filled or animated.
        if (index < 0) {
            return;
        }
        if (lastIndex >= index) {
            Image star = rating.stars[index];
            rating.setFilledStar(star);
            star.setAlign(Align.center);
            // fadeIn animates from the star's current alpha, so a visible fade needs the alpha
            // lowered beforehand.
            AlphaAction fadeIn = Actions.fadeIn(0.2F);
            // The fade runs in parallel with the first timed scale step (2.0 over 0.2), and the
            // second step (1.0 over 0.2) starts only after both finish.
            Action zoomIn = ActorExtensionsKt.createTimedScaleAction(2.0F, 0.2F);
            ParallelAction appear = Actions.parallel(fadeIn, zoomIn);
            Action zoomOut = ActorExtensionsKt.createTimedScaleAction(1.0F, 0.2F);
            SequenceAction sequence = Actions.sequence(appear, zoomOut);
            star.addAction(sequence);
        }
    }

    public static final class StarRatingDefaults {
        private StarRatingDefaults() {}

        public StarRatingDefaults(byte marker) {
            this();
        }
    }

    public static final class StarStyle {
        public TextureRegion emptyStar;
        public TextureRegion fullStar;

        public final TextureRegion getFullStar() {
            return fullStar;
        }
    }

    static final class StarRatingUpdateFunction extends Lambda implements Function1 {
        final StarRating rating;
        final Function1 onUpdate;

        StarRatingUpdateFunction(StarRating rating, Function1 onUpdate) {
            super(1);
            this.rating = rating;
            this.onUpdate = onUpdate;
        }

        @Override
        public final Object invoke(Object value) {
            int starIndex = ((Number) value).intValue();
            // The star is filled and animated before onUpdate runs, so the callback sees it
            // already filled.
            animateStarIn(rating, starIndex);
            onUpdate.invoke(starIndex);
            return Unit.INSTANCE;
        }
    }
}
