/*
 * Central game object: notifyCreated builds the screen navigator, instrument catalog, recording
 * manager, audio player and screen injector factory, then shows the preloader. Platform events
 * such as back presses, note hits, scoring and purchase starts are routed to the current screen,
 * settings, purchase contract or analytics, and many methods branch on the type of currentScreen.
 * Navigation requested before markReady is parked on the navigator as a pending screen; markReady
 * then opens onboarding when available, otherwise resumes the navigator. notifyCreated must run
 * before any method that uses the navigator or the objects it builds.
 */
package com.tornelor.piano;

import com.tornelor.analytics.Analyst;
import com.tornelor.analytics.purchase.PurchaseTracker;
import com.tornelor.game.BaseGame;
import com.tornelor.game.GameLifecycleListener;
import com.tornelor.rating.AppConfig;
import com.tornelor.piano.analytics.purchase_event.PurchaseParams;
import com.tornelor.piano.analytics.purchase_event.PurchaseSource;
import com.tornelor.piano.audio.AudioPlayer;
import com.tornelor.piano.audio.BaseAudioPlayer;
import com.tornelor.piano.contracts.PurchaseContract;
import com.tornelor.piano.content.models.Song;
import com.tornelor.piano.di.component.ScreenInjectorFactory;
import com.tornelor.piano.di.component.ScreenInjectorFactoryImpl;
import com.tornelor.piano.di.module.ResolverModule;
import com.tornelor.piano.navigation.ScreenFactoryImpl;
import com.tornelor.piano.navigation.ScreenNavigator;
import com.tornelor.piano.navigation.ScreenRoute;
import com.tornelor.piano.navigation.ScreenTransitionTracker;
import com.tornelor.piano.objects.BackgroundInstrument;
import com.tornelor.piano.objects.MidiRecord;
import com.tornelor.piano.objects.NoteLayout;
import com.tornelor.piano.promo.PromoDismissListener;
import com.tornelor.piano.ui.screen.BaseScreen;
import com.tornelor.piano.ui.screen.PreloaderScreen;
import com.tornelor.piano.ui.screen.learn.MagicTilesScreenModelParams;
import com.tornelor.piano.ui.screen.mode.MainScreen;
import com.tornelor.piano.ui.screen.mode.PlayMode;
import com.tornelor.piano.ui.screen.play.PlayScreen;
import com.tornelor.piano.util.AssetPaths;
import com.tornelor.piano.util.GdxDispatcher;
import com.tornelor.piano.util.InstrumentCatalog;
import com.tornelor.piano.util.RecordingManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.utils.Array;
import com.bellatix.appinnit.ImpressionListener;

import java.io.Serializable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PianoGame extends BaseGame {
    /**
     * Null until notifyCreated; dispose, showOrQueue, startScoring and showStartScreen all
     * dereference it.
     */
    public ScreenNavigator gameScreenManager;
    private PurchaseTracker analytics;
    private MagicTilesScreenModelParams scoreResult;
    private final AppComponent appComponent;
    private ScreenInjectorFactory componentRegistry;
    public ImpressionListener userOptions;
    private Screen currentScreen;
    /**
     * The accessors are synchronized on this game and the field is volatile, so a listener set on
     * one thread is seen by readers on others.
     */
    private volatile NoteLayout.LayoutListener activeTrack;
    private volatile MidiRecord.RecordListener activeSong;
    /**
     * Receives onNext(null) each time the navigator invokes the lambda passed to it in
     * notifyCreated.
     */
    private final rx.Observer<Void> preloadSignal;
    private RecordingManager assetManager;
    private BaseAudioPlayer musicPlayer;
    private InstrumentCatalog menuLoader;
    private final SettingsStore settings;
    /**
     * False until markReady; decides whether showOrQueue navigates now or parks the route as
     * pending.
     */
    private boolean ready;
    /**
     * Lets trackLaunch send its event only once per game instance.
     */
    private boolean firstLaunch = true;
    private Array<BackgroundInstrument> songNotes;
    private AudioPlayer audioPlayer;

    public PianoGame(AppConfig brand, AppComponent appComponent, ImpressionListener userOptions, rx.Observer<Void> preloadSignal, PurchaseTracker analytics) {
        super(brand, 1136.0f, 640.0f);
        this.analytics = analytics;
        this.userOptions = userOptions;
        this.appComponent = appComponent;
        // Settings are fetched once here; isSubscribed asks the component again on every call
        // instead.
        this.settings = appComponent.getPreferences();
        this.preloadSignal = preloadSignal;
    }

    /**
     * Queues the task for the libGDX rendering thread, where it runs before the next frame; this
     * call returns immediately.
     */
    public static void runOnPlatform(Runnable task) {
        Gdx.app.postRunnable(task);
    }

    @Override
    public final void notifyCreated() {
        GdxDispatcher.INSTANCE.captureMainThread();
        ScreenFactoryImpl factory = new ScreenFactoryImpl(this, this.analytics);
        ScreenTransitionTracker tracker = new ScreenTransitionTracker(this.userOptions);
        final PianoGame game = this;
        // The navigator invokes this lambda to fire the preload signal; game is simply this
        // instance.
        this.gameScreenManager = new ScreenNavigator(this, factory, tracker, () -> game.sendPreloadSignal());
        this.menuLoader = new InstrumentCatalog(this.settings.getLevel(), this, this.analytics);
        this.assetManager = new RecordingManager(this, this.appComponent.getRecordsResolver(), this.settings);
        this.audioPlayer = new AudioPlayer(this.assets);
        // Starts preloading the completion-screen sounds from the audio folder as soon as the
        // player exists.
        this.audioPlayer.preload(AssetPaths.AUDIO_DIR + "complete_screen/");
        // The preloader is set directly, not through the navigator, as the first screen.
        setCurrentScreen(new PreloaderScreen(this, this.analytics));
        // Catching the back and menu keys keeps Android from acting on them itself, so
        // onBackPressed can take the back key.
        Gdx.input.setCatchBackKey(true);
        Gdx.input.setCatchMenuKey(true);
        // Built last, so getComponentRegistry returns null until notifyCreated finishes.
        this.componentRegistry = ScreenInjectorFactoryImpl.builder().setModule(new ResolverModule(this, this.analytics)).build();
    }

    @Override
    public final void dispose() {
        // The base game is disposed before the navigator's stack is cleared; the navigator must
        // already exist here.
        super.dispose();
        this.gameScreenManager.clearScreenStack();
    }

    @Override
    public final void setListener(GameLifecycleListener listener) {
        super.setListener(listener);
    }

    @Override
    public final String getTitle() {
        return "com.tornelor.piano.d" + this.config.toString();
    }

    public final InstrumentCatalog getMenuLoader() {
        return this.menuLoader;
    }

    public final synchronized NoteLayout.LayoutListener getActiveTrack() {
        return this.activeTrack;
    }

    public final synchronized void setActiveTrack(NoteLayout.LayoutListener layoutListener) {
        this.activeTrack = layoutListener;
    }

    public final synchronized MidiRecord.RecordListener getActiveSong() {
        return this.activeSong;
    }

    public final synchronized void setActiveSong(MidiRecord.RecordListener recordListener) {
        this.activeSong = recordListener;
    }

    public final BaseAudioPlayer getMusicPlayer() {
        return this.musicPlayer;
    }

    public final void setMusicPlayer(BaseAudioPlayer baseAudioPlayer) {
        this.musicPlayer = baseAudioPlayer;
    }

    public final RecordingManager getAssetManager() {
        return this.assetManager;
    }

    public final void onBackPressed() {
        // On the main screen the settings hook runs first on the calling thread; the activity's
        // back handling then runs through runOnUiThread in every case.
        if (this.currentScreen instanceof MainScreen) {
            ((MainScreen) this.currentScreen).onSettingsOpened();
        }
        // The activity that built this game (userOptions) takes the back press on its UI thread.
        final BaseActivity activity = (BaseActivity) this.userOptions;
        activity.runOnUiThread(activity::handleBackPress);
    }

    public final void onNoteHit(MidiRecord midiRecord) {
        // Acts only while the main screen is current: it opens the record there and logs a
        // FUN-mode screen event keyed by the song id; on any other screen the hit is ignored.
        if (this.currentScreen instanceof MainScreen) {
            ((MainScreen) this.currentScreen).openRecord(midiRecord);
            this.settings.logScreenEvent(PlayMode.FUN, midiRecord.getSongId());
        }
    }

    public final void startScoring(MidiRecord midi, Song song) {
        // Params are stored even when navigation is skipped; for example, a record with two tracks
        // updates getScoreResult but stays on the current screen, while three or more opens magic
        // tiles.
        this.scoreResult = new MagicTilesScreenModelParams(midi, song);
        if (midi.getTrackCount() >= 3) {
            this.gameScreenManager.goTo(ScreenRoute.MAGIC_TILES);
        }
    }

    /**
     * Before markReady the route is kept as pending, not shown; once ready, it is opened and the
     * start screen is shown on top of it.
     */
    final void showDialog(String action) {
        // fromAction turns the action string into a route; the nulls mean no extra data and no
        // dismiss callback.
        showOrQueue(ScreenRoute.fromAction(action), null, null);
        if (this.ready) {
            showStartScreen();
        }
    }

    /**
     * Either navigates now or hands the route, data and dismiss callback to the navigator as its
     * pending screen, depending only on ready.
     */
    final void showOrQueue(ScreenRoute route, Serializable data, Function0<Unit> onDismissed) {
        if (this.ready) {
            this.gameScreenManager.navigateTo(route, data, onDismissed);
        } else {
            this.gameScreenManager.setPendingScreen(route, data, onDismissed);
        }
    }

    /**
     * Calling it again shows the start screen again; ready stays true.
     */
    public final void markReady() {
        this.ready = true;
        showStartScreen();
    }

    /**
     * Onboarding takes precedence whenever its resolver reports available; otherwise the navigator
     * resumes its current screen.
     */
    private void showStartScreen() {
        if (this.appComponent.getOnboardingResolver().isAvailable()) {
            this.gameScreenManager.goTo(ScreenRoute.ONBOARDING);
        } else {
            this.gameScreenManager.resumeCurrentScreen(this.analytics);
        }
    }

    public final Screen getCurrentScreen() {
        return this.currentScreen;
    }

    /**
     * Keeps the local reference in step with the base game's screen delegate; type checks
     * elsewhere read the local copy, so screens must be set through here.
     */
    public final void setCurrentScreen(Screen screen) {
        this.currentScreen = screen;
        this.screen.setDelegate(screen);
    }

    public final AppComponent getAppComponent() {
        return this.appComponent;
    }

    public final Array<BackgroundInstrument> getSongNotes() {
        return this.songNotes;
    }

    final void setSongNotes(Array<BackgroundInstrument> value) {
        this.songNotes = value;
    }

    final void refreshScreen() {
        if (this.currentScreen instanceof PlayScreen) {
            ((PlayScreen) this.currentScreen).closeDelayed();
        }
    }

    /**
     * Reads the preferences from the component on each call, not the settings captured in the
     * constructor.
     */
    public final boolean isSubscribed() {
        return this.appComponent.getPreferences().isPremium();
    }

    public final ScreenInjectorFactory getComponentRegistry() {
        return this.componentRegistry;
    }

    public final void trackLaunch() {
        // Only the first call sends the event; the flag is cleared right after, so later calls do
        // nothing.
        if (this.firstLaunch) {
            Analyst analyst = this.analytics;
            analyst.trackEvent("piano_launched");
            this.firstLaunch = false;
        }
    }

    public final void trackPurchaseEvent(PurchaseSource origin) {
        // Defaults both params and the promo dismiss listener to null.
        trackPurchaseEvent(origin, null, null);
    }

    public final void trackPurchaseEvent(PurchaseSource origin, PurchaseParams params) {
        // Defaults the promo dismiss listener to null.
        trackPurchaseEvent(origin, params, null);
    }

    public final void trackPurchaseEvent(PurchaseSource origin, PurchaseParams params, PromoDismissListener promoDismissListener) {
        // Does nothing unless a BaseScreen is current; otherwise source and params, then the
        // dismiss listener, are set on the contract before restorePurchases, so restore starts
        // with this call's values in place.
        if (this.currentScreen instanceof BaseScreen) {
            PurchaseContract purchaseFeature = this.appComponent.getPurchaseResolver();
            prepareTrack(origin, params);
            purchaseFeature.setPromo(promoDismissListener);
            purchaseFeature.restorePurchases();
        }
    }

    /**
     * Both values are always set, so a null params replaces any params from an earlier call.
     */
    public final void prepareTrack(PurchaseSource origin, PurchaseParams params) {
        PurchaseContract contract = this.appComponent.getPurchaseResolver();
        contract.setPurchaseListener(origin);
        contract.setPurchaseParams(params);
    }

    public final AudioPlayer getAudioPlayer() {
        return this.audioPlayer;
    }

    /**
     * A Void observer can only carry null, so the emission itself is the whole signal.
     */
    private Unit sendPreloadSignal() {
        this.preloadSignal.onNext((Void) null);
        return null;
    }

    public final MagicTilesScreenModelParams getScoreResult() {
        return this.scoreResult;
    }
}
