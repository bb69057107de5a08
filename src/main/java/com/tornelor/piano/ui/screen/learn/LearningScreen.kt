/*
 * Runs a learning session in which a scrolling note panel, its sequencer and audio playback
 * advance together under a four-value state field. attachView chooses from that state how to build
 * or rebuild the screen: a first attach loads the song and logs analytics, then a ready animation
 * starts playback through the sequencer owned by the lazily built NoteScroller. isPlaying and the
 * panel callbacks move the session between paused, resumed and stopped. One TempoListener is the
 * shared tempo source, and a step counter fed by the sequencer drives the progress bar until
 * finishLearning stores the result.
 */
package com.tornelor.piano.ui.screen.learn

import com.tornelor.analytics.Analyst
import com.tornelor.midi.MidiParser
import com.tornelor.midi.event.MidiEvent
import com.tornelor.midi.playback.PlaybackListener
import com.tornelor.piano.analytics.logLearningSongCompleted
import com.tornelor.piano.analytics.logModeChanged
import com.tornelor.piano.analytics.logModeEnded
import com.tornelor.piano.analytics.logSongPlayed
import com.tornelor.piano.audio.BaseAudioPlayer
import com.tornelor.piano.input.NoteScroller
import com.tornelor.piano.ui.dialog.PanelListener
import com.tornelor.piano.ui.screen.mode.PlayMode
import com.tornelor.piano.ui.screen.play.BasePlayPresenter
import com.tornelor.piano.util.ValueUtils
import com.tornelor.midi.playback.Sequencer
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.ui.Slider
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener

class LearningScreen(
    model: MagicTilesContract.Model,
    audioProcessor: BaseAudioPlayer,
    analyst: Analyst
) : BasePlayPresenter<MagicTilesContract.Model, MagicTilesContract.View>(model, audioProcessor, analyst),
    PanelListener, MagicTilesContract.Presenter {
    /**
     * The same instance is handed to the panel, the sequencer's scroll listener and the tempo
     * slider, so all three read and write one tempo value.
     */
    private val tempo: TempoListener
    /**
     * Built on first access from model.tileIndexes and wired to its sequencer there, so the model
     * must already hold the song's tile indexes at that point.
     */
    private val tilesPanelController: NoteScroller by lazy {
        createTilesPanel()
    }
    private var state: State = State.CREATING
    /**
     * Steps reported by the sequencer so far; it outlives a view rebuild and is pushed back to the
     * progress bar by updateStep.
     */
    private var step = 0

    private enum class State {
        CREATING,
        STARTING,
        RESUMED,
        PAUSED,
    }

    init {
        tempo = TempoListener()
    }

    override fun onPauseClicked() {
        showPaused()
    }

    override fun onPlay() {
        view?.hideSongInfo()
        view?.openMagicTilesMode()
    }

    override fun onRemove() {
        resumePlayback()
    }

    override fun onShare() {
        view?.hideSongInfo()
        stopPlayback()
    }

    /**
     * Acts as a toggle and returns true in every case: before playback has begun it stops the
     * session, a paused session resumes, and a running one pauses.
     */
    override fun isPlaying(): Boolean {
        when (state) {
            State.CREATING, State.STARTING -> stopPlayback()
            State.PAUSED -> resumePlayback()
            State.RESUMED -> showPaused()
        }
        return true
    }

    class TempoListener : ChangeListener(), Sequencer.ScrollListener {
        /**
         * Volatile, so a write made on one thread is seen by reads on another.
         */
        @Volatile
        override var tempo: Float = 120f
        override var savedTempo = 0f
            set(value) {
                // A saved tempo also becomes the current one.
                field = value
                tempo = value
            }

        override fun changed(event: ChangeEvent, actor: Actor) {
            // The cast requires this listener to be attached to a Slider; on any other actor it
            // throws ClassCastException.
            tempo = (event.listenerActor as Slider).value
        }
    }

    override fun attachView(view: MagicTilesContract.View) {
        super.attachView(view)
        when (state) {
            // Only the first attach starts the game, loads the song and logs the analytics events,
            // so these run once per presenter.
            State.CREATING -> {
                model.startGame()
                model.loadSong(model.midiRecord.songName)
                analyst.logSongPlayed(PlayMode.LEARNING, model.midiRecord)
                analyst.logModeChanged(PlayMode.LEARNING)
                startLearning()
            }
            // A view attached during the ready animation is set up again and gets a fresh
            // animation, which starts playback when it ends.
            State.STARTING -> startLearning()
            // A running session is paused before the screen is rebuilt.
            State.RESUMED -> {
                showPaused()
                showLearning()
            }
            // Playback resources are resumed, but the panel stays paused until resumePlayback
            // runs.
            State.PAUSED -> showLearning()
        }
    }


    override fun onSessionStarted() {
        tilesPanelController.snapshot()
        if (ValueUtils.orDefault(view?.isSongInfoShown, false)) {
            view?.hideSongInfo()
        }
        super.onSessionStarted()
    }

    private fun startLearning() {
        setupView()
        prepareStart()
    }

    private fun setupView() {
        view?.let { view ->
            configureMetronome()
            // The bar's maximum comes from countNotes, while its value comes from the step
            // counter.
            view.showProgressBar(countNotes())
            view.setupKeyboard(
                model.language,
                model.instrument,
                model.isLabelsEnabled,
                audioPlayer
            )
            val extremeNotes = MidiParser.getExtremeNotes(model.midiRecord, 1)
            view.updateExtremeNotes(extremeNotes)
            view.setInputEnabled(model.isEnabled)
            tilesPanelController.setHost(view.tilesPanel, model.instrument.startIndex)
            // Values the view reports are forwarded to the panel's tick.
            view.setScoreListener { tilesPanelController.tick(it) }
        }
    }

    private fun showLearning() {
        setupView()
        startPlayback()
    }

    private fun startPlayback() {
        audioProcessor.resume()
        // Restores the progress bar to the steps already counted, so a rebuilt view does not start
        // again from zero.
        updateStep()
        tilesPanelController.reset()
        view?.setupPauseButton()
        view?.setupTempoSlider(tempo.tempo, tempo)
    }

    private fun showPaused() {
        // State is set first, so the next isPlaying call resumes the session.
        state = State.PAUSED
        tilesPanelController.pause()
        val group = model.midiRecord

        view?.apply {
            showSongInfo(group.songName, group.author, false, this@LearningScreen)
        }
    }

    private fun resumePlayback() {
        state = State.RESUMED
        view?.apply {
            disableKeyboardTouch()
            hideSongInfo()
            showReadyAnimation {
                // If the song info was opened again during the animation, the keyboard and panel
                // stay paused.
                if (!isSongInfoShown) {
                    enableKeyboardTouch()
                    tilesPanelController.resume()
                }
            }
        }
    }

    private fun stopPlayback() {
        model.reset()
        analyst.logModeEnded()
        view?.showPauseMenu()
    }

    private fun configureMetronome() {
        audioPlayer.setInterceptor(tilesPanelController)
        // 127 is the highest MIDI velocity, so every note sounds at full strength.
        audioPlayer.setFixedVelocity(127)
        audioPlayer.setPlayMode(PlayMode.LEARNING)
    }

    // Number of tracks plus the note events found on them.
    private fun countNotes(): Int {
        val tracks =
            Sequencer.splitTracks(model.midiRecord.midi, 1, 2)
        val eventsCount = tracks.values.flatMap { it.events }.count { Sequencer.isNote(it) }
        // For example, 2 tracks holding 50 note events give 52.
        return tracks.size + eventsCount
    }

    private fun prepareStart() {
        state = State.STARTING
        // State stays STARTING until the sequencer's onStart sets RESUMED; beginPlayback runs only
        // when the animation ends.
        view?.showReadyAnimation { beginPlayback() }
    }

    private fun updateStep() = view?.updateProgress(step)

    private fun beginPlayback() {
        // The timer is the Sequencer that createTilesPanel attached to this panel.
        val sequencer = tilesPanelController.timer
        audioProcessor.playSong(sequencer, model.midiRecord, object : PlaybackListener {
            override fun onEvent(event: MidiEvent, millis: Long) {}

            override fun onStart(noMoreNotes: Boolean) {
                state = State.RESUMED
                view?.setupPauseButton()
                // The sequencer has read the song's tempo by now.
                view?.setupTempoSlider(tempo.tempo, tempo)
            }

            @Synchronized
            override fun onDone(start: Boolean) {
                // When start is false, no finish animation is shown and finishLearning is not
                // reached.
                if (start) {
                    view?.showFinishAnimation { finishLearning() }
                }
            }
        })
        // The interceptor is set again after playSong, after configureMetronome first set it in
        // setupView.
        audioPlayer.setInterceptor(tilesPanelController)
    }

    private fun finishLearning() {
        view?.apply {
            disableStageTouch()
            resetProgress()
            val tracker = tilesPanelController.keyState
            // The tracker's star count is both logged and stored as the first value of the tile
            // result.
            val noteCount: Int = tracker.getStarCount()
            analyst.logLearningSongCompleted(model.midiRecord, noteCount)
            analyst.logModeEnded()
            model.updateTilePosition(
                noteCount,
                tracker.getScore(),
                tracker.getBestAccuracy()
            )
            // Model reset runs before navigation, after the result has been stored.
            model.reset()
            if (ValueUtils.orDefault(view?.isSongInfoShown, false)) {
                view?.hideSongInfo()
            }
            navigateToComplete()
        }
    }

    private fun createTilesPanel(): NoteScroller {
        val panel = NoteScroller(model.tileIndexes)
        panel.setListener(tempo)
        val sequencer: Sequencer = Sequencer(panel)

        sequencer.setStepListener(object : Sequencer.StepListener {
            override fun onStep() {
                // Pre-increment, so the first step shows 1 and step always equals the progress
                // value sent.
                view?.updateProgress(++step)
            }
        })

        sequencer.setScrollListener(tempo)
        panel.setTimer(sequencer)
        return panel
    }
}
