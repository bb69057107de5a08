/*
 * Builds a 528-wide bar from atlas regions: a corner image, a stretched bar up to the songs
 * button, the button at the right edge, and a progress bar between padding and the button. The
 * constructor fixes this layout once. setMaxValue and setProgress only drive the progress bar.
 * Clicks on the button reach whichever SongsClickListener was last set. The two anchor methods
 * derive points from the same padding and sizes for placing other actors.
 */
package com.tornelor.piano.ui.banner.panel;

import com.tornelor.assets.types.AtlasAsset;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public final class SongProgressPanel extends Group {

    private ProgressBar progressBar;
    
    private Button songsButton;
    
    private SongsClickListener listener;
    
    /**
     * Used for the progress bar's left inset, for both sides of its width, and in both anchors.
     */
    private int padding = 15; // px
    
    /**
     * Looks up the six regions once so the constructor can size actors from the region sizes.
     */
    private static final class ProgressTextures {
        private final TextureRegion backgroundTexture;
        private final TextureRegion progressTexture;
        private final TextureRegion songlistPressedTexture;
        private final TextureRegion songlistTexture;
        private final TextureRegion funBarTexture;
        private final TextureRegion funCornerTexture;

        ProgressTextures(AtlasAsset assets) {
            this.backgroundTexture = assets.findRegion("progressbar_bg_stretch");
            this.progressTexture = assets.findRegion("progressbar_green");
            this.songlistPressedTexture = assets.findRegion("btn_songlist_press");
            this.songlistTexture = assets.findRegion("btn_songlist");
            this.funBarTexture = assets.findRegion("pixel_stretch_bar_fun_mode");
            this.funCornerTexture = assets.findRegion("corner_bar_fun_mode");
        }
    }
    
    /**
     * Notified when the song list button is clicked.
     */
    public interface SongsClickListener {
        void songsClicked();
    }
    
    public SongProgressPanel(AtlasAsset assets) {
        
        final ProgressTextures prog = new ProgressTextures(assets);
        
        final Image corner = new Image(prog.funCornerTexture);
        final Image bar = new Image(prog.funBarTexture);
        
        // The panel height is the corner region's height, so the bar's y at 26% and the button
        // anchor's half height both follow from it.
        setSize(528, corner.getHeight());
        
        addActor(corner);
        // Fills the space between the corner and the button region; a 40-wide corner and an
        // 88-wide button give 528 - 128 = 400 at x 40.
        bar.setWidth(getWidth() - (corner.getWidth() + prog.songlistTexture.getRegionWidth()));
        bar.setX(corner.getWidth());
        addActor(bar);
        
        TextureRegionDrawable pressedTexture = new TextureRegionDrawable(prog.songlistPressedTexture);
        TextureRegionDrawable upTexture = new TextureRegionDrawable(prog.songlistTexture);
        // The up drawable is reused as the checked drawable, so a checked button looks like an
        // unpressed one.
        Button.ButtonStyle choosyStyle = new Button.ButtonStyle(upTexture, pressedTexture, upTexture);
        songsButton = new Button(choosyStyle);
        songsButton.setScale(1.f);
        songsButton.setPosition(getWidth() - songsButton.getWidth(), 0);
        
        songsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
               
                // The listener is read at click time, so setListener may be called after
                // construction; a null listener makes clicks do nothing.
                if(listener != null)
                    listener.songsClicked();
            }
        });
        addActor(songsButton);
        
        ProgressBar.ProgressBarStyle progressBarStyle = new ProgressBar.ProgressBarStyle();
        progressBarStyle.background = new TextureRegionDrawable(prog.backgroundTexture);
        progressBarStyle.knobBefore = new TextureRegionDrawable(prog.progressTexture);
        // The range is 0 to 100 until setMaxValue; the step of 1 stays, so setValue rounds values
        // to whole numbers.
        progressBar = new ProgressBar(0, 100, 1, false, progressBarStyle);
        progressBar.setPosition(padding, getHeight() * 0.26f);
        // Leaves padding on both sides plus the button; an 88-wide button gives 528 - (30 + 88) =
        // 410.
        progressBar.setWidth(getWidth() - (padding*2 + songsButton.getWidth()));
        
        addActor(progressBar);
        
    }
    
    public void setMaxValue(int max) {
        // Only the maximum changes; the library clamps the current value into the new range, and a
        // negative max throws IllegalArgumentException.
        progressBar.setRange(0, max);
    }
    
    public void setProgress(float value) {
       progressBar.setValue(value);
    }
    
    /**
     * @return  The anchor point just above the left end of the progress bar.
     */
    public Vector2 getProgressAnchor() {
        // x adds the panel's own getX, while y is the bar top plus padding/2, which is 7 through
        // integer division of 15.
        return new Vector2(getX() + padding, progressBar.getY() + progressBar.getHeight() + padding/2);
    }
    
    /**
     * @return  The anchor point left of the songs button, vertically centered.
     */
    public Vector2 getButtonAnchor() {
        // Both coordinates are local to the panel; an 88-wide button gives x = 528 - (88 + 30) =
        // 410.
        return new Vector2(getWidth() - (songsButton.getWidth() + padding*2), getHeight()/2);
    }
    
    public void setListener(SongsClickListener listener) {
        this.listener = listener;
    }
}
