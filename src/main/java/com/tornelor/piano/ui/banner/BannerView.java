/*
 * A scene2d group that shows a top banner as a full-size image with a centered, width-fitted text
 * label. showBanner sets the click action and text, then shows the disk-cached file for the image
 * URL if there is one. On a cache miss it shows bundled default.png and starts a download, and
 * BannerImageCallback later swaps in the downloaded file or a bundled fallback. Every image change
 * goes through loadTexture, which holds the single current Texture and disposes the one it
 * replaces; pause also disposes it.
 */
package com.tornelor.piano.ui.banner;

import com.tornelor.io.cache.DiskCache;
import com.tornelor.net.HttpFileDownloader;
import com.tornelor.ui.scene.ActorGroupUtils;
import com.tornelor.piano.features.TopBanner;
import com.tornelor.piano.util.ActorExtensionsKt;
import com.tornelor.piano.util.AppConfig;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class BannerView extends Group implements LifecycleListener {

    /**
     * Ends with the separator so resolveBannerFile can append a bare file name.
     */
    private static final String BANNERS_DIR = "banners" + AppConfig.FILE_SEPARATOR;

    public static final DefaultsMarker DEFAULTS_MARKER = new DefaultsMarker((byte) 0);

    private final DiskCache diskCache;
    private final BannerStyle style;

    private Image image;
    private Label textLabel;

    /**
     * The texture behind the image's drawable, or null before the first successful load and after
     * pause; only loadTexture and pause change it.
     */
    private Texture texture;

    public BannerView(DiskCache diskCache, BannerStyle bannerStyle) {
        super();

        this.diskCache = diskCache;
        this.style = bannerStyle;

        // The size must be set before the label is laid out, because the fitting in LabelLayout
        // and the centering both read this group's size.
        setSize(1136.f, 99.f);

        image = new Image();
        ActorExtensionsKt.matchSize(image, this);

        final Label.LabelStyle style = new Label.LabelStyle(this.style.getFont(), Color.WHITE);
        textLabel = new Label("", style);
        textLabel.setAlignment(Align.center);

        ActorGroupUtils.addActors(this, new Actor[] { image, textLabel });
    }

    /**
     * Static bridge so BannerImageCallback in the same package can reach the private loadFile.
     */
    public static final void loadFileInto(BannerView view, File file) {
        view.loadFile(file);
    }

    /**
     * Static bridge used by BannerImageCallback on a failed download to show a bundled image
     * instead.
     */
    public static final void loadDefaultImage(BannerView view, String path) {
        view.loadBundledImage(path);
    }

    /**
     * Lifecycle pause: dispose the current image and stop listening
     */
    @Override
    public final void pause() {

        if (texture != null) {
            texture.dispose();
        }
        // Nulling the field keeps the next loadTexture from disposing this texture a second time.
        texture = null;

        Gdx.app.removeLifecycleListener(this);
    }

    /**
     * Resubscribe on the lifecycle listener
     */
    @Override
    public final void resume() {
        Gdx.app.addLifecycleListener(this);
    }

    /**
     * Required by the lifecycle listener; nothing is released here
     */
    @Override
    public final void dispose() {
    }

    public final void showBanner(final TopBanner topBanner, final Function0<Unit> nextAction) {

        // Drops any earlier click action first; with a null nextAction the banner ends up with no
        // click listener at all.
        clearListeners();
        if (nextAction != null) {
            ActorGroupUtils.setClickAction(this, nextAction);
        }

        updateLabel(topBanner.getText());

        final String imageUrl = topBanner.getImageUrl();

        // A cache hit is shown at once with no network call. On a miss the default image stays up
        // until the callback replaces it, which may happen after any fade has finished.
        final File existing = diskCache.getFile(imageUrl);
        if (existing != null) {
            loadFile(existing);
        }

        else {
            loadBundledImage("default.png");

            // Fetch the correct image
            HttpFileDownloader.download(HttpFileDownloader.instance, imageUrl, diskCache, new BannerImageCallback(this, imageUrl), null, 0, 24);
        }
    }

    /**
     * Fades out over 0.3 s and swaps the content while the banner is invisible, then fades back in
     * over 0.3 s.
     */
    public final void fadeInBanner(final TopBanner topBanner, final Function0<Unit> nextAction) {

        Action test;
        test = Actions.fadeOut(0.3f);

        addAction(Actions.sequence(test, Actions.run(new Runnable() {
            @Override
            public final void run() {
                showBanner(topBanner, nextAction);

            }
        }), Actions.fadeIn(0.3f)));
    }

    public final void reset() {
        clearListeners();
        updateLabel("");
        // Uses a different bundled image from the default.png that showBanner shows while a
        // download runs.
        loadBundledImage("default_with_logo.png");
    }

    private final void updateLabel(String text) {
        final Function0<Unit> fitText = (new LabelLayout());

        // The text is set before fitting, since the fit measures the new text; centering runs last
        // so it uses the fitted size.
        textLabel.setText(text);
        fitText.invoke();

        ActorExtensionsKt.centerOn(textLabel, this);
    }

    private final void loadFile(File safeFile) {
        loadTexture(new FileHandle(safeFile));
    }

    /**
     * On success the texture replaces the drawable. The texture it replaces is disposed here.
     */
    private final void loadTexture(FileHandle fileHandle) {
        // After the try block, texture differs from previous only when a new texture was created,
        // so this is how success is detected.
        final Texture previous = texture;
        try {
            texture = new Texture(fileHandle);
        }
        catch (GdxRuntimeException gre) {
            // The file could not be loaded as a texture; delete it
            if (fileHandle.type() != Files.FileType.Internal && fileHandle.type() != Files.FileType.Classpath) {
                // Internal and classpath handles are bundled assets and are never deleted; only a
                // file from the disk or cache that failed to decode is removed.
                fileHandle.delete();
            }
            // With the previous texture kept the image keeps its previous drawable.
            texture = previous;
        }
        // When the load failed, texture was restored to previous, so the drawable stays; if both
        // are null, nothing is set.
        if (texture != previous) {
            // Linear filtering smooths the picture when the image draws the texture at a different
            // size.
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            image.setDrawable((Drawable) (new TextureRegionDrawable(new TextureRegion(texture))));
            if (previous != null) {
                // Disposed only after the image holds the new drawable, so the image is never left
                // pointing at a disposed texture.
                previous.dispose();
            }
        }
    }

    private final void loadBundledImage(String path) {
        loadTexture(resolveBannerFile(path));
    }

    private static FileHandle resolveBannerFile(String path) {
        // For default.png this gives ASSET_ROOT + "piano/banners" + separator + "default.png",
        // resolved as an internal file, which loadTexture never deletes.
        final String concat = AppConfig.ASSET_ROOT + "piano/" + BANNERS_DIR + path;
        FileHandle handle = Gdx.files.internal(concat);
        return handle;
    }

    private final class LabelLayout extends Lambda implements Function0 {
        @Override
        public final Object invoke() {
            this.layout();
            return Unit.INSTANCE;
        }

        /**
         * The text is fitted in two passes. The first uses x scale 1 and the style's y scale and
         * fits the width to half the banner, 568 for the 1136-wide group. The second sets the y
         * scale to the resulting x scale times the style scale; for example, an x scale of 0.8
         * with style scale 1.2 gives a y scale of 0.96.
         */
        public final void layout() {
            // Determine maximum text scale
            textLabel.setFontScaleX(1f);
            textLabel.setFontScaleY(style.getScale());
            ActorExtensionsKt.fitToPreferredSize(textLabel);
            ActorExtensionsKt.fitTextWidth(textLabel, getWidth() * 0.5f);

            // Apply the fitted scale to the height as well
            textLabel.setFontScaleY(textLabel.getFontScaleX() * style.getScale());
            ActorExtensionsKt.fitToPreferredSize(textLabel);
        }

        LabelLayout() {
            super(0);
        }
    }

    /**
     * Font and scale for the banner text; the scale multiplies the fitted x scale to give the
     * label's y scale.
     */
    public static final class BannerStyle {
        private final BitmapFont font;
        private final float scale;

        public BannerStyle(BitmapFont font, float scale) {
            Intrinsics.checkParameterIsNotNull(font, "font");

            this.font = font;
            this.scale = scale;
        }

        public final BitmapFont getFont() {
            return this.font;
        }

        public final float getScale() {
            return this.scale;
        }
    }

    public static final class DefaultsMarker {

        private DefaultsMarker() {
        }

        public DefaultsMarker(byte marker) {
            this();
        }
    }
}
