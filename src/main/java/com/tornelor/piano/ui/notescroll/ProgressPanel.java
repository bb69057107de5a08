/*
 * Side panel that hosts a NoteScrollGroup bar, scaling it vertically along with the panel image
 * and placing the tab just above half the panel height.
 */
package com.tornelor.piano.ui.notescroll;

public final class ProgressPanel extends BasePanel {
    private NoteScrollGroup progressBar;

    public ProgressPanel(ProgressPanelConfig config) {
        super(config);
        config.bar.setPosition(this.getX() + 190.0F, 8.0F);
        this.addActor(config.bar);
        this.progressBar = config.bar;
        this.buildAnimation(0);
    }

    @Override
    public final void buildAnimation(int windowHeight) {
        // This check must run before the parent shrinks the image, since the heights match
        // afterwards. Example: size.y 640 and windowHeight 160 give height 480 and a scale of
        // 0.75.
        float height = this.size.y - windowHeight;
        if (height != this.getHeight()) {
            this.progressBar.setScaleY(1.0F);
            this.progressBar.setScaleY(height / this.size.y);
        }

        super.buildAnimation(windowHeight);
        this.touchArea.setY(this.panelImage.getHeight() * 0.5F + 4.0F);
    }

    public final NoteScrollGroup getScrollingKeyboard() {
        return progressBar;
    }

    public static final class ProgressPanelConfig extends PanelViews {
        public NoteScrollGroup bar;
    }
}
