/*
 * At construction, loads styles and then instruments from bundled JSON assets, attaches each
 * instrument's style by name and indexes instruments by id. The constructor selects the instrument
 * with the given id, or the first loaded one if there is no match. updateLockStates recomputes
 * lock types from the settings store's per-instrument keys, coins and invited id, together with
 * the game's subscription flag. After construction the volatile selection goes through
 * synchronized accessors.
 */
package com.tornelor.piano.util;

import com.tornelor.analytics.Analyst;
import com.tornelor.piano.PianoGame;
import com.tornelor.piano.SettingsStore;
import com.tornelor.piano.objects.Instrument;
import com.tornelor.piano.objects.Instrument.LockType;
import com.tornelor.piano.objects.Instrument.Style;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class InstrumentCatalog {
  private Analyst analytics;
  private ArrayMap<String, Style> styles;
  private PianoGame settings;
  private volatile Instrument selectedInstrument;
  private ArrayMap<Integer, Instrument> instruments;

  public InstrumentCatalog(int selectedId, PianoGame settings, Analyst analytics) {
    this.analytics = analytics;
    // Styles must load before instruments, because loadInstruments looks up each instrument's
    // style in this map.
    this.styles = loadStyles();
    this.settings = settings;
    this.instruments = this.loadInstruments();
    Instrument instrument = getInstrumentById(selectedId);
    // The fallback reads index 0, so construction fails if the instruments file is empty.
    this.selectedInstrument = instrument != null ? instrument : (Instrument) this.getInstruments().get(0);
  }

  private ArrayMap<Integer, Instrument> loadInstruments() {
    JsonValue data = (new JsonReader()).parse(Gdx.files.internal("data/instruments.json"));
    int count = data.size;
    ArrayMap instruments = new ArrayMap(count);

    for (int i = 0; i < count; ++i) {
      JsonValue element = data.get(i);
      Instrument instrument = new Instrument();
      instrument.id = element.getInt("id");
      instrument.highlightX = element.getFloat("highlight_x");
      instrument.highlightY = element.getFloat("highlight_y");
      instrument.name = element.getString("name");
      instrument.pedal = element.getBoolean("pedal");
      instrument.keysCount = element.getInt("keysCount");
      instrument.region = element.getString("region");
      instrument.localizedNameKey = element.getString("localizedNameKey");
      instrument.sound = element.getString("sound");
      instrument.startIndex = element.getInt("startIndex");
      instrument.style = element.getString("style");
      // Lowercased first, so "PREMIUM" and "premium" both match; any unrecognised value becomes
      // UNLOCKED.
      String lockTypeString = element.getString("lock_type").toLowerCase();
      LockType lockType;
      // A hash match without an equal string falls through to the default
      switch (lockTypeString.hashCode()) {
        case -318452137:
          if (lockTypeString.equals("premium")) {
            lockType = LockType.PREMIUM;
            break;
          }
        case -210949405:
          if (lockTypeString.equals("unlocked")) {
            lockType = LockType.UNLOCKED;
            break;
          }
        case 1960030858:
          if (lockTypeString.equals("invites")) {
            lockType = LockType.INVITES;
            break;
          }
        default:
          lockType = LockType.UNLOCKED;
      }
      instrument.lockType = lockType;
      instrument.isLongPlaying = element.getBoolean("is_long_playing");
      String styleName = instrument.style;
      // An unknown style name gives a null style, since ArrayMap.get returns null for a missing
      // key.
      instrument.setStyle((Style) this.styles.get(styleName));
      instruments.put(instrument.id, instrument);
    }

    return instruments;
  }

  /**
   * Scans all instruments for the first matching id, then tries a direct key lookup; returns null
   * if neither finds it.
   */
  public final Instrument getInstrumentById(int id) {
    Array<Instrument> all = this.getInstruments();
    Iterator<Instrument> iterator = all.iterator();

    Instrument found;
    while (true) {
      if (iterator.hasNext()) {
        Instrument it = iterator.next();
        if (it.id != id) {
          continue;
        }

        found = it;
        break;
      }

      found = null;
      break;
    }

    return found != null ? found : (Instrument) this.instruments.get(id);
  }

  /**
   * UNLOCKED instruments always qualify for unlocking. INVITES instruments qualify when their id
   * is the invited id or the coin threshold is met; otherwise they fall through, like PREMIUM, to
   * false. The type is overwritten in place, so an instrument set to UNLOCKED stays UNLOCKED on
   * later calls.
   */
  public final void updateLockStates(Array<Instrument> instruments, SettingsStore settingsStore) {
    int i = 0;

    for (int count = instruments.size; i < count; ++i) {
      boolean mustUnlock;
      Instrument instrument = instruments.get(i);
      switch (instrument.lockType) {
        case UNLOCKED:
          mustUnlock = true;
          break;
        case INVITES:
          if (instrument.id == settingsStore.getInvitedInstrumentId() || meetsInvitesThreshold(settingsStore)) {
            mustUnlock = true;
            break;
          }
        default:
          mustUnlock = false;
      }

      if (mustUnlock && !settingsStore.hasKey(instrument.name)) {
        settingsStore.removeKey(instrument.name);
        // The event is tracked only for qualifying instruments whose lock type reports isInvites,
        // while the store has no key for them and the coin threshold is met.
        if (instrument.lockType.isInvites() && meetsInvitesThreshold(settingsStore)) {
          Analyst analyst = this.analytics;
          final String eventCategory = "friend_instrument_unlocked";
            Intrinsics.checkParameterIsNotNull(analyst, "receiver$0");
            analyst.trackEvent(eventCategory);
        }
      }

      // An INVITES instrument with no stored key, 3 coins and no subscription stays INVITES; a
      // stored key or a subscription makes it UNLOCKED.
      boolean stillLocked = !settingsStore.hasKey(instrument.name) && !settings.isSubscribed();
        LockType lockType;
        if (!stillLocked ) {
            lockType = LockType.UNLOCKED;
        } else {
            lockType = instrument.lockType;
        }

      instrument.lockType = lockType;
    }
  }

  /**
   * Five coins or more qualify: 5 passes, 4 does not.
   */
  private static boolean meetsInvitesThreshold(SettingsStore settingsStore) {
    return settingsStore.getCoins() >= 5;
  }

  private static ArrayMap<String, Style> loadStyles() {
    JsonValue data = (new JsonReader()).parse(Gdx.files.internal("data/styles.json"));
    int count = data.size;
    ArrayMap styles = new ArrayMap();

    for (int i = 0; i < count; ++i) {
      JsonValue element = data.get(i);
      Instrument.Style style = new Style();
      // A style's name is the key of its entry in the JSON object, not a field inside the entry.
      style.name = element.name;
      style.key = element.getString("key");
      style.decor = element.getString("decor");
      styles.put(style.name, style);
    }

    return styles;
  }

  public final synchronized Instrument getSelectedInstrument() {
    return selectedInstrument;
  }

  public final synchronized void setSelectedInstrument(Instrument instrument) {
    selectedInstrument = instrument;
  }

  /**
   * Builds a new Array from the map's values on each call; changing the array leaves the map
   * unchanged, but the instruments themselves are shared.
   */
  public final Array<Instrument> getInstruments() {
    return instruments.values().toArray();
  }
}
