/*
 * Dagger factory that creates a new PianoScreenPresenter, exposed as ModeContract.ChordsView, on
 * every get() call. It pulls six dependencies from providers: the SettingsView model, the
 * AppComponent, the RecordingManager, the BaseAudioPlayer, the top banner rotator feature and the
 * Analyst. Each is fetched, then null-checked, then passed to the presenter constructor in that
 * same order.
 */
package com.tornelor.piano.di.module;

import com.tornelor.analytics.Analyst;
import com.tornelor.piano.AppComponent;
import com.tornelor.piano.audio.BaseAudioPlayer;
import com.tornelor.piano.features.TopBannerRotatatorFeature;
import com.tornelor.piano.ui.screen.mode.ModeContract;
import com.tornelor.piano.ui.screen.mode.PianoScreenPresenter;
import com.tornelor.piano.util.RecordingManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PianoScreenProvider implements Factory<ModeContract.ChordsView> {

    private final FunModeScreenModule module;
    /**
     * Supplies the ModeContract.SettingsView that the presenter receives as its first argument.
     */
    private final Provider<ModeContract.SettingsView> screenModelProvider;
    private final Provider<AppComponent> resolverProvider;
    private final Provider<RecordingManager> recordsManagerProvider;
    private final Provider<BaseAudioPlayer> audioProcessorProvider;
    private final Provider<TopBannerRotatatorFeature> topBannerFeatureProvider;
    private final Provider<Analyst> analystProvider;

    public PianoScreenProvider(FunModeScreenModule module,
            Provider<ModeContract.SettingsView> screenModelProvider,
            Provider<AppComponent> resolverProvider,
            Provider<RecordingManager> recordsManagerProvider,
            Provider<BaseAudioPlayer> audioProcessorProvider,
            Provider<TopBannerRotatatorFeature> topBannerFeatureProvider,
            Provider<Analyst> analystProvider) {
        this.module = module;
        this.screenModelProvider = screenModelProvider;
        this.resolverProvider = resolverProvider;
        this.recordsManagerProvider = recordsManagerProvider;
        this.audioProcessorProvider = audioProcessorProvider;
        this.topBannerFeatureProvider = topBannerFeatureProvider;
        this.analystProvider = analystProvider;
    }

    @Override
    public ModeContract.ChordsView get() {
        FunModeScreenModule module = this.module;
        // Every provider is queried before any check runs. Dependencies fetched early are
        // therefore already built even if a later check fails.
        ModeContract.SettingsView screenModel = screenModelProvider.get();
        AppComponent resolver = resolverProvider.get();
        RecordingManager recordsManager = recordsManagerProvider.get();
        BaseAudioPlayer audioProcessor = audioProcessorProvider.get();
        TopBannerRotatatorFeature topBannerFeature = topBannerFeatureProvider.get();
        Analyst analyst = analystProvider.get();
        // A null screen model is reported under the label "model", not under its variable name
        // "screenModel".
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(screenModel, "model");
        // The remaining checks use their variable names as labels. The first null in this order is
        // the one reported, even if several are null.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(resolver, "resolver");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(recordsManager, "recordsManager");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(audioProcessor, "audioProcessor");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(topBannerFeature, "topBannerFeature");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(analyst, "analyst");
        // A new expression cannot yield null, so this check always passes. Only an exception
        // thrown by the presenter constructor can interrupt the return.
        return Preconditions.checkNotNull(
                new PianoScreenPresenter(screenModel, resolver, recordsManager, audioProcessor,
                        topBannerFeature, analyst),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
