/*
 * Reads and writes app state in one private SharedPreferences file named by the
 * preference_file_key string resource, and reports locale and installed version details. Some
 * getters also write: getUserNumber, getLaunchedVersions and getDaysSinceInstall store a value on
 * first use so later calls see the same number, version list or install time. Writes made with
 * commit finish before the method returns, while apply writes in the background.
 */
package com.bellatix.appinnit.rx;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bellatix.appinnit.R;
import com.bellatix.appinnit.versioncheck.model.Version;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class PrefsHelper {
  /**
   * Default passed to getLong when no session has been recorded; it unboxes for the long
   * comparison in isSessionExpired.
   */
  private static final Long UNSET_SESSION_TIME = -1L;

  /** Helpers for Shared Preferences */
  public static int getUserNumber(Context context, String testName) {
    // A null test name shares the "USER_NUMBER_" key with the empty name, so both get the same
    // number.
    if (testName == null) {
      // If we're not testing a particular test, just use an empty string
      testName = "";
    }

    // Get the user number from existing prefs
    int userNumber = getPrefs(context).getInt(userNumberKey(testName), -1);
    // -1 cannot be a stored number, since nextInt(100) + 1 ranges over 1 to 100, so it marks a
    // test name with no number yet.
    if (userNumber == -1) {
      // In here if we haven't yet generated a user number for this particular
      // test name.
      // Sample a random number between [1, 100]
      userNumber = new Random().nextInt(100) + 1;

      // The generated user number is saved for use later.
      SharedPreferences.Editor editor = getPrefs(context).edit();
      editor.putInt(userNumberKey(testName), userNumber);
      editor.apply();
    }

    return userNumber;
  }

  private static String userNumberKey(String testName) {
    final String prefix = "USER_NUMBER_";
    return prefix + testName;
  }

  private static SharedPreferences getPrefs(Context context) {
    return context.getSharedPreferences(
      context.getString(R.string.preference_file_key),
      Context.MODE_PRIVATE
    );
  }

  /** Helpers for context information */
  public static String getCountry(Context context) {
    return context.getResources().getConfiguration().locale.getCountry();
  }

  public static String getLanguage(Context context) {
    return context.getResources().getConfiguration().locale.getLanguage();
  }

  public static List<Version> getLaunchedVersions(Context context) {
    String currentVersion = getAppVersion(context);
    // Versions are kept as one comma-separated string, e.g. "1.0,1.1"; the current version is
    // appended once and saved synchronously.
    String previousVersions = getPrefs(context).getString("LAUNCHED_VERSIONS", "");
    // The contains check compares whole entries, so "1.2" is not present when only "1.2.3" was recorded.
    if (!currentVersion.equals("") && !Arrays.asList(previousVersions.split(",")).contains(currentVersion)) {
      if (!previousVersions.equals("")) {
        previousVersions += ",";
      }
      previousVersions += currentVersion;
      SharedPreferences.Editor editor = getPrefs(context).edit();
      editor.putString("LAUNCHED_VERSIONS", previousVersions);
      editor.commit();
    }

    // With no recorded versions and an empty current version, split yields [""], so the list holds
    // one empty Version.
    String[] launchedVersionStrings = previousVersions.split(",");
    List<Version> launchedVersions = new ArrayList<>();
    for(String version : launchedVersionStrings) {
      launchedVersions.add(new Version(version));
    }
    return launchedVersions;
  }

  public static boolean isSessionExpired(Context context, long inactiveIntervalMillis) {
    long previousSessionMillis = getPrefs(context).getLong("USER_SESSION", UNSET_SESSION_TIME);
    // A device with no recorded session is always treated as expired.
    if (previousSessionMillis == UNSET_SESSION_TIME) {
      return true;
    }

    final long currentMillis = System.currentTimeMillis();
    // Elapsed time equal to the interval counts as expired: recorded 1000, now 61000, interval
    // 60000 gives 60000 >= 60000.
    if (currentMillis - previousSessionMillis >= inactiveIntervalMillis) {
      return true;
    } else {
      return false;
    }
  }

  public static void recordSession(Context context) {
    long currentTime = System.currentTimeMillis();
    SharedPreferences.Editor editor = getPrefs(context).edit();
    editor.putLong("USER_SESSION", currentTime);
    editor.commit();
  }

  private static String getAppVersion(Context context) {
    Context appContext = context.getApplicationContext();
    PackageManager packageManager = appContext.getPackageManager();
    String packageName = appContext.getPackageName();
    String versionName = "";
    // versionName stays "" if the package lookup fails, and getLaunchedVersions then skips
    // recording it.
    try {
      PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
      versionName = packageInfo.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      return versionName;
    }
    return versionName;
  }

  public static Version getAppVersionInfo(Context context) {
    return new Version(getAppVersion(context));
  }

  public static int getDaysSinceInstall(Context context) {
    final long currentTimeMillis = System.currentTimeMillis();
    long previousInstallMillis = getPrefs(context).getLong("INSTALL_DATE", 0);
    // The first call stores the current time, so it returns 0 days.
    if (previousInstallMillis == 0) {
      // In here if we haven't yet recorded an install date. Record one now.
      previousInstallMillis = System.currentTimeMillis();
      SharedPreferences.Editor editor = getPrefs(context).edit();
      editor.putLong("INSTALL_DATE", previousInstallMillis);
      editor.commit();
    }

    long elapsedTime = currentTimeMillis - previousInstallMillis;
    // Integer division floors to whole days: 36 hours of elapsed time gives 1.
    long elapsedDays = elapsedTime / (TimeUnit.DAYS.toMillis(1));

    // Unless you're testing for months, we should be way below an integer MAX.
    return ((int) elapsedDays);
  }

  /** purchase related preference helpers. */
  public static List<String> getPurchasedItems(Context context) {
    SharedPreferences prefs = getPrefs(context);
    final String key = "PURCHASED_ITEMS_KEY";
    Set<String> empty = new HashSet<>();
    Set<String> items = prefs.getStringSet(key, empty);
    // Copied into a list whose order follows the set's iteration and is not fixed.
    return new ArrayList<>(items);
  }

  public static void setPurchasedItems(Context context, Set<String> items) {
    Set<String> purchasedItems = new HashSet<>(items);
    final String key = "PURCHASED_ITEMS_KEY";
    getPrefs(context).edit().putStringSet(key, purchasedItems).commit();
  }

  public static void setPurchasedTypes(Context context, Map<String, String> map) {
    if (map == null) {
      throw new IllegalArgumentException("map can't be null");
    }

    Gson gson = new Gson();
    String jsonMap = gson.toJson(map);
    getPrefs(context).edit().putString("PURCHASED_TYPES_MAP_KEY", jsonMap).commit();
  }

  public static Map<String, String> getPurchasedTypes(Context context) {
    String jsonMap = getPrefs(context).getString("PURCHASED_TYPES_MAP_KEY", null);
    // Null means setPurchasedTypes has never run; an empty map comes back only if an empty map was
    // stored.
    if (jsonMap == null) {
      return null;
    }

    Gson gson = new Gson();
    // Gson parses into a raw Map; the values come back as strings because setPurchasedTypes wrote
    // them from a Map<String, String>.
    return gson.fromJson(jsonMap, Map.class);
  }

  /** Helpers for banner related metadata */
  public static void setHtmlBannerName(Context context, String bannerName) {
    // apply writes in the background; getHtmlBannerName returns null until a name is set.
    getPrefs(context).edit().putString("HTML_BANNER_NAME_KEY", bannerName).apply();
  }

  public static String getHtmlBannerName(Context context) {
    return getPrefs(context).getString("HTML_BANNER_NAME_KEY", null);
  }
}
