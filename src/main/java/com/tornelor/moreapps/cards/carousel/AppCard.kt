/*
 * Builds a scene2d carousel card from a CardStyle: background, icon, button, title, wrapped
 * description, ribbon and notification badge, positioned as fractions of the card size in
 * sizeChanged. For each non-empty style URL the constructor reads the image from the DiskCache if
 * present, or downloads it into that cache through HttpFileDownloader. It then wraps the image in
 * a linearly filtered Texture shown on the icon or on the background's LayeredDrawable. The card
 * owns both textures and frees them on pause or dispose, which also remove it as a Gdx lifecycle
 * listener; resume adds it back.
 */
package com.tornelor.moreapps.cards.carousel

import com.tornelor.io.cache.DiskCache
import com.tornelor.net.HttpFileDownloader
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.LifecycleListener
import com.badlogic.gdx.files.FileHandle
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.utils.GdxRuntimeException
import com.badlogic.gdx.scenes.scene2d.utils.Drawable
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable
import java.io.File

class AppCard(
    val style: CardStyle,
    val title: String,
    private val description: String,
    private val diskCache: DiskCache
) : Group(), LifecycleListener {

    /**
     * Mutable holder filled by the caller before the card is built; every lateinit field must be
     * set, since the lazy images and labels read them during construction, while ribbon and
     * notification drawables may stay null.
     */
    class CardStyle {
        lateinit var bg: Drawable
        lateinit var icon: Drawable
        lateinit var button: Drawable
        lateinit var titleFont: BitmapFont
        lateinit var descriptionFont: BitmapFont
        lateinit var titleColor: Color
        lateinit var descriptionColor: Color
        lateinit var iconUrl: String
        lateinit var backgroundUrl: String
        var ribbonDrawable: Drawable? = null
        var notificationDrawable: Drawable? = null
    }

    val bg: Image by lazy { Image(style.bg) }
    val icon: Image by lazy { Image(style.icon) }
    private val button: Image by lazy { Image(style.button) }
    private val notification: Image by lazy { Image(style.notificationDrawable) }
    private val ribbon: Image by lazy { Image(style.ribbonDrawable) }
    private val titleLabel: Label by lazy {
        Label(title, Label.LabelStyle(style.titleFont, style.titleColor))
    }
    private val descriptionLabel by lazy {
        Label(
            description, Label.LabelStyle(style.descriptionFont, style.descriptionColor)
        ).apply {
            setAlignment(Align.center)
            setWrap(true)
        }
    }

    private var backgroundTexture: Texture? = null
    private var iconTexture: Texture? = null
    private val sizeVector = Vector2()

    /**
     * Children are drawn in the order they are added, so ribbon and notification come last to sit
     * on top of the icon and labels.
     */
    init {
        addActor(bg)
        addActor(icon)
        addActor(button)
        addActor(titleLabel)
        addActor(descriptionLabel)
        addActor(ribbon)
        addActor(notification)

        // Keeps the starting size so sizeChanged can position the icon relative to it after later
        // resizes.
        sizeVector.set(bg.width, bg.height)
        setSize(bg.width, bg.height)

        if (style.iconUrl.isNotEmpty()) {
            val iconUrl = style.iconUrl
            val cachedFile = diskCache.getFile(iconUrl)

            // Decodes the file into a texture and shows it as the icon; a file that fails to
            // decode is deleted. The trailing Unit gives the lambda the (File) -> Unit type that
            // ImageLoadCallback expects.
            val backgroundTextureLoader = { file: File ->
                try {
                    backgroundTexture = Texture(FileHandle(file)).apply {
                        setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear)
                    }
                    icon.drawable = TextureRegionDrawable(TextureRegion(backgroundTexture))
                } catch (e: GdxRuntimeException) {
                    file.delete()
                }
                Unit
            }
            // A cache hit is applied at once, during construction; a miss is applied later, when
            // the download callback succeeds.
            if (cachedFile != null) {
                backgroundTextureLoader.invoke(cachedFile)
            } else {
                HttpFileDownloader.download(HttpFileDownloader.instance, iconUrl, diskCache,
                    ImageLoadCallback(backgroundTextureLoader), null, 0, 24
                )
            }
        }

        if (style.backgroundUrl.isNotEmpty()) {
            val bgUrl = style.backgroundUrl
            val cachedFile = diskCache.getFile(bgUrl)

            // Same flow as the icon loader above, but the texture replaces the image inside the
            // background's LayeredDrawable.
            val iconTextureLoader = { file: File ->
                try {
                    // The cast requires bg's drawable to be a LayeredDrawable, and a failed cast is
                    // not caught here.
                    iconTexture = Texture(FileHandle(file)).apply {
                        setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear)
                    }
                    (bg.drawable as LayeredDrawable).setImage(TextureRegionDrawable(TextureRegion(iconTexture)))
                } catch (e: GdxRuntimeException) {
                    file.delete()
                }
                Unit
            }
            if (cachedFile != null) {
                iconTextureLoader.invoke(cachedFile)
            } else {
                HttpFileDownloader.download(HttpFileDownloader.instance, bgUrl, diskCache,
                    ImageLoadCallback(iconTextureLoader), null, 0, 24
                )
            }
        }
    }

    /**
     * Frees both textures and nulls them so a second dispose or a later pause does not dispose
     * them again.
     */
    override fun dispose() {
        backgroundTexture?.dispose()
        backgroundTexture = null
        iconTexture?.dispose()
        iconTexture = null
        Gdx.app.removeLifecycleListener(this)
    }

    override fun pause() {
        backgroundTexture?.let {
            it.dispose()
            backgroundTexture = null
        }
        iconTexture?.let {
            it.dispose()
            iconTexture = null
        }
        Gdx.app.removeLifecycleListener(this)
    }

    /**
     * Only re-registers the listener; textures freed in pause are not recreated here.
     */
    override fun resume() {
        Gdx.app.addLifecycleListener(this)
    }

    // A touch on any child counts as a touch on the whole card
    override fun hit(x: Float, y: Float, touchable: Boolean): Actor? {
        // A null result, meaning nothing under the point, is passed through unchanged.
        val hit = super.hit(x, y, touchable)
        return if (hit != null) this else hit
    }

    override fun sizeChanged() {
        super.sizeChanged()

        bg.setSize(width, height)
        // Equals height minus 0.51 of the original height, so the icon keeps its distance from the
        // top. For example, with original height 400 resized to 360, y = 196 - 40 = 156.
        icon.setPosition((width - icon.width) * 0.5f, 0.49f * sizeVector.y - (sizeVector.y - height))

        button.setPosition((width - button.width) * 0.5f, height * 0.05f)
        ribbon.setPosition(width - ribbon.width, height - ribbon.height)
        // The badge overlaps the icon's top-right corner by three quarters of its own size.
        notification.setPosition(
            icon.x + icon.width - notification.width * 0.75f,
            icon.y + icon.height - notification.height * 0.75f)

        titleLabel.setPosition((width - titleLabel.prefWidth) * 0.5f, height * 0.38f)
        // The description wraps within 94% of the card width and is centred horizontally, while
        // the title is centred by its preferred width.
        descriptionLabel.width = width * 0.94f
        descriptionLabel.setPosition((width - descriptionLabel.width) * 0.5f, height * 0.26f)
    }

    /**
     * Adapts a plain lambda to the downloader's callback; failures are only printed, so the
     * default image stays in place.
     */
    private class ImageLoadCallback(
        private val action: (File) -> Unit
    ) : HttpFileDownloader.DownloadCallback {

        override fun onFailure(error: Throwable) {
            error.printStackTrace()
        }

        override fun onSuccess(file: File) {
            action(file)
        }

    }
}
