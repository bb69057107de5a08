/*
 * Checks that SpinnerOverlay adds one view to the activity's content on start, even when started
 * twice, and removes it on stop.
 */
package com.tornelor.overlay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpinnerOverlayTest {

    @Test
    public void startShowsTheSpinnerOnceAndStopRemovesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Counted first, so the checks hold whatever the content already holds.
        int before = content.getChildCount();
        SpinnerOverlay spinner = new SpinnerOverlay(activity, false);

        spinner.onStart();
        spinner.onStart();
        assertEquals(before + 1, content.getChildCount());

        spinner.onStop();
        assertEquals(before, content.getChildCount());
    }
}
