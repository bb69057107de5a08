/*
 * Checks ScoreCounter's streak tiers and star count, built with the thresholds in STAR_PERCENTS.
 */
package com.tornelor.piano.scoring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ScoreCounterTest {
    private static final Integer[] STAR_PERCENTS = {3, 30, 50};

    @Test
    public void sevenCorrectHitsInARowRaiseTheTierAndAMissResetsIt() {
        ScoreCounter counter = new ScoreCounter(STAR_PERCENTS);
        for (int i = 0; i < 7; i++) counter.registerHit(true);
        assertEquals(KeyResult.SECOND, counter.getMultiplier());
        assertTrue(counter.isMultiplierChanged());
        // Seven hits total 70 points; the eighth hit, at the SECOND tier, returns 20, and a miss
        // returns 5 and drops the tier back to FIRST.
        assertEquals(70, counter.getScore());
        assertEquals(20, counter.registerHit(true));

        assertEquals(5, counter.registerHit(false));
        assertEquals(KeyResult.FIRST, counter.getMultiplier());
    }

    @Test
    public void starsCompareTheEarnedBonusWithAFlawlessRun() {
        ScoreCounter flawless = new ScoreCounter(STAR_PERCENTS);
        for (int i = 0; i < 30; i++) flawless.registerHit(true);
        // Thirty hits in a row reach three stars, while thirty misses earn none.
        assertEquals(3, flawless.getStarCount());

        ScoreCounter missed = new ScoreCounter(STAR_PERCENTS);
        for (int i = 0; i < 30; i++) missed.registerHit(false);
        assertEquals(0, missed.getStarCount());
    }
}
