/*
 * Builds the results screen shown after a song and lets a presenter drive it through the ScoreView
 * callbacks. createSounds loads the atlas, the particle effects and two fonts, so it has to run
 * before setupStage reads them. setupStage then builds the background and the buttons, attaches
 * the presenter and lays everything out. During attachView the presenter calls back to create the
 * star rating, the score label, the best-score label and the new-record badge. Later callbacks
 * reveal those actors with timed scene2d actions and sounds, or navigate away.
 */
package com.tornelor.piano.ui.screen.complete

import android.util.Log
import com.tornelor.assets.Asset
import com.tornelor.assets.types.AtlasAsset
import com.tornelor.customlocalization.locale.LanguageCode
import com.tornelor.engine.ui.actors.addChildren
import com.tornelor.engine.ui.actors.onClick
import com.tornelor.font.FreeTypeFontAsset
import com.tornelor.piano.GoogleActivity
import com.tornelor.piano.PianoGame
import com.tornelor.piano.contracts.NavigationView
import com.tornelor.piano.contracts.TextRenderer
import com.tornelor.piano.content.models.Song
import com.tornelor.piano.di.module.ScreenModule
import com.tornelor.piano.navigation.ScreenRoute
import com.tornelor.piano.objects.MidiRecord
import com.tornelor.piano.ui.screen.AdaptiveViewport
import com.tornelor.piano.ui.screen.BaseScreen
import com.tornelor.piano.ui.screen.OffsetScreen
import com.tornelor.piano.ui.screen.complete.ScoreContract.ScorePresenter
import com.tornelor.piano.ui.screen.complete.ScoreContract.ScoreView
import com.tornelor.piano.util.AppConfig
import com.tornelor.piano.util.particles.ParticleEffectAsset
import com.tornelor.piano.util.particles.ParticleGroup
import com.tornelor.piano.util.ActorExtensionsKt.addActors
import com.tornelor.piano.util.ActorExtensionsKt.alignCenterX
import com.tornelor.piano.util.ActorExtensionsKt.centerIn
import com.tornelor.piano.util.ActorExtensionsKt.centerOn
import com.tornelor.piano.util.ActorExtensionsKt.createImage
import com.tornelor.piano.util.ActorExtensionsKt.createScaleAction
import com.tornelor.piano.util.ActorExtensionsKt.createTimedScaleAction
import com.tornelor.piano.util.ActorExtensionsKt.fitTextWidth
import com.tornelor.piano.util.ActorExtensionsKt.fitToPreferredSize
import com.tornelor.piano.util.ActorExtensionsKt.halfDifference
import com.tornelor.piano.util.ActorExtensionsKt.scaleSize
import com.tornelor.piano.util.ActorExtensionsKt.setLabelFontScale
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.utils.Align
import java.util.Locale
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import kotlin.math.max

/**
 * Lays out on a 1136x640 adaptive viewport. The fixed x and y values below assume those
 * dimensions.
 */
internal class CompleteScreen (
        game: PianoGame) : OffsetScreen<AdaptiveViewport>(game, AdaptiveViewport(1136f, 640f)), ScoreView {
    companion object {
        /**
         * Indexed by the value the star update callback passes in, so only indices 0 to 2 are
         * valid.
         */
        private val STAR_SOUNDS_FILE_NAMES = arrayListOf(
                "1_star_fin",
                "2_star_fin",
                "3_star_fin"
        )

        /**
         * Joins the effect name onto the particles directory. The shared particles path goes in as
         * the second argument.
         */
        private fun createParticleAsset(effectPath: String): ParticleEffectAsset {
            return ParticleEffectAsset(
                    BaseScreen.getParticlesDirPath() + effectPath, BaseScreen.getParticlesPath())
        }
    }

    /**
     * Filled by the injector in init, so it can be used from createSounds onward.
     */
    @Inject
    lateinit var presenter: ScorePresenter

    @Inject
    lateinit var saveProgressDialogResolver: NavigationView

    /**
     * Stays 0 until setupStage sets it just before attachView. Presenter callbacks made during
     * attachView therefore already see the real value.
     */
    private var ratingBarTop = 0f

    private lateinit var backgroundImage: Actor
    private lateinit var scoreGlowImage: Image
    private lateinit var ratingBarGroup: StarRating
    private lateinit var currentScoreLabel: ScoreLabel
    /**
     * These two are nullable because they exist only if the presenter calls showScore or
     * showNewRecordBadge. Every use goes through ?.let.
     */
    private var bestScoreLabel: Label? = null
    private var newRecordBadge: NewRecordImage? = null
    private lateinit var listButton: Actor
    private lateinit var replayButton: Actor
    private lateinit var continueButton: Actor

    private lateinit var confettiParticleAssets: Array<ParticleEffectAsset>
    private lateinit var circlesParticleAsset: ParticleEffectAsset

    private lateinit var confettiParticleActors: List<ParticleGroup>
    private lateinit var circlesParticleActor: ParticleGroup

    private lateinit var regularFont: FreeTypeFontAsset
    private lateinit var continueFont: FreeTypeFontAsset

    /**
     * Horizontal shrink factor derived from the viewport inset. It stays 1 until setupStage
     * computes it.
     */
    private var scale = 1f

    /**
     * Injection has to happen in the constructor because the lateinit fields are read as soon as
     * the screen loads assets.
     */
    init {
        game.componentRegistry
                .createScreenAInjector(ScreenModule())
                .inject(this)
    }

    override fun createSounds(): Array<Asset<*>> {
        // Notifies the presenter before any asset exists, so nothing it triggers here may touch
        // actors.
        presenter.onRetryClicked()

        // load atlas
        atlas = (AtlasAsset(game.assets, AppConfig.assetsPath + "complete/complete.pack"))

        circlesParticleAsset = createParticleAsset("learning_bg")

        confettiParticleAssets = createConfettiAssets(
                "flourish_confetti",
                "round_confetti",
                "square_confetti",
                "triangle_confetti"
        )

        // The localized "complete" text is added to the glyph set so every character it needs is
        // rasterised. The 100 px regular font backs both score labels.
        regularFont = FreeTypeFontAsset.Factory.create("Roboto.ttf", AppConfig.fontsPath)
                .setFontType(FreeTypeFontAsset.FontType.REGULAR)
                .params()
                .addCharacters(localizer.localizeKey("complete"), false)
                .setSize(100)
                .build()
        continueFont = FreeTypeFontAsset.Factory.create("Roboto.ttf", AppConfig.fontsPath)
                .setFontType(FreeTypeFontAsset.FontType.BOLD)
                .params()
                .addCharacters(localizer.localizeKey("complete"), false)
                .setSize(28)
                .build()

        // Everything returned here must finish loading before setupStage, which reads atlas
        // regions and the particle effects.
        var assets = arrayOf<Asset<*>>(
                atlas,
                circlesParticleAsset,
                *confettiParticleAssets,
                regularFont,
                continueFont)
        return assets
    }

    /**
     * Besides pausing, this stops every playing sound, so star or count-up audio cannot keep
     * playing in the background.
     */
    override fun pause() {
        super.pause()
        presenter.onSessionStarted()
        game.audioPlayer.stopAll()
    }

    /**
     * The presenter's answer is returned as is, so it decides whether the back key counts as
     * handled.
     */
    override fun onBackKey(): Boolean {
        return presenter.isSongUnlocked()
    }

    override fun showShareDialog() {
        game.gameScreenManager.navigateTo(ScreenRoute.LEARN_LIST)
    }

    override fun showPurchaseSku(songName: String) {
        val x = offset + 168
        // Because 597.16 + 42.84 = 640, y is the viewport height minus the text height minus
        // ratingBarTop. With a 640-high background, ratingBarTop is 550.16 and the text lands at y
        // = 47.
        val y = 597.16f - ratingBarTop
        val width = 800f

        resolver.songTitleResolver.drawText(
                songName,
                x,
                y,
                width,
                42.840004f,
                TextRenderer.Alignment.CENTER,
                Color.WHITE,
                1f)
    }

    override fun showSaveProgressDialog() {
        game.appComponent.saveProgressDialogResolver.clear()
    }

    /**
     * Creates the star bar afresh on each call. layoutElements reads it, so the presenter must
     * call this during attachView.
     */
    override fun showProgress(starCount: Int, animate: Boolean) {
        ratingBarGroup = StarRating(StarRating.StarStyle().apply {
            emptyStar = atlas.findRegion("star_empty")
            fullStar = atlas.findRegion("star_full")
        })

        if (animate) {
            // The callback plays one finish sound per star, chosen by the index the update
            // function reports.
            val updateFunction = StarRating.StarRatingUpdateFunction(ratingBarGroup) {
                game.audioPlayer.play(
                        STAR_SOUNDS_FILE_NAMES[it as Int])
            }

            // Spreads the stars over 1.5 s in total. For example, 3 stars give 0.5 s each. With 0
            // stars, repeat(0) runs nothing and the division is avoided.
            val perStarDuration = if (starCount > 0) 1.5f / starCount else 0f
            // index of the next star to show
            val shownStars = Ref.IntRef().apply { element = 0 }
            // Each repeat waits perStarDuration and then runs one step. The shared IntRef carries
            // the next star index between runs.
            ratingBarGroup.addAction(
                    Actions.repeat(
                            starCount,
                            Actions.delay(perStarDuration,
                                    Actions.run(ResultAnimations.StepTick(updateFunction, shownStars)))))
        } else {
            ratingBarGroup.fillStars(starCount)
        }
    }

    /**
     * Builds the large count-up label. Like the star bar, it must exist before layoutElements, so
     * the presenter calls this during attachView.
     */
    override fun setStarCount(starCount: Int, animate: Boolean) {
        currentScoreLabel = ScoreLabel(createLabelStyle())

        if (animate) {
            val onChangeNumber = { presenter.onSaveProgressClicked() }

            val updateFunction = ScoreLabel.ShowScoreReference(currentScoreLabel)
            val finishAction = ScoreLabel.ClearAndShowScoreLambda(currentScoreLabel, starCount, onChangeNumber)

            val startTime: Long = System.currentTimeMillis()
            // Ticks at half the measured frame rate, and never below 1 fps. That way a
            // framesPerSecond of 0 at startup still gives one tick instead of zero.
            val fps = max(1f, Gdx.graphics.framesPerSecond * 0.5f)
            // At 60 fps: fps = 30, tickCount = 45 and tickDelay = 1/30 s, so the count-up lasts
            // about 1.5 s.
            val tickCount: Int = (1.5f * fps).toInt()
            // number of the current tick, starting from the first one
            val currentTick = Ref.IntRef().apply { element = 1 }
            // The amount added per tick. Counting to 900 in 45 ticks adds 20 each time.
            val numberPerTick: Float = starCount / tickCount.toFloat()
            val tickDelay = 1f / fps

            // Inside parallel, the run fires at once while the delay sets the length of each
            // repeat. Each of the tickCount rounds therefore takes tickDelay. The start time and
            // the finish action go to the tick so it can complete the count.
            currentScoreLabel.addAction(
                    Actions.repeat(tickCount,
                            Actions.parallel(
                                    Actions.run(
                                            ResultAnimations.CountUpTick(
                                                    currentTick, numberPerTick, updateFunction, tickCount, startTime, finishAction)),
                                    Actions.delay(
                                            tickDelay))))

            // A single sound clip covers the whole 1.5 s count-up.
            game.audioPlayer.play("scores_2_5_sec")
        } else {
            currentScoreLabel.showScore(starCount)
        }
    }

    /**
     * Only builds and scales the badge. It stays hidden from layout and sound until
     * setPurchaseButtonVisible runs.
     */
    override fun showNewRecordBadge() {
        newRecordBadge = NewRecordImage(NewRecordImage.NewRecordImageStyle().apply {
            newRecord = atlas.findRegion("new_record")
        }).apply {
            scaleSize(this, scale)
        }
    }

    /**
     * The localized template gets the score through String.format. The label starts hidden and is
     * revealed later by showMainMenu.
     */
    override fun showScore(score: Int) {
        bestScoreLabel = Label(
                String.format(
                        localizer.localizeText("piano_complete_your_best"),
                        score),
                createLabelStyle()).apply {
            setVisible(false)
            setLabelFontScale(this,
                    30, 100)
            fitToPreferredSize(this)
        }
    }

    /**
     * Places actors created by the presenter callbacks. It must run after attachView, because
     * ratingBarGroup and currentScoreLabel are lateinit.
     */
    private fun layoutElements() {
        // score glow
        centerIn(scoreGlowImage, backgroundImage)

        // rating bars
        alignCenterX(ratingBarGroup, backgroundImage)
        // Hangs the star bar 24 units below ratingBarTop, measured from its top edge.
        ratingBarGroup.y = ratingBarTop - ratingBarGroup.height - 24f

        // scores result
        centerIn(currentScoreLabel, backgroundImage)
        bestScoreLabel?.let { bestScoreLabel ->
            alignCenterX(bestScoreLabel, backgroundImage)
            // Subtracting -50 raises the Arabic label by 50. In other languages it sits flush
            // under the score.
            val yOffset = if (Locale.getDefault().language == LanguageCode.ARABIC.value) -50f else 0f
            bestScoreLabel.y = currentScoreLabel.y - bestScoreLabel.height - yOffset
        }

        newRecordBadge?.let { newRecordBadge ->
            newRecordBadge.x = ratingBarGroup.right - 90f
            newRecordBadge.y = halfDifference(backgroundImage.height, newRecordBadge.height) + 30f
        }

        // Buttons sit left to right from the inset with gaps scaled like the buttons. With scale 1
        // and inset 0, the list button is at x = 115 and each next button starts 40 units after
        // the previous one ends.
        val xMargins = 40f * scale

        listButton.x = viewportInset + 115*scale
        replayButton.x = listButton.right + xMargins
        continueButton.x = replayButton.right + xMargins

        arrayOf(listButton, replayButton, continueButton).forEach {
            it.y = 85f
        }
        
        // Puts the confetti emitters at the top edge of the 640-high viewport.
        confettiParticleActors.forEach { confettiParticleActor ->
            confettiParticleActor.y = 640f
        }
    }

    override fun setupStage(stage: Stage) {
        Log.d("showad", "las_complete")
        GoogleActivity.returngetActivity()
        super.setupStage(stage)

        // An inset of 68 gives (1136 - 136) / 1136 ≈ 0.88. Buttons, margins and the badge all
        // shrink by this factor.
        scale = (1136f - viewportInset * 2) / 1136f

        // create actors from assets
        backgroundImage = atlas.findRegion("background").let { region ->
            Image(region).apply {
                // Only the width is forced. The height stays the region's own, and ratingBarTop is
                // derived from it.
                width = 1136f
            }
        }

        scoreGlowImage = atlas.findRegion("score_glow").let { region ->
            Image(region).apply {
                setSize(404f, 292f)
            }
        }

        // The circles effect is built with false and every confetti effect with true.
        circlesParticleActor = ParticleGroup(circlesParticleAsset.effect, false)
        confettiParticleActors = confettiParticleAssets.map { asset ->
            ParticleGroup(asset.effect, true)
        }

        // The list and replay buttons start hidden and are revealed by showRetryButton.
        listButton = createImage(atlas, "list_button").apply {
            onClick {
                presenter.onNextSongClicked()
            }
            scaleSize(this, scale)
        }.also { image ->
            image.setVisible(false)
        }

        replayButton = createImage(atlas, "replay_button").apply {
            onClick {
                presenter.onShareClicked()
            }
            scaleSize(this, scale)
        }.also { image ->
            image.setVisible(false)
        }

        val nextSongImage = createImage(atlas, "next_song_button").apply {
            width = 446f
            height = 86f
            scaleSize(this, scale)
        }
        // Shrinks the text with the button and fits it within 306 units before scaling. It is then
        // centred on the image and nudged up by 2.5 × scale.
        val continueLabel = Label(
                localizer.localizeText("piano_complete_continue"),
                Label.LabelStyle(continueFont.font, Color.WHITE)).apply {
            setFontScale(scale)
            fitTextWidth(this, scale * 306f)
            centerOn(this, nextSongImage)
            y += 2.5f * scale
        }
        // Grouping the image and the label, with the group sized to the image, makes the whole
        // image a single click target.
        continueButton = Group().apply {
            addChildren(nextSongImage, continueLabel)
            setSize(nextSongImage.width, nextSongImage.height)
            onClick {
                presenter.onResume()
            }
            setVisible(false)
        }

        // set static positions
        ratingBarTop = backgroundImage.height - 42.840004f - 47f

        // attach view after actors created
        presenter.attachView(this)

        // place elements on screen
        layoutElements()

        // Actors are passed from the background upward, ending with the buttons.
        addActors(this,
                backgroundImage,
                scoreGlowImage,
                *confettiParticleActors.toTypedArray(),
                circlesParticleActor,
                ratingBarGroup,
                currentScoreLabel,
                bestScoreLabel,
                newRecordBadge,
                listButton,
                replayButton,
                continueButton)
    }

    /**
     * Does nothing unless showNewRecordBadge ran. When visible is false, the badge is shown at
     * once with no animation or sound.
     */
    override fun setPurchaseButtonVisible(visible: Boolean) {
        newRecordBadge?.let { newRecordBadge ->
            if (!visible) {
                newRecordBadge.setVisible(true)
                return
            }

            // Centring the origin makes the scale actions grow and shrink the badge around its
            // middle.
            newRecordBadge.setOrigin(Align.center)
            // Starts invisible at 2.5x, then fades in while shrinking to 0.7x over 0.6 s. It pops
            // to 1.3x and settles at 1x over 0.2 s each, 1.0 s in all.
            newRecordBadge.addAction(Actions.sequence(
                    Actions.parallel(Actions.alpha(0f), createScaleAction(2.5f)),
                    Actions.parallel(createTimedScaleAction(0.7f, 0.6f), Actions.alpha(1f, 0.6f)),
                    createTimedScaleAction(1.3f, 0.2f),
                    createTimedScaleAction(1f, 0.2f)))
            newRecordBadge.setVisible(true)

            game.audioPlayer.play("new_highscore")
        }
    }

    override fun showMainMenu() {
        bestScoreLabel?.let { bestScoreLabel ->
            bestScoreLabel.setVisible(true)
            bestScoreLabel.addAction(ResultAnimations.createFadeInAction())
        }
    }

    /**
     * Restarts every confetti emitter, so calling this again replays the burst.
     */
    override fun showLeaderboard() {
        confettiParticleActors.forEach { confettiParticleActor ->
            confettiParticleActor.restart()
        }
    }

    /**
     * Actors are made visible before the fade is added, so the fade-in action is what the player
     * sees.
     */
    override fun showRetryButton() {
        arrayOf(listButton, replayButton, continueButton).forEach { button ->
            button.setVisible(true)
        }

        arrayOf(listButton, replayButton, continueButton).forEach { button ->
            button.addAction(ResultAnimations.createFadeInAction())
        }
    }

    override fun showSongInfo(record: MidiRecord, song: Song) {
        game.startScoring(record, song)
    }

    /**
     * Pops two screens in a row, removing this screen and the one beneath it.
     */
    override fun showNextSongButton() {
        game.gameScreenManager.popScreen()
        game.gameScreenManager.popScreen()
    }

    override fun showUnlockDialog() {
        saveProgressDialogResolver.navigateTo(presenter)
    }

    override fun showRestartButton() {
        saveProgressDialogResolver.clear()
    }

    private fun createLabelStyle(): Label.LabelStyle {
        return Label.LabelStyle(regularFont.font, Color.WHITE)
    }

    private fun createConfettiAssets(vararg effectPaths: String): Array<ParticleEffectAsset> {
        // Always builds exactly four assets from effectPaths[0..3]. Fewer than four names throws
        // an index error, and any beyond four are ignored.
        return Array(4) { index ->
            createParticleAsset(effectPaths[index])
        }
    }
}
