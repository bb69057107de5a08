/*
 * Builds a row of dot images from one texture region and tints one of them as the current page.
 * Width covers all dots plus the gaps between them and height is one dot; setSelected recolors the
 * dots.
 */
package com.tornelor.piano.ui.widget;

import com.tornelor.ui.scene.ActorGroupUtils;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

/**
 * Draws the page indicator
 */
public final class PageIndicator extends Group {
    private final int dotCount, spacing;
    private final Color selectedColor, unselectedColor;
    private final TextureRegion dotRegion;
    private Image[] dots;

    /**
     * Creates an indicator with three dots and a spacing of 18.
     */
    public PageIndicator(int dotCount, TextureRegion textureRegion, Color selectedColor,
                         Color unselectedColor, int spacing, int defaultsMask) {
        // The dotCount, spacing and defaultsMask arguments have no effect here.
        this(3, textureRegion, selectedColor, unselectedColor, 18);
    }

    /**
     * Creates an indicator
     */
    private PageIndicator(final int dotCount, TextureRegion textureRegion, Color selectedColor,
                          Color unselectedColor, int spacing) {
        super();

        Intrinsics.checkParameterIsNotNull(textureRegion, "textureRegion");
        Intrinsics.checkParameterIsNotNull(selectedColor, "selectedColor");
        Intrinsics.checkParameterIsNotNull(unselectedColor, "unselectedColor");

        this.dotCount = dotCount;
        dotRegion = textureRegion;
        this.selectedColor = selectedColor;
        this.unselectedColor = unselectedColor;
        this.spacing = spacing;

        // For 3 dots from a 12-pixel region with spacing 18: 3 × 12 + 2 × 18 = 72.
        setWidth((dotCount * dotRegion.getRegionWidth()) + ((dotCount - 1) * spacing));
        setHeight(dotRegion.getRegionHeight());

        // region Create the images.
        Image[] images = new Image[dotCount];

        for (int i = 0; i < dotCount; i++) {
            Image image = new Image(dotRegion);
            // Every dot starts unselected, so none is marked until setSelected is called.
            image.setColor(unselectedColor);
            images[i] = image;
        }

        this.dots = images;
        //endregion Create the images.

        // region Set the position for all elements
        int index = 0;

        for (Image image : dots) {
            // x steps by one dot width plus spacing, giving 0, 30, 60 for 12-pixel dots and
            // spacing 18; each Image takes its size from the region.
            float x = (image.getWidth() + spacing) * index++;
            image.setX(x);
        }
        //endregion Set the position for all elements

        // Add all elements to the group
        Actor[] arrayOfActor = (Actor[])dots;
        // The helper receives a separate array holding the same images.
        ActorGroupUtils.addActors(this, Arrays.copyOf(arrayOfActor, arrayOfActor.length));
    }

    /**
     * Selects a dot circle
     */
    public final void setSelected(int index) {
        // A negative index or one of dotCount or more changes nothing; otherwise every dot is
        // reset before the chosen one is tinted, leaving exactly one selected.
        if (index >= 0 && dotCount > index) {
            for (Image circle : dots) {
                circle.setColor(unselectedColor);
            }

            dots[index].setColor(selectedColor);

        } else {
            return;
        }
    }

    //region Configuration

    private static final class PageHolder {

    }

    @Deprecated
    public static final PageHolder holder = new PageHolder();

    //endregion Configuration
}
