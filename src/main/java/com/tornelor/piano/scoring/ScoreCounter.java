/*
 * Tracks score, streak, multiplier and a best rolling accuracy over a series of key hits, and
 * grades the run as a star count. Each registerHit call updates the streak and adds points scaled
 * by a KeyResult multiplier. It also adds the hit to a 15-hit accuracy window. getStarCount
 * compares the score with a perfect run of the same length against three percent thresholds. reset
 * clears only the streak and multiplier and keeps score, hit count and best accuracy.
 */
package com.tornelor.piano.scoring;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ScoreCounter {

    public static final Companion Companion = new Companion();

    private final Integer[] starPercents;
    private int score = 0;
    private int streak = 0;
    private KeyResult multiplier = KeyResult.FIRST;
    private boolean multiplierChanged = false;
    private int hitCount = 0;
    private float bestAccuracy = 0f;
    private List<Integer> recentHits = new ArrayList<>();

    private static final int ACCURACY_WINDOW_SIZE = 15;

    public ScoreCounter(Integer[] starPercents) {
        this.starPercents = starPercents;
    }

    public final KeyResult getMultiplier() {
        return multiplier;
    }

    public final int getScore() {
        return score;
    }

    public final boolean isMultiplierChanged() {
        return multiplierChanged;
    }

    public final float getBestAccuracy() {
        return bestAccuracy;
    }

    public final int registerHit(boolean correct) {
        hitCount++;
        if (correct) {
            streak++;
        } else {
            streak = 0;
        }

        // Every 7 consecutive correct hits move up one KeyResult, capped at the last constant, and
        // a miss drops back to index 0.
        int keyMultiplierIndex = Math.min(streak / 7, KeyResult.values().length - 1);
        KeyResult keyMultiplier = KeyResult.values()[keyMultiplierIndex];
        // Points use the smaller of the previous multiplier's value and the streak-derived one, so
        // a new level pays its higher value only from the hit after it is reached.
        int keyResult = (correct ? 10 : 5) * Math.min(multiplier.getValue(), keyMultiplier.getValue());
        score += keyResult;
        setMultiplier(keyMultiplier);

        // accuracy is measured over the most recent hits only
        recentHits.add(correct ? 1 : 0);
        if (recentHits.size() > ACCURACY_WINDOW_SIZE) {
            recentHits.remove(0);
        }
        // No accuracy is recorded before 15 hits. After that each hit rates the last 15, for
        // example 12 correct gives 0.8, and only a new maximum is kept.
        if (hitCount >= ACCURACY_WINDOW_SIZE) {
            int windowSum = 0;
            for (int hit : recentHits) {
                windowSum += hit;
            }
            float windowAccuracy = (float) windowSum / ACCURACY_WINDOW_SIZE;
            if (windowAccuracy > bestAccuracy) {
                bestAccuracy = windowAccuracy;
            }
        }
        return keyResult;
    }

    public final void reset() {
        streak = 0;
        setMultiplier(KeyResult.FIRST);
    }

    public final int getStarCount() {
        if (starPercents.length != 3 || hitCount == 0) {
            return 0;
        }

        // Both the actual score and the perfect-run score have 5 points per hit removed before
        // they are compared as a percentage.
        int noTickScore = score - (hitCount * 5);
        // the score an all-correct run of the same length would reach
        int normalScore = 0;
        for (int hitIndex = 0; hitIndex < hitCount; hitIndex++) {
            int keyResultIndex = Math.min(hitIndex / 7, KeyResult.values().length - 1);
            KeyResult keyResult = KeyResult.values()[keyResultIndex];
            normalScore += 10 * keyResult.getValue();
        }
        normalScore -= hitCount * 5;
        float scorePercent = (float) noTickScore / normalScore * 100;
        // Returns the index of the first threshold above the percentage. With thresholds {50, 75,
        // 90}, a run at 80% gives 2, a run at 40% gives 0, and a run at 95% falls through to 3.
        for (int percent : starPercents) {
            if (scorePercent < percent) {
                // indexOf finds the first threshold equal to this value, so duplicate thresholds
                // resolve to the earlier slot.
                return Arrays.asList(starPercents).indexOf(percent);
            }
        }
        return starPercents.length;
    }

    /**
     * multiplierChanged reflects only the latest call, so it is true just for the hit that changed
     * the level.
     */
    private void setMultiplier(KeyResult newMultiplier) {
        if (this.multiplier != newMultiplier) {
            this.multiplier = newMultiplier;
            multiplierChanged = true;
        } else {
            multiplierChanged = false;
        }
    }

    public static final class Companion {
        private Companion() { }
    }
}
