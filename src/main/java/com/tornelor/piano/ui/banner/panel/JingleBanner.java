/*
 * A translucent 1136 by 60 strip whose group alpha runs a cycle. A fade-out calls onFadeOutDone,
 * which swaps the text and after 5 s on the shared Timer fades in over 1 s. The fade-in ends in an
 * endless pulse on the label, 1 s out and 1 s in. fading is true while a group fade is queued or
 * running, and keepPlaying becomes true once the pulse starts. updateState uses both flags to
 * restart or cut short the cycle.
 */
package com.tornelor.piano.ui.banner.panel;

import com.tornelor.assets.types.AtlasAsset;
import com.tornelor.widgets.ShadowLabel;
import com.tornelor.customlocalization.localizer.Localizer;
import com.tornelor.piano.util.ActorExtensionsKt;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;

public final class JingleBanner extends Group {
    
    private ShadowLabel label;
    
    private Localizer localizer;
    
    /**
     * Starts true, so the first updateState on a hidden banner fades out over 1 s rather than
     * scheduling a fade-in.
     */
    private boolean keepPlaying = true;

    private boolean fading;
    
    public JingleBanner(AtlasAsset assets, BitmapFont font, Localizer localizer, boolean hidden) {
       
        setSize(1136, 60);
        Image bg = new Image(assets.findRegion("white_dot"));
        bg.setSize(getWidth(), getHeight());
        bg.setColor(Color.valueOf("#500a4b"));
        // A six-digit color parses with alpha 1, so the background ends at alpha 0.6.
        bg.getColor().a *= 0.6f;
        addActor(bg);
        
        this.localizer = localizer;
        
        final String jingleText = this.localizer.localizeText("piano_main_play_jingle_bells");
        ShadowLabel.ShadowLabelStyle style = new ShadowLabel.ShadowLabelStyle(
                font, Color.valueOf("#f1dd8f"), Color.BLACK);

        this.label = new ShadowLabel(jingleText, style);
        
        label.setFontScale(.5f);
        
        label.enableShadow(true);
        label.setShadowOffset(0, -2);
        
        label.setAlignment(Align.center);
        ActorExtensionsKt.centerOn(label, this);
        addActor(label);

        // A visible banner runs a zero-length fade-out, so onFadeOutDone and the 5 s wait start on
        // the next frames.
        if (!hidden) {
            refreshText();
            fadeOutThen(0f);
        }
    }

    public final void updateState() {

        if (!fading) {

            // When not fading, a banner waiting for its fade-in restarts the 5 s wait, and a
            // pulsing banner fades out over 1 s to begin the cycle again.
            if (!keepPlaying)
                scheduleFadeIn();
            else
                fadeOutThen(1f);
        }

        // Moving into a fade - halt local timers
        else if (!keepPlaying) {
            // The running fade-in stops; the short fade-out's callback schedules the next one.
            clearActions();
            // A fade-out that is already running, with keepPlaying still true, is left alone.
            fadeOutThen(0.1f);
        }
    }

    private final void fadeOutThen(float duration) {

        fading = true;
        addAction(Actions.sequence(Actions.fadeOut(duration), Actions.run(() -> onFadeOutDone())));
    }

    private final void onFadeOutDone() {
        refreshText();
        fading = false;
        // Cleared so the next updateState before the fade-in restarts the wait instead of fading
        // out.
        keepPlaying = false;

        Timer.instance().scheduleTask(new Timer.Task() {

            @Override
            public void run() {
                fading = true;
                addAction(Actions.sequence(Actions.fadeIn(1f), Actions.run(() -> startPulse())));
            }
        }, 5f);
    }

    private final void refreshText() {
        label.setText(localizer.localizeText("piano_main_keep_plying"));
    }

    private final void startPulse() {

        // Here fading drops to false after the fade-in, which lets updateState fade out the group
        // again.
        keepPlaying = true;
        fading = false;

        RepeatAction action = new RepeatAction();
        action.setAction(Actions.sequence(Actions.fadeOut(1f), Actions.fadeIn(1f)));
        // A count of -1 repeats forever. The pulse is on the label; it replaces the label's
        // earlier pulse.
        action.setCount(-1);

        label.clearActions();
        label.addAction(action);
    }

    private final void scheduleFadeIn() {

        Timer t = Timer.instance();
        // Clears every task on the application-wide Timer instance, not only this banner's, so the
        // pending fade-in from onFadeOutDone is replaced rather than run twice.
        t.clear();
        t.scheduleTask(new Timer.Task() {

            @Override
            public void run() {
                fading = true;
                addAction(Actions.sequence(Actions.fadeIn(1f), Actions.run(() -> startPulse()) ));
            }
        }, 5f);
    }
}
