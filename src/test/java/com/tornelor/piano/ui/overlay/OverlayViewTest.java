/*
 * Checks OverlayView on a plain FrameLayout: show fills the title and author texts and wires three
 * buttons to a PanelListener, hide removes it, the recording variant hides play and share, and a
 * repeated show keeps a single child.
 */
package com.tornelor.piano.ui.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tornelor.piano.ui.dialog.PanelListener;
import com.virtualpiano.pianokeyboard.realpiano.piano3d.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OverlayViewTest {

    @Test
    public void recordOverlayShowsTheTakeAndHandsOnItsButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        final List<String> calls = new ArrayList<>();
        // Each callback records its name, so the click order can be compared with the expected
        // list.
        PanelListener listener = new PanelListener() {
            @Override public void onPlay() { calls.add("play"); }
            @Override public void onRemove() { calls.add("remove"); }
            @Override public void onShare() { calls.add("share"); }
        };
        OverlayView overlay = new OverlayView();

        // false is the recording flag here, so all three buttons show.
        overlay.show(root, "Take 1", "Me", false, listener);
        assertTrue(overlay.isShowing());
        assertEquals("Take 1", ((TextView) root.findViewById(R.id.title)).getText().toString());
        assertEquals("Me", ((TextView) root.findViewById(R.id.a7)).getText().toString());
        // The buttons ap, aq and ao are clicked in that order and must map to play, remove and
        // share.
        root.findViewById(R.id.ap).performClick();
        root.findViewById(R.id.aq).performClick();
        root.findViewById(R.id.ao).performClick();
        assertEquals(List.of("play", "remove", "share"), calls);

        overlay.hide(root);
        assertFalse(overlay.isShowing());
        // While recording, the overlay comes back with only the remove button to press.
        overlay.show(root, "Take 2", "Me", true, listener);
        assertTrue(overlay.isShowing());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.ap).getVisibility());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.ao).getVisibility());
        // Shown again without a hide, as the song's now-playing task does, the view stays in place.
        overlay.show(root, "Take 2", "Me", true, listener);
        // One child means the second show reused the attached overlay instead of adding another.
        assertEquals(1, root.getChildCount());
    }
}
