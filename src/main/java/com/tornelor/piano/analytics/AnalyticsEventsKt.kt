/*
 * Turns app actions such as purchases, song playback, mode usage, settings changes, loading
 * results and promo banner clicks into named analytics events, each sent through the Analyst
 * tracking calls with a map of string parameters. All purchase events share sendPurchaseEvent,
 * which merges the source, an optional purchase parameter and the product fields into one map.
 * Mode usage relies on the file-level lastPianoMode, which logModeChanged writes and logModeEnded
 * reads and clears, so a mode must be recorded before its end is logged. Private helpers build the
 * shared maps: the song name from a MidiRecord, success or failure results, and keyboard layout
 * names.
 */
@file:JvmName("AnalyticsEventsKt")

package com.tornelor.piano.analytics

import com.tornelor.analytics.Analyst
import com.tornelor.analytics.purchase.PurchaseProduct
import com.tornelor.analytics.purchase.PurchaseTracker
import com.tornelor.inapplibrary.IaProduct
import com.tornelor.piano.PreferenceStore
import com.tornelor.piano.analytics.input.InputMethod
import com.tornelor.piano.analytics.purchase_event.PurchaseEvent
import com.tornelor.piano.analytics.purchase_event.PurchaseParams
import com.tornelor.piano.features.TopBanner
import com.tornelor.piano.objects.MidiRecord
import com.tornelor.piano.ui.screen.PreloaderScreen
import com.tornelor.piano.ui.screen.mode.PlayMode
import com.tornelor.piano.util.isFake
import com.tornelor.piano.util.isInApp
import com.tornelor.piano.util.orFalse

/**
 * Needs the receiver to also be an Analyst, because the cast throws otherwise. Fake products get
 * only fake_purchase_completed and return early, so trackPurchaseEvent is never reached for them.
 */
fun PurchaseTracker.logPurchaseCompleted(event: PurchaseEvent) {
    val product = event.product
    if (product.isFake) {
        sendPurchaseEvent(this as Analyst, "fake_purchase_completed", event)
        return
    }
    // In-app products and subscriptions get separate event names, both built from the same
    // parameter map.
    val type = if (product.isInApp) "purchase_completed_inapp" else "purchase_completed_sub"
    sendPurchaseEvent(this as Analyst, type, event)

    // The lifetime flag is true only for NON_CONSUMABLE products. The extra map holds one entry
    // only when both params and its value are non-null, and is empty otherwise.
    trackPurchaseEvent(
        PurchaseProduct(
            product.sku,
            product.productType == IaProduct.ProductType.NON_CONSUMABLE,
            product.isTrial,
            product.orderId
        ),
        event.source.name,
        event.params?.let { params: PurchaseParams -> params.value?.let { mapOf(params.type.paramType to it) } }
            ?: emptyMap()
    )
}

fun Analyst.logPurchaseShow(event: PurchaseEvent) {
    sendPurchaseEvent(this, "purchase_show", event)
}

fun Analyst.logPurchasePressed(event: PurchaseEvent) {
    sendPurchaseEvent(this, "purchase_pressed", event)
}

/**
 * Entries are added in this order: source, the optional purchase parameter, then the product
 * fields. A product key written later replaces any earlier entry with the same name.
 */
private fun sendPurchaseEvent(analyst: Analyst, type: String, event: PurchaseEvent) {
    val params = mutableMapOf("source" to event.source.name)
    event.params?.let { purchaseParams ->
        purchaseParams.value?.let { params[purchaseParams.type.paramType] = it }
    }
    params.addProductParams(event.product)
    analyst.trackEventWithParams(type, params)
}

/**
 * The event name is prefixed with the mode's modeName. For example, a mode named fun gives
 * fun_song_played.
 */
fun Analyst.logSongPlayed(pianoMode: PlayMode, midiFileRecord: MidiRecord?) {
    trackEventWithParams(
        "${pianoMode.modeName}_song_played",
        midiFileRecord.toParams()
    )
}

fun Analyst.logModesButtonOff(pianoMode: PlayMode, midiFileRecord: MidiRecord?) {
    // Adding the pair creates a new map that holds the song name, if there is one, plus the mode
    // name.
    trackEventWithParams(
        "modes_button_off",
        midiFileRecord.toParams() + ("mode" to pianoMode.modeName)
    )
}

fun Analyst.logModeStarted(pianoMode: PlayMode) {
    trackEvent("${pianoMode.modeName}_mode")
}

fun Analyst.logFunSongCompleted(midiFileRecord: MidiRecord?) {
    sendSongCompleted(PlayMode.FUN, midiFileRecord.toParams())
}

/**
 * Shared by the fun and learning completions, so both use the modeName_song_completed naming.
 */
private fun Analyst.sendSongCompleted(mode: PlayMode, params: Map<String, String>) {
    trackEventWithParams("${mode.modeName}_song_completed", params)
}

/**
 * The learning mode also reports the star count, as a decimal string.
 */
fun Analyst.logLearningSongCompleted(midiFileRecord: MidiRecord?, stars: Int) {
    val params = midiFileRecord.toParams() + ("stars" to stars.toString())
    sendSongCompleted(PlayMode.LEARNING, params)
}

fun Analyst.logReplay(pianoMode: PlayMode, midiFileRecord: MidiRecord?) {
    trackEventWithParams("${pianoMode.modeName}_replay", midiFileRecord.toParams())
}

fun Analyst.logAnotherSong(pianoMode: PlayMode, midiFileRecord: MidiRecord?) {
    trackEventWithParams("${pianoMode.modeName}_another_song", midiFileRecord.toParams())
}

/**
 * A null record gives an empty map, so events are still sent, just without a song name.
 */
private fun MidiRecord?.toParams() = this?.let { mapOf("name" to it.songId) } ?: emptyMap()

fun Analyst.logComingSoon(isClassified: Boolean) {
    // Lower-cased at runtime, so the event is sent as coming_soon.
    trackEventWithParams(
        "Coming_soon".toLowerCase(),
        mapOf("tap" to if (isClassified) "yes" else "no")
    )
}

fun Analyst.logShare(shareType: InputMethod) {
    val type = "Share_${shareType.value}"
    trackEvent(type)
}

fun Analyst.logZoom(isZoomOut: Boolean) {
    trackEventWithParams("Zoom", mapOf("scale" to if (isZoomOut) "minus" else "plus"))
}

/**
 * A layout of 1 is reported as Keyboard_single, and any other value as Keyboard_double.
 */
fun Analyst.logKeyboard(type: Int) {
    val typeName = type.keyboardLayoutName
    trackEvent("Keyboard_$typeName")
}

fun Analyst.logBackToMenu(
    isInstrumentChanged: Boolean,
    instrumentName: String,
    isKeyboardChanged: Boolean,
    newKeyboardLayoutType: Int,
    isSignatureChanged: Boolean,
    isSignatureLayoutVisible: Boolean,
    signatureTrackName: String,
    isSustainChanged: Boolean,
    isSustainLocked: Boolean
) {
    // The event name carries the instrument. When it has not changed, the name is Back_same_instr.
    val instrument =
        if (isInstrumentChanged.not()) "same_instr" else instrumentName
    // Every setting reports no_change when it is unchanged. A changed signature reports off when
    // its layout is hidden and the track name otherwise, and a changed sustain reports locked or
    // unlocked.
    val params = mapOf(
        "keyb" to if (isKeyboardChanged.not()) "no_change"
        else newKeyboardLayoutType.keyboardLayoutName,
        "sign" to if (isSignatureChanged.not()) "no_change"
        else if (isSignatureLayoutVisible.not()) "off"
        else signatureTrackName,
        "sust" to if (isSustainChanged.not()) "no_change"
        else if (isSustainLocked) "locked"
        else "unlocked"
    )
    trackEventWithParams("Back_$instrument", params)
}

fun Analyst.logInstrumentSelected(instrumentName: String) {
    trackEventWithParams("Instrument_selected", mapOf("instr_name" to instrumentName))
}

fun Analyst.logNativeCardImpression(name: String) {
    trackEventWithParams("native_card_impression", mapOf("native_card_name" to name))
}

fun Analyst.logNativeCardClick(name: String) {
    trackEventWithParams("native_card_click", mapOf("native_card_name" to name))
}

fun Analyst.logGameCompletePromo() {
    trackEvent("game_complete_promo")
}

fun Analyst.logPlaySong(name: String) {
    trackEventWithParams("Play", mapOf("song" to name))
}

// Mode whose usage is currently being tracked
private var lastPianoMode: PlayMode? = null
/**
 * The usage flag fires only when the mode differs from the last one, so repeated calls with the
 * same mode are not counted again. Modes other than learning and fun send nothing.
 */
fun Analyst.logModeChanged(currentMode: PlayMode) {
    if (currentMode != lastPianoMode) {
        when (currentMode) {
            PlayMode.LEARNING -> trackEventWithFlag("learning_usage", true)
            PlayMode.FUN -> trackEventWithFlag("fun_usage", true)
            else -> {
            }
        }
    }
    // Stored even for modes that send nothing, so logModeEnded later reports nothing for them.
    lastPianoMode = currentMode
}

fun Analyst.logModeEnded() {
    // Reports the last recorded mode through trackScreen and then clears it. A second call without
    // a new logModeChanged sends nothing.
    when (lastPianoMode) {
        PlayMode.LEARNING -> trackScreen("learning_usage")
        PlayMode.FUN -> trackScreen("fun_usage")
        else -> {
        }
    }
    lastPianoMode = null
}

fun Analyst.logModesButtonOn() {
    trackEvent("modes_button_on")
}

fun Analyst.logEventWithOccurrence(
    name: String,
    eventCounter: PreferenceStore,
    params: Map<String, String>? = null
) {
    // The occurrence value is the count stored under the event name. For example, a stored 3
    // becomes occurrence "3", and an occurrence key in the caller's params is replaced.
    val occurrence = "occurrence" to eventCounter.getInt(name).toString()
    val adjustedParams = params?.plus(occurrence) ?: mapOf(occurrence)
    trackEventWithParams(name, adjustedParams)
    // The count is removed only after the event is sent, so the next occurrence starts from
    // whatever the store then returns for a missing key.
    eventCounter.remove(name)
}

fun Analyst.logPreloaderState(state: PreloaderScreen.State) =
    trackEventWithParams("preloader_screen_state", mapOf("state" to state.name.toLowerCase()))

fun Analyst.logSongPacksDownload(e: SongPacksDownloadError?) {
    // Success is "true" only when no error is passed. A failure adds the lower-cased error name as
    // failure_reason.
    val params = mutableMapOf("success" to (e == null).toString())
    e?.let {
        params["failure_reason"] = e.name.toLowerCase()
    }
    trackEventWithParams("song_packs_download_completed", params)
}

fun Analyst.logSongPacksUnzip(unzippedPacks: Int, packs: Int) {
    trackEventWithParams(
        "song_packs_unzip_completed", mapOf(
            "unzipping_packs_count" to unzippedPacks.toString(),
            "packs_count" to packs.toString()
        )
    )
}

/**
 * Delegates with a null error, so it sends success "true" and no failure_reason.
 */
fun Analyst.logSongPacksDownloadSucceeded() = logSongPacksDownload(null)

fun Analyst.logPurchaseInitStarted() = trackEvent("purchase_initialization_started")

fun Analyst.logPurchaseInitCompleted(e: Throwable? = null) =
    trackEventWithParams("purchase_initialization_completed", resultParams(e))

/**
 * A null density sends the event with no parameters.
 */
fun Analyst.logDisplaySize(density: Float?) =
    trackEventWithParams(
        "display_size",
        (density?.let { mapOf("scale" to it.toString()) } ?: mapOf())
    )

fun Analyst.logFrcLoadingFinished(e: Throwable? = null) =
    trackEventWithParams("frc_loading_finished", resultParams(e))

fun Analyst.logSongListUpdate(
    isFeatureConfigured: Boolean,
    hasNoRewardedSongs: Boolean,
    isPreListenOfRewardedSongAvailable: Boolean,
    isPreListenOfPremiumSongAvailable: Boolean
) {
    trackEventWithParams(
        "updating_song_list",
        mapOf(
            "is_feature_configured" to isFeatureConfigured.toString(),
            "has_no_rewarded_songs" to hasNoRewardedSongs.toString(),
            "is_pre_listen_of_rewarded_song_available" to isPreListenOfRewardedSongAvailable.toString(),
            "is_pre_listen_of_premium_song_available" to isPreListenOfPremiumSongAvailable.toString()
        )
    )
}

fun Analyst.logCrossPromoClick(topBanner: TopBanner) {
    trackEventWithParams(
        "cross_promo_banner_click",
        mapOf("app_id" to topBanner.appId, "referrer" to topBanner.referrer)
    )
}

fun Analyst.logWebPromoClick(topBanner: TopBanner) {
    trackEventWithParams("web_promo_banner_click", mapOf("url" to topBanner.url))
}

fun Analyst.logAnalyticsEvent(analyticsEvent: EventInfo) {
    trackEventWithParams(analyticsEvent.name, analyticsEvent.params)
}

/**
 * Failures use the throwable's message as failure_reason, or "undefined" when the message is null.
 */
private fun resultParams(e: Throwable? = null) = mutableMapOf("success" to (e == null).toString())
    .also {
        e?.also { throwable ->
            it["failure_reason"] = throwable.message ?: "undefined"
        }
    }

private val Int.keyboardLayoutName: String
    get() = when (this) {
        1 -> "single"
        else -> "double"
    }

/**
 * Nullable isInApp and isTrial flags are passed through orFalse before being written, and the
 * price is written with toString.
 */
private fun MutableMap<String, String>.addProductParams(product: IaProduct) {
    put("current_product_id", product.sku)
    put("currency", product.currency)
    put("price", product.priceAmount.toString())
    put("lifetime", product.isInApp.orFalse().toString())
    put("trial", product.isTrial.orFalse().toString())
    put("order_id", product.orderId)
}
