/*
 * Gathers Android and libGDX helpers for screen size and device class, activity and process state,
 * purchase records, keep-screen-on, and opening store pages or URLs. Most helpers tolerate a null
 * or finishing activity by doing nothing or returning false or null.
 */
@file:JvmName("AppUtils")

package com.tornelor.lib.util

import android.app.Activity
import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Process
import android.view.ViewGroup
import android.view.WindowManager
import com.tornelor.piano.SettingsStore
import com.badlogic.gdx.Gdx
import com.bellatix.appinnit.rx.PrefsHelper
import com.virtualpiano.pianokeyboard.realpiano.piano3d.R
import java.lang.ref.WeakReference

/**
 * Reports the libGDX surface size with the longer side as width, so 1080×1920 becomes Point(1920,
 * 1080).
 */
val screenSize: Point
    get() {
        var width: Int
        var height: Int

        width = Gdx.graphics.width
        height = Gdx.graphics.height

        if (width < height) {
            val tmp = width
            width = height
            height = tmp
        }

        return Point(width, height)
    }

fun isTablet(context: Context?): Boolean {
    return context?.let {
        val metrics = it.resources.displayMetrics

        // Physical diagonal from pixels over dpi; 1080×1920 at 420 dpi gives about 2.57 and 4.57
        // inches, so about 5.24, which is below the 5.9 threshold.
        val diagonalSizeInches = Math.sqrt(
            Math.pow((metrics.widthPixels / metrics.xdpi).toDouble(), 2.0)
                    + Math.pow((metrics.heightPixels / metrics.ydpi).toDouble(), 2.0))

        // The resource flag alone is enough to count as a tablet; `return` here exits `isTablet`
        // itself, and a null context yields false.
        return context.resources.getBoolean(R.bool.is_tablet) || diagonalSizeInches > 5.9
    } ?: false
}

fun isPackageInstalled(context: Context, packageName: String): Boolean {
    try {
        context.packageManager
            .getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
        return true
    } catch (e: PackageManager.NameNotFoundException) {
        return false
    }
}

/**
 * `isDestroyed` is read only on API 17 and later; short-circuiting skips it on older devices.
 */
fun isActivityUnavailable(activity: Activity?) =
    activity == null || activity.isFinishing || android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed

fun getRootView(activityRef: WeakReference<out Activity>?): ViewGroup? {
    val activity = activityRef?.get()

    return getRootView(activity)
}

fun getRootView(activity: Activity?): ViewGroup? {
    // Returns the activity's content frame, or null when the activity or a cleared weak reference
    // is absent.
    return activity?.findViewById(android.R.id.content)
}

/**
 * Appends the SKU to the stored purchase set and writes it back; it also switches sound on in the
 * given settings store.
 */
fun addPurchasedSku(context: Context, boughtSku: String, preferences: SettingsStore) {
    val cachedSkues = PrefsHelper.getPurchasedItems(context)
    cachedSkues.add(boughtSku)

    PrefsHelper.setPurchasedItems(context, cachedSkues.toMutableSet())
    preferences.setSoundEnabled(true)
}

fun setKeepScreenOn(activity: Activity?, keepOn: Boolean) {
    if (!isActivityUnavailable(activity)) {
        // Window flags are changed on the UI thread.
        activity?.runOnUiThread {
            if (keepOn) {
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } else {
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }
    }
}

fun openStorePage(context: Context, appId: String, referrer: String?) {
    context.openStoreLinkWithReferrer(appId, referrer)
}

fun Context.openStoreLinkWithReferrer(appId: String, referrer: String?) {
    var url = String.format("https://play.google.com/store/apps/details?id=%s", appId)
    // The referrer is appended as given, without encoding, and only when non-blank.
    if (referrer != null && !referrer.isBlank()) {
        url += "&referrer=$referrer"
    }

    openUrl(url)
}

fun Context.openUrl(url: String) {
    val intent = Intent(Intent.ACTION_VIEW)

    intent.data = Uri.parse(url)

    // With no app able to handle the URL, the exception is logged and nothing opens.
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
    }

}

fun supportsAudioAttributes(): Boolean {
    return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
}

fun Context.isAppInForeground(): Boolean {
    val pid = Process.myPid()

    val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val running = manager.runningAppProcesses
    val info = running?.find { it.pid == pid }

    // True only when this process is found, its name equals the hard-coded package name, and its
    // importance is foreground; a missing process list gives false.
    return (info?.processName ?: "") == "com.virtualpiano.pianokeyboard.realpiano.piano3d" &&
            info?.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
}

fun supportsVectorDrawables(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP

/**
 * Any stored purchased item counts as premium.
 */
fun isPremium(context: Context?): Boolean =
    context != null && PrefsHelper.getPurchasedItems(context).isNotEmpty()

fun isMainProcess(context: Context): Boolean {
    val pid = Process.myPid()
    val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val info = manager.runningAppProcesses?.find { it.pid == pid }
    // When this process's info can't be found, it is treated as the main process.
    return info == null || info.processName == context.packageName
}
