/*
 * Draws the more-apps screen with scene2d and serves as the view of a MoreAppsPresenter.
 * Orientation is fixed at construction from the viewport's world size, and it picks the layout
 * object, the card size, position and scale, and the background atlas. createSounds gives the base
 * class the atlases and texture, setupStage puts the background and back button on the stage, and
 * onLoad and setupInput hand the view to the presenter. The presenter then calls showMessage,
 * showApps, showItem and hideItem to build and update the title label, card carousel and step
 * indicator. Fonts built along the way wait in loadedFonts until pause.
 */
package com.tornelor.moreapps.ui.cards

import com.tornelor.analytics.Analyst
import com.tornelor.game.BaseGame
import com.tornelor.assets.Asset
import com.tornelor.font.FreeTypeFontAsset
import com.tornelor.assets.types.AtlasAsset
import com.tornelor.assets.types.TextureAsset
import com.tornelor.io.cache.DiskCache
import com.tornelor.io.cache.LruDiskCache
import com.tornelor.screen.SoundScreen
import com.tornelor.ui.scene.Drawables
import com.tornelor.viewports.AspectFitViewport
import com.tornelor.viewports.LeftAlignedViewport
import com.tornelor.viewports.TopAlignedViewport
import com.tornelor.widgets.StepIndicator
import com.tornelor.moreapps.MoreAppsContract
import com.tornelor.moreapps.MoreAppsResolver
import com.tornelor.moreapps.ui.cards.layout.ImageLayout
import com.tornelor.moreapps.ui.cards.layout.Orientation
import com.tornelor.moreapps.ui.cards.layout.ScreenLayout
import com.tornelor.moreapps.ui.cards.layout.ViewportListener
import com.tornelor.moreapps.cards.view.CardImage
import com.tornelor.moreapps.cards.carousel.AppCard
import com.tornelor.moreapps.cards.carousel.CardCarousel
import com.tornelor.moreapps.cards.carousel.LayeredDrawable
import com.tornelor.moreapps.cards.carousel.CardCarouselBuilder
import com.tornelor.moreapps.cards.view.buildFont
import com.tornelor.moreapps.cards.view.loadFont
import com.tornelor.moreapps.cards.view.SpritesKt.toSpriteDrawable
import com.tornelor.moreapps.gdx.player.MusicPlayer
import com.tornelor.moreapps.model.entity.AppModel
import com.tornelor.moreapps.presenter.MoreAppsPresenter
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable

/**
 * The primary constructor is private, so subclasses always go through the secondary one, which
 * picks the viewport from the shape of the virtual world.
 */
abstract class BaseMoreAppsScreen private constructor(
    game: BaseGame,
    viewport: AspectFitViewport,
    private val resolver: MoreAppsResolver,
    analyst: Analyst?
) : SoundScreen<BaseGame, AspectFitViewport>(game, viewport), MoreAppsContract.View {

    // Narrow worlds get the portrait viewport, wide ones the landscape viewport
    constructor(game: BaseGame, resolver: MoreAppsResolver, analyst: Analyst?) : this(
        game,
        if (BaseGame.virtualWidth < BaseGame.virtualHeight) TopAlignedViewport(BaseGame.virtualWidth, BaseGame.virtualHeight)
        else LeftAlignedViewport(BaseGame.virtualWidth, BaseGame.virtualHeight),
        resolver,
        analyst
    )

    /**
     * The game's shared asset manager; the atlases, texture and MusicPlayer all use it.
     */
    private val assetManager: com.badlogic.gdx.assets.AssetManager
    /**
     * Fonts built by showMessage and showApps since the last pause.
     */
    private val loadedFonts   : MutableList<Asset<*>> = ArrayList()

    /**
     * Null until showMessage builds a label; hide sets it back to null.
     */
    var titleLabel: Label? = null
        private set
    /**
     * Null until showApps builds a carousel; hide sets it back to null.
     */
    var appList: CardCarousel? = null
        private set
    /**
     * Null until showApps builds the first indicator.
     */
    var indicator: StepIndicator? = null
        private set

    //widgets
    private var background: Image? = null

    /**
     * Built in setupStage and cleared by hide.
     */
    var backButton: Image? = null
        private set

    /**
     * Built on the asset manager and handed to the presenter, together with the resolver and
     * analyst.
     */
    private val appsLoader: MusicPlayer
    private val presenter: MoreAppsPresenter
    private val worldWidth: Float
    private val worldHeight: Float
    private val orientation: Orientation
    private val layout: ViewportListener
    /**
     * One LruDiskCache at the resolver's cache path, passed to every AppCard built by buildCards.
     */
    private val priceFont: DiskCache

    /**
     * Initializers run in order: the asset manager before appsLoader, appsLoader before the
     * presenter, and orientation before the layout that depends on it.
     */
    init {
        assetManager = game.assets
        appsLoader = MusicPlayer(assetManager)
        presenter = MoreAppsPresenter(resolver, appsLoader, analyst)
        // Copied once from the viewport, so later resizes leave these values and every position
        // built from them unchanged.
        worldWidth = viewport.worldWidth
        worldHeight = viewport.worldHeight
        // World sizes must not be negative; a viewport with a negative size fails at construction.
        require(worldWidth >= 0f)
        require(worldHeight >= 0f)
        // A square world counts as portrait, because the comparison is strict.
        orientation = if (worldWidth > worldHeight) Orientation.LANDSCAPE else Orientation.PORTRAIT
        // Landscape gets an ImageLayout and portrait a ScreenLayout; both get this screen.
        layout = when (orientation) {
            Orientation.LANDSCAPE -> ImageLayout(this)
            Orientation.PORTRAIT -> ScreenLayout(this)
        }
        // One cache shared by all cards.
        priceFont = LruDiskCache(resolver.cachePath, 1, 1)
    }

    /**
     * Pairs the card title and description fonts passed to buildCards.
     */
    data class AppFonts(val title: FreeTypeFontAsset, val description: FreeTypeFontAsset)

    /**
     * Subclasses name the fonts: getFontName for the screen title at size 36, getTitleFontName for
     * card titles at 32 and getDescriptionFontName for descriptions at 28, all from getFontsDir.
     */
    abstract fun getFontName(): String

    abstract fun getTitleFontName(): String

    abstract fun getDescriptionFontName(): String

    abstract fun getFontsDir(): String

    /**
     * The card size and position depend on the orientation, which is fixed in init, so each value
     * is computed once on first use.
     */
    val cardSize     : Vector2 by lazy(LazyThreadSafetyMode.NONE) {
        when (orientation) {
            Orientation.LANDSCAPE -> Vector2(740f, 500f)
            Orientation.PORTRAIT -> Vector2(500f, 800f)
        }
    }

    /**
     * Used by buildCards as the carousel offset; like cardSize, it follows the fixed orientation.
     */
    val cardPosition : Vector2 by lazy (LazyThreadSafetyMode.NONE) {
        when (orientation) {
            Orientation.LANDSCAPE -> Vector2(0f, 30f)
            Orientation.PORTRAIT -> Vector2(0f, 190f)
        }
    }

    /**
     * Landscape cards are drawn at 90 % scale; portrait cards are drawn at full size.
     */
    val cardScaleXY  : Float   by lazy(LazyThreadSafetyMode.NONE) {
        when (orientation) {
            Orientation.LANDSCAPE -> 0.9f
            Orientation.PORTRAIT -> 1f
        }
    }

    /**
     * The general atlas holds the back button, badges, ribbons, icons, indicator marks and the
     * card background nine-patch.
     */
    private val atlas        : AtlasAsset by lazy(LazyThreadSafetyMode.NONE) {
        AtlasAsset(assetManager, "gfx/more_apps/v2/general.pack")
    }

    /**
     * The orientation atlas holds the top layer of each default app, keyed by model name.
     */
    private val atlasBg        : AtlasAsset by lazy(LazyThreadSafetyMode.NONE) {
        when (orientation) {
            Orientation.LANDSCAPE -> AtlasAsset(assetManager, "gfx/more_apps/v2/landscape.pack")
            Orientation.PORTRAIT -> AtlasAsset(assetManager, "gfx/more_apps/v2/portrait.pack")
        }
    }

    /**
     * The full-screen background image.
     */
    private val bg        : TextureAsset by lazy(LazyThreadSafetyMode.NONE) {
        TextureAsset(assetManager, "gfx/more_apps/v2/bg.png")
    }

    /**
     * Every atlas and texture this screen draws from is declared here so the base class loads them
     * before setupStage.
     */
    final override fun createSounds(): Array<Asset<*>> {
        // All three lazy properties are first read here, so this is where their AtlasAsset and
        // TextureAsset objects are created.
        return arrayOf<Asset<*>>(atlas, atlasBg, bg)
    }

    /**
     * Does nothing, so an empty list leaves the stage as it is.
     */
    override fun showEmptyState() {
    }

    final override fun setupStage(stage: Stage) {
        // Stretched over the whole world, whatever the texture's own size.
        background = Image(bg.asset).apply {
            setSize(worldWidth, worldHeight)
        }

        // A click calls onBackKey and ignores its result.
        backButton = CardImage(toSpriteDrawable(atlas.findRegion("back"))).apply {
            setOnClick { onBackKey() }
        }

        stage.run {
            // Actors are drawn in the order they are added, so the background sits behind the back
            // button.
            addActor(background)
            addActor(backButton)
        }

        // Layout runs after the background and back button are on the stage, so the layout can
        // place them.
        layout.layout(viewport)
    }

    /**
     * The presenter gets the view only after the base class has finished loading.
     */
    final override fun onLoad() {
        // The base class's load step runs first.
        super.onLoad()
        presenter.setView(this)
    }

    final override fun finishSounds(resources: Array<Asset<*>>) {
        // Blocks until every queued asset is loaded, including the bitmap fonts, so they are ready
        // before the base class finishes with the resources.
        assetManager.finishLoading() //finish loading bitmap fonts
        super.finishSounds(resources)
    }

    /**
     * Sets the multiplexer as the input processor before the view is attached, so input is routed
     * to it by the time the presenter can react.
     */
    final override fun setupInput() {
        Gdx.input.inputProcessor = inputMultiplexer
        presenter.attachView(this)
        // The base class sets up its input after the view is attached.
        super.setupInput()
    }

    override fun resize(width: Int, height: Int) {
        super.resize(width, height)
        // Lays out again after every resize so the widgets follow the new viewport.
        layout.layout(viewport)
    }

    /**
     * Reports the key as handled only while the presenter has a view attached.
     */
    final override fun onBackKey(): Boolean = presenter.isAttached

    override fun pause() {
        super.pause()
        presenter.release()
        // Runs onLoaded on every font created since the last pause, then clears the list so none
        // is handled twice.
        for (loadedFont in loadedFonts) {
            // onLoaded runs for every font built since the last pause.
            loadedFont.onLoaded()
        }
        loadedFonts.clear()
    }

    /**
     * Clears only the widget references; the atlases and textures stay loaded for the next show.
     */
    override fun hide() {
        //release ui elements, but not the loaded assets
        appList = null
        // The indicator reference is not cleared here, so it still points at the last one built.
        titleLabel = null
        // The back button goes as well; setupStage builds a new one.
        backButton = null
        super.hide()
    }

    final override fun showMessage(title: String) {
        val titleFont = title.buildFont(
            getFontName(), getFontsDir(), 36)
        // The font is loaded and its settings applied before its font is read.
        titleFont.load()
        titleFont.applySettings()
        val font = titleFont.font

        titleLabel = Label(title, Label.LabelStyle(font, white)).apply {
            // Places the label so that its top half is about 35 units below the world's top edge,
            // and centres it horizontally.
            val y = worldHeight - (prefHeight * 0.5f + 35f)
            // With a world 1080 wide and a label 400 wide, x is 340.
            val x = (worldWidth - prefWidth) * 0.5f
            setPosition(x, y)
        }
        stage.addActor(titleLabel)
        // Layout runs again now that a title label exists.
        layout.layout(viewport)
        // Kept so that pause can run onLoaded on it and then drop it, together with the card
        // fonts.
        loadedFonts.add(titleFont)
    }

    /**
     * Does nothing until showApps has set appList.
     */
    final override fun showItem(index: Int) {
        appList?.selectIndex(index)
    }

    /**
     * Highlights the indicator step for index; does nothing before showApps.
     */
    final override fun hideItem(index: Int) {
        indicator?.highlightIndex(index)
    }

    final override fun showApps(apps: List<AppModel>) {
        val descriptions: MutableList<String> = ArrayList(apps.size)
        for (model in apps) {
            descriptions.add(model.description)
        }
        // The description font is built from every description, at size 28.
        val descriptionFont = descriptions.loadFont(
            getDescriptionFontName(),
            getFontsDir(), 28)
        val titles: MutableList<String> = ArrayList(apps.size)
        for (model in apps) {
            titles.add(model.title)
        }
        // The card title font is built from every title, at size 32.
        val titleFont = titles.loadFont(
            getTitleFontName(),
            getFontsDir(), 32)
        // Both fonts are tracked so that pause can handle them and then clear the list.
        loadedFonts.add(descriptionFont)
        loadedFonts.add(titleFont)

        // Both fonts are ready before any card is built.
        val appList = buildCards(apps, AppFonts(titleFont, descriptionFont))

        // One step per card, which means one per model.
        val indicator = StepIndicator(
            appList.cards.size,
            atlas.findRegion("selector_selected"),
            atlas.findRegion("selector_normal")
        )
        // Centred horizontally in the world.
        val indX = worldWidth * 0.5f - indicator.width * 0.5f
        // Centres the indicator vertically in the gap below the carousel; with the carousel at y =
        // 100 and an indicator 20 high, it sits at y = 40.
        val indY = (appList.y - indicator.height) * 0.5f
        // With a world 1080 wide and an indicator 200 wide, indX is 440.
        indicator.setPosition(indX, indY)

        // The fields point at the new widgets before they go on the stage.
        this.appList = appList
        this.indicator = indicator

        // The carousel is added before the indicator, so the indicator draws on top.
        stage.addActor(appList)
        stage.addActor(indicator)
    }

    private fun buildCards(list: List<AppModel>, fonts: AppFonts): CardCarousel {
        val carousel: MutableList<AppCard> = ArrayList(list.size)
        for (model in list) {
            val isPortrait = orientation == Orientation.PORTRAIT
            // Default apps take their top layer from the orientation atlas by model name; other
            // apps share the generic portrait or landscape region.
            val topLayer: SpriteDrawable = if (model.isDefault) {
                // Each default app needs a region named after it in the orientation atlas.
                toSpriteDrawable(atlasBg.findRegion(model.name))
            } else {
                toSpriteDrawable(atlas.findRegion(if (isPortrait) "portrait" else "landscape"))
            }

            // One CardStyle per card, filled field by field below.
            val cardBuilder = AppCard.CardStyle()
            // The card background is a nine-patch stretched to the card size, with the orientation
            // or app layer drawn on top.
            cardBuilder.bg = LayeredDrawable(
                Drawables.createNinePatchDrawable(
                    atlas.findRegion("bg"),
                    18, 18, 4, 22,
                    cardSize.x,
                    cardSize.y), topLayer)

            // Only default apps get an app-specific icon name: a model called "x" with a free mark
            // or hidden free ribbon looks up "icons/x_free", otherwise "icons/x_paid".
            val iconName = if (model.isDefault) {
                "icons/${model.name}_${if (model.hideFreeRibbon || model.hasFreeMark) "free" else "paid"}"
            } else {
                "icon"
            }

            // Fall back to the generic icon when the atlas has no app-specific one
            val iconRegion = atlas.findRegion(iconName) ?: atlas.findRegion("icon")
            // The icon is the app-specific region, or the generic one when none matches.
            cardBuilder.icon = Drawables.createDrawable(iconRegion)
            cardBuilder.titleFont = fonts.title.font
            cardBuilder.descriptionFont = fonts.description.font
            cardBuilder.titleColor = APP_TITLE_COLOR
            cardBuilder.descriptionColor = APP_DESCRIPTION_COLOR
            cardBuilder.iconUrl = model.iconUrl
            // Portrait cards take bgPortraitUrl and landscape cards take bgLandscapeUrl.
            cardBuilder.backgroundUrl = if (isPortrait) model.bgPortraitUrl else model.bgLandscapeUrl
            // A non-empty product id takes priority over the installed state, so an in-app card
            // always shows the in-app badge, even when installed.
            val len = model.productId.length
            if (len > 0) {
                cardBuilder.button =
                    toSpriteDrawable(atlas.findRegion("badge_inapp"))
            } else if (model.isInstalled) {
                cardBuilder.button =
                    toSpriteDrawable(atlas.findRegion("badge"))
                // Only installed apps without a product id get the notification drawable.
                cardBuilder.notificationDrawable =
                    toSpriteDrawable(atlas.findRegion("notification"))
            } else {
                // Store badge regions are looked up by the lowercased market name, so each market
                // needs a region with exactly that name in the general atlas.
                cardBuilder.button =
                    toSpriteDrawable(atlas.findRegion("app_store_badge_${model.market.name}".toLowerCase()))
            }
            // Ribbons appear only on cards without a product id; the "new" ribbon wins over the
            // "free" ribbon when both marks are set.
            if (model.productId.isEmpty()) {
                when {
                    model.hasNewMark -> {
                        cardBuilder.ribbonDrawable =
                            toSpriteDrawable(atlas.findRegion("ribon_new"))

                    }
                    // An app with hideFreeRibbon set still gets the _free icon name above, but
                    // never the free ribbon here.
                    !model.hideFreeRibbon && model.hasFreeMark -> {
                        cardBuilder.ribbonDrawable =
                            toSpriteDrawable(atlas.findRegion("ribon_free"))
                    }
                }
            }
        // One card per model, so the carousel order and the indicator step count both follow the
        // order of the input list.
        val card = AppCard(
            cardBuilder, model.title,
            model.description,
            priceFont
        )
        // Cards keep the order of the input list.
        carousel.add(card)
    }

    // The carousel spans the full world width, with a height equal to one card.
    return CardCarouselBuilder.CardCarousel(carousel) {
        // 25 units between neighbouring cards.
        it.setSpacing(25f)
        // Offset from cardPosition, which depends on orientation.
        it.setOffset(cardPosition.x, cardPosition.y)
        it.setSize(worldWidth, cardSize.y)
        // The scale from cardScaleXY: 0.9 in landscape and 1 in portrait.
        it.setScale(cardScaleXY)
        // A selection goes to onItemSelected and a click to onItemClicked, both with the card's
        // index.
        it.setListener(
            { presenter.onItemSelected(it) },
            { presenter.onItemClicked(it) })
    }
}

/**
 * Text colours: plain white for the screen title, and fixed shades for card titles and
 * descriptions.
 */
companion object {
    private val white: Color = Color.WHITE
    private val APP_TITLE_COLOR: Color = Color.valueOf("#1d1d1d")
    private val APP_DESCRIPTION_COLOR: Color = Color.valueOf("#636363")
}}
