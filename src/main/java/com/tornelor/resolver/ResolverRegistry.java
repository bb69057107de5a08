/*
 * Serves as the activity's AppComponent: it keeps the activity and six injected collaborators,
 * returns four of them directly and builds each of nineteen resolvers on demand. Every resolver
 * getter reads a kotlin Lazy whose factory, set in the constructor, runs on the first call and is
 * then cached for the registry's lifetime, so repeated calls share one instance. Several factories
 * read the activity's song list, assets, holder fragment or audio processor only at that first
 * call, so these must be ready by then rather than at construction. onStart and onStop only
 * forward to the activity.
 */
package com.tornelor.resolver;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;

import com.tornelor.analytics.Analyst;
import com.tornelor.customlocalization.localizer.DefaultLocalizer;
import com.tornelor.customlocalization.localizer.Localizer;
import com.tornelor.moreapps.model.entity.AppMarket;
import com.tornelor.piano.AppComponent;
import com.tornelor.piano.BaseActivity;
import com.tornelor.piano.PianoFragment;
import com.tornelor.piano.SettingsStore;
import com.tornelor.piano.audio.BaseAudioPlayer;
import com.tornelor.piano.audio.SoundfontPlayer;
import com.tornelor.piano.contracts.AdLoader;
import com.tornelor.piano.contracts.Availability;
import com.tornelor.piano.contracts.DatabaseHandler;
import com.tornelor.piano.contracts.Initializable;
import com.tornelor.piano.contracts.MoreAppsView;
import com.tornelor.piano.contracts.Notifier;
import com.tornelor.piano.contracts.NavigationView;
import com.tornelor.piano.contracts.PlaybackController;
import com.tornelor.piano.contracts.PlayerView;
import com.tornelor.piano.contracts.PromoView;
import com.tornelor.piano.contracts.PurchaseContract;
import com.tornelor.piano.contracts.ScreenController;
import com.tornelor.piano.contracts.SelectionListener;
import com.tornelor.piano.contracts.SessionListener;
import com.tornelor.piano.contracts.StringStore;
import com.tornelor.piano.contracts.TextRenderer;
import com.tornelor.piano.features.FeatureDataStore;
import com.tornelor.piano.features.GameModeSelectionOverlayFeature;
import com.tornelor.piano.features.IntimidationDialogFeature;
import com.tornelor.piano.features.OnboardingFeature;
import com.tornelor.piano.features.PurchaseOffersFeature;
import com.tornelor.piano.features.PurchaseOffersFirebaseImpl;
import com.tornelor.piano.navigation.NavigationHost;
import com.tornelor.piano.purchase.PurchaseCatalog;
import com.tornelor.piano.ui.screen.share.ShareExporter;
import com.tornelor.piano.ui.song_list.SongListController;
import com.virtualpiano.pianokeyboard.realpiano.piano3d.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class ResolverRegistry implements AppComponent {

	/**
	 * Captured by almost every resolver factory; the registry never replaces it.
	 */
	private final BaseActivity activity;
	/**
	 * Used only to build the purchase resolver.
	 */
	private final PurchaseCatalog purchaserProvider;
	/**
	 * Used only by the invite-friends factory.
	 */
	private final Analyst analyst;
	/**
	 * This and the next three fields are handed out by their getters exactly as injected, with no
	 * lazy wrapping.
	 */
	private final PromoView configResolver;
	private final FeatureDataStore featureDataStore;
	private final SettingsStore preferences;
	private final IntimidationDialogFeature intimidationDialogFeature;
	/**
	 * Each Lazy from here on holds a factory that builds its resolver once, on the first getter
	 * call, and returns the same object afterwards.
	 */
	private final Lazy purchaseFlow;
	private final Lazy shareScreen;
	private final Lazy navigator;
	private final Lazy completeScreen;
	private final Lazy songList;
	private final Lazy pianoScreen;
	private final Lazy moreApps;
	private final Lazy appResolver;
	private final Lazy localize;
	private final Lazy pauseOverlay;
	private final Lazy chords;
	private final Lazy inviteFriends;
	private final Lazy sound;
	private final Lazy intimidation;
	private final Lazy songTitle;
	private final Lazy gameModeOverlay;
	private final Lazy onboarding;
	private final Lazy records;
	private final Lazy saveProgressDialog;
	/**
	 * Reflective references to the nineteen lazily delegated properties, in the same order as the
	 * Lazy fields above, each naming its getter signature.
	 */
	static final KProperty[] PROPERTIES = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ResolverRegistry.class), "purchaseResolver", "getPurchaseResolver()Lcom/tornelor/piano/resolvers/PurchaseResolver;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ResolverRegistry.class), "shareScreenResolver", "getShareScreenResolver()Lcom/tornelor/piano/ui/screen/share/ShareScreenResolver;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ResolverRegistry.class), "navigatorResolver", "getNavigatorResolver()Lcom/tornelor/piano/navigator/NavigatorResolver;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ResolverRegistry.class), "completeScreenResolver", "getCompleteScreenResolver()Lcom/tornelor/piano/resolvers/CompleteScreenResolver;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ResolverRegistry.class), "songListResolver", "getSongListResolver()Lcom/tornelor/piano/resolvers/SongListResolver;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ResolverRegistry.class), "pianoScreenResolver", "getPianoScreenResolver()Lcom/tornelor/piano/resolvers/PianoScreenResolver;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ResolverRegistry.class), "moreAppsResolver", "getMoreAppsResolver()Lcom/tornelor/piano/resolvers/PianoMoreAppsResolver;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ResolverRegistry.class), "appResolver", "getAppResolver()Lcom/tornelor/piano/resolvers/AppResolver;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ResolverRegistry.class), "localizeResolver", "getLocalizeResolver()Lcom/tornelor/customlocalization/resolver/LokalizeResolver;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ResolverRegistry.class), "pauseOverlayResolver", "getPauseOverlayResolver()Lcom/tornelor/piano/resolvers/PauseOverlayResolver;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ResolverRegistry.class), "chordsResolver", "getChordsResolver()Lcom/tornelor/piano/resolvers/ChordsResolver;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ResolverRegistry.class), "inviteFriendsResolver", "getInviteFriendsResolver()Lcom/tornelor/piano/resolvers/InviteFriendsResolver;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ResolverRegistry.class), "soundResolver", "getSoundResolver()Lcom/tornelor/piano/resolvers/SoundResolver;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ResolverRegistry.class), "intimidationDialogResolver", "getIntimidationDialogResolver()Lcom/tornelor/piano/resolvers/IntimidationDialogResolver;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ResolverRegistry.class), "songTitleResolver", "getSongTitleResolver()Lcom/tornelor/piano/resolvers/SongTitleResolver;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ResolverRegistry.class), "gameModeSelectionOverlayFeature", "getGameModeSelectionOverlayFeature()Lcom/tornelor/piano/features/GameModeSelectionOverlayFeature;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ResolverRegistry.class), "onboardingResolver", "getOnboardingResolver()Lcom/tornelor/piano/resolvers/OnboardingResolver;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ResolverRegistry.class), "recordsResolver", "getRecordsResolver()Lcom/tornelor/piano/resolvers/RecordsResolver;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ResolverRegistry.class), "saveProgressDialogResolver", "getSaveProgressDialogResolver()Lcom/tornelor/piano/resolvers/SaveProgressDialogResolver;"))};
	/**
	 * Sole instance of the member-less marker class, created with the byte constructor.
	 */
	public static final ResolverRegistry.ResolverRegistryMarker Companion = new ResolverRegistry.ResolverRegistryMarker((byte)0);

	@Override
	public final PromoView getConfigResolver() {
		return this.configResolver;
	}

	@Override
	public final FeatureDataStore getFeatureDataStore() {
		return this.featureDataStore;
	}

	@Override
	public final SettingsStore getPreferences() {
		return this.preferences;
	}

	@Override
	public final IntimidationDialogFeature getIntimidationDialogFeature() {
		return this.intimidationDialogFeature;
	}

	@Override
	public final void onStart() {
		// Starting the component hides the activity's overlay; nothing else is started here.
		this.activity.hideOverlay();
	}

	@Override
	public final void onStop() {
		// Stopping is entirely delegated to the activity's stop handling.
		this.activity.handleStop();
	}

	@Override
	public final PurchaseContract getPurchaseResolver() {
		// The first call builds the PurchaseFlow2 and its offers feature; every later call returns
		// that same flow.
		return (PurchaseContract)this.purchaseFlow.getValue();
	}

	@Override
	public final ShareExporter getShareScreenResolver() {
		return (ShareExporter)this.shareScreen.getValue();
	}

	@Override
	public final NavigationHost getNavigatorResolver() {
		return (NavigationHost)this.navigator.getValue();
	}

	@Override
	public final ScreenController getCompleteScreenResolver() {
		return (ScreenController)this.completeScreen.getValue();
	}

	@Override
	public final SelectionListener getSongListResolver() {
		return (SelectionListener)this.songList.getValue();
	}

	@Override
	public final PlaybackController getPianoScreenResolver() {
		// Despite the getter name, the value is the ToastPresenter built by the pianoScreen
		// factory.
		return (PlaybackController)this.pianoScreen.getValue();
	}

	@Override
	public final MoreAppsView getMoreAppsResolver() {
		return (MoreAppsView)this.moreApps.getValue();
	}

	@Override
	public final StringStore getAppResolver() {
		return (StringStore)this.appResolver.getValue();
	}

	@Override
	public final Localizer getCustomLocalization() {
		// Returns the DefaultLocalizer created on first use with the activity as context.
		return (Localizer)this.localize.getValue();
	}

	@Override
	public final AdLoader getPauseOverlayResolver() {
		return (AdLoader)this.pauseOverlay.getValue();
	}

	@Override
	public final DatabaseHandler getChordsResolver() {
		return (DatabaseHandler)this.chords.getValue();
	}

	@Override
	public final Initializable getInviteFriendsResolver() {
		return (Initializable)this.inviteFriends.getValue();
	}

	@Override
	public final Notifier getSoundResolver() {
		return (Notifier)this.sound.getValue();
	}

	@Override
	public final SessionListener getIntimidationDialogResolver() {
		return (SessionListener)this.intimidation.getValue();
	}

	@Override
	public final TextRenderer getSongTitleResolver() {
		return (TextRenderer)this.songTitle.getValue();
	}

	@Override
	public final GameModeSelectionOverlayFeature getGameModeSelectionOverlayFeature() {
		// Backed by the shared singleton factory, so no activity state is read to build it.
		return (GameModeSelectionOverlayFeature)this.gameModeOverlay.getValue();
	}

	@Override
	public final Availability getOnboardingResolver() {
		// Built from the preferences and the onboarding feature container, both looked up at first
		// call.
		return (Availability)this.onboarding.getValue();
	}

	@Override
	public final PlayerView getRecordsResolver() {
		// The first call requires the activity's audio processor to be a SoundfontPlayer, or the
		// factory's cast throws ClassCastException.
		return (PlayerView)this.records.getValue();
	}

	@Override
	public final NavigationView getSaveProgressDialogResolver() {
		return (NavigationView)this.saveProgressDialog.getValue();
	}

	/**
	 * Rejects a null for any of the seven arguments, stores them, and only registers factories; no
	 * resolver is built here, so the order of the lazy assignments below does not matter.
	 */
	public ResolverRegistry(final BaseActivity activity, PurchaseCatalog purchaserProvider, Analyst analyst, PromoView configResolver, FeatureDataStore featureDataStore, SettingsStore preferences, IntimidationDialogFeature intimidationDialogFeature) {
		super();
		Intrinsics.checkParameterIsNotNull(activity, "activity");
		Intrinsics.checkParameterIsNotNull(purchaserProvider, "purchaserProvider");
		Intrinsics.checkParameterIsNotNull(analyst, "analyst");
		Intrinsics.checkParameterIsNotNull(configResolver, "configResolver");
		Intrinsics.checkParameterIsNotNull(featureDataStore, "featureDataStore");
		Intrinsics.checkParameterIsNotNull(preferences, "preferences");
		Intrinsics.checkParameterIsNotNull(intimidationDialogFeature, "intimidationDialogFeature");
		this.activity = activity;
		this.purchaserProvider = purchaserProvider;
		this.analyst = analyst;
		this.configResolver = configResolver;
		this.featureDataStore = featureDataStore;
		this.preferences = preferences;
		this.intimidationDialogFeature = intimidationDialogFeature;
		this.purchaseFlow = LazyKt.lazy((Function0)(new Function0() {
			@Override
			public final Object invoke() {
				// Uses the six-argument constructor, so the flow starts with an empty purchase
				// source and no params; the PurchaseOffersFirebaseImpl is created once, together
				// with the flow.
				return new PurchaseFlow2(ResolverRegistry.access$getActivity$p(ResolverRegistry.this), (PurchaseOffersFeature)(new PurchaseOffersFirebaseImpl()), ResolverRegistry.access$getPurchaserProvider$p(ResolverRegistry.this), null, null, 24);
			}
		}));
		this.shareScreen = LazyKt.lazy((Function0)(new Function0() {
			@Override
			public final Object invoke() {
				// Needs the activity only as a Context.
				return new ShareController((Context)activity);
			}
		}));
		this.navigator = LazyKt.lazy((Function0)(new Function0() {
			@Override
			public final Object invoke() {
				return new AdvancedModeScreen(activity);
			}
		}));
		this.completeScreen = LazyKt.lazy((Function0)(new Function0() {
			@Override
			public final Object invoke() {
				return new CompleteScreenResolver(activity);
			}
		}));
		this.songList = LazyKt.lazy((Function0)(new Function0() {
			@Override
			public final Object invoke() {
				// The song list is read at first access, and a null from the activity fails fast
				// with an exception instead of producing a bridge around null.
				SongListController songListController = activity.getSongList();
				Intrinsics.checkExpressionValueIsNotNull(songListController, "activity.songListManager");
				return new SongListBridge(songListController);
			}
		}));
		this.pianoScreen = LazyKt.lazy((Function0)(new Function0() {
			@Override
			public final Object invoke() {
				// The piano-screen resolver is a ToastPresenter bound to the activity.
				return new ToastPresenter(activity);
			}
		}));
		this.moreApps = LazyKt.lazy((Function0)(new Function0() {
			@Override
			public final Object invoke() {
				// The more-apps resolver is a PurchaseFlow fixed to AppMarket.GOOGLE_PLAY.
				return new PurchaseFlow(activity, AppMarket.GOOGLE_PLAY);
			}
		}));
		this.appResolver = LazyKt.lazy((Function0)(new Function0() {
			@Override
			public final Object invoke() {
				return new AppLinker((Context)activity);
			}
		}));
		this.localize = LazyKt.lazy((Function0)(new Function0() {
			@Override
			public final Object invoke() {
				// Localizer strings are looked up under the "piano" namespace with the app's R.string as
				// the key holder.
				return new DefaultLocalizer((Context)activity, "piano", R.string.class);
			}
		}));
		this.pauseOverlay = LazyKt.lazy((Function0)(new Function0() {
			@Override
			public final Object invoke() {
				// Receives the activity typed as Activity.
				return new PauseOverlayPresenter((Activity)activity);
			}
		}));
		this.chords = LazyKt.lazy((Function0)(new Function0() {
			@Override
			public final Object invoke() {
				// Each registry gets its own ChordDatabase, created at the first getChordsResolver
				// call.
				return new ChordDatabase(activity);
			}
		}));
		this.inviteFriends = LazyKt.lazy((Function0)(new Function0() {
			@Override
			public final Object invoke() {
				// Preferences come through the public getter and the private analyst through the
				// static accessor, since the anonymous factory cannot reach the field directly.
				return new ShareInviter((Context)activity, ResolverRegistry.this.getPreferences(), ResolverRegistry.access$getAnalyst$p(ResolverRegistry.this));
			}
		}));
		this.sound = LazyKt.lazy((Function0)(new Function0() {
			@Override
			public final Object invoke() {
				// Assets are fetched when the sound resolver is first requested; a null
				// AssetManager fails fast here.
				AssetManager assets = activity.getAssets();
				Intrinsics.checkExpressionValueIsNotNull(assets, "activity.assets");
				return new SoundPlayer(assets);
			}
		}));
		this.intimidation = LazyKt.lazy((Function0)(new Function0() {
			@Override
			public final Object invoke() {
				// Uses the activity's holder fragment, which must be non-null by the first call.
				PianoFragment fragment = activity.getHolder();
				Intrinsics.checkExpressionValueIsNotNull(fragment, "activity.gameFragment");
				return new IntimidationDialogResolver(fragment);
			}
		}));
		this.songTitle = LazyKt.lazy((Function0)(new Function0() {
			@Override
			public final Object invoke() {
				return new TextOverlay((Activity)activity);
			}
		}));
		// Shares the stateless singleton factory instead of allocating a new anonymous class like
		// the others.
		this.gameModeOverlay = LazyKt.lazy((Function0)ResolverRegistry$gameModeOverlay$2.INSTANCE);
		this.onboarding = LazyKt.lazy((Function0)(new Function0() {
			@Override
			public final Object invoke() {
				// getFeatureContainer is asked for the OnboardingFeature container each time this
				// factory runs, which the Lazy limits to once.
				return new OnboardingCondition(ResolverRegistry.this.getPreferences(), ResolverRegistry.this.getFeatureDataStore().getFeatureContainer(OnboardingFeature.class));
			}
		}));
		this.records = LazyKt.lazy((Function0)(new Function0() {
			@Override
			public final Object invoke() {
				BaseActivity owner = activity;
				// The audio processor is checked for null before the narrowing cast on the next
				// step.
				BaseAudioPlayer audioProcessor = activity.getAudioProcessor();
				Intrinsics.checkExpressionValueIsNotNull(audioProcessor, "activity.audioProcessor");
				SoundfontPlayer player = (SoundfontPlayer)audioProcessor;
				return new AndroidRecordsResolver(owner, player);
			}
		}));
		this.saveProgressDialog = LazyKt.lazy((Function0)(new Function0() {
			@Override
			public final Object invoke() {
				Object companion = AndroidSaveProgressDialogResolver.Companion;
				// Like the intimidation factory, this needs the holder fragment to exist at first
				// access and fails fast on null.
				PianoFragment fragment = activity.getHolder();
				Intrinsics.checkExpressionValueIsNotNull(fragment, "activity.gameFragment");
				return new AndroidSaveProgressDialogResolver(fragment);
			}
		}));
	}

	/**
	 * Static accessors like this one let the anonymous factories read private fields of the
	 * registry.
	 */
	public static final BaseActivity access$getActivity$p(ResolverRegistry $this) {
		return $this.activity;
	}

	public static final PurchaseCatalog access$getPurchaserProvider$p(ResolverRegistry $this) {
		return $this.purchaserProvider;
	}

	public static final Analyst access$getAnalyst$p(ResolverRegistry $this) {
		return $this.analyst;
	}

	/**
	 * Has no state or behaviour; the private no-argument constructor leaves the byte constructor
	 * as the only way to create it outside this class.
	 */
	public static final class ResolverRegistryMarker {
		private ResolverRegistryMarker() {
		}

		public ResolverRegistryMarker(byte marker) {
			this();
		}
	}
}
