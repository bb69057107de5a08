/*
 * Fills an inflated app card view from an AppModel: title, description, an "open" badge, icon,
 * background and a ribbon. Images come from drawables looked up by name when the model's URL is
 * empty, or are loaded through the subclass's Glide RequestManager otherwise. The ribbon step runs
 * last because it can return early.
 */
package com.tornelor.moreapps.android.list

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.support.v7.widget.AppCompatTextView
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tornelor.moreapps.android.R
import com.tornelor.moreapps.model.entity.AppModel
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions

abstract class AppCardBase(private val view: View) {

    private val resources: Resources = view.resources
    private val appContext: Context = view.context.applicationContext

    /**
     * Subclasses supply the Glide manager, which is used only for non-empty icon and background
     * URLs.
     */
    abstract val requestManager: RequestManager

    fun bind(appModel: AppModel) {
        view.findViewById<TextView>(R.id.tvAppTitle)!!.text = appModel.title
        view.findViewById<AppCompatTextView>(R.id.tvAppDesc)!!.text = appModel.description

        val openBadgeIcon = view.findViewById<ImageView>(R.id.ivOpenApp)!!
        // The first matching case wins: a non-empty productId gives "inapp" even if the app is
        // installed, so the drawable becomes "open_badge_inapp"; otherwise an installed app gives
        // "open_badge_on_device", and the rest use the lowercased market name.
        val market = when {
            appModel.productId.isNotEmpty() -> "inapp"
            appModel.isInstalled -> "on_device"
            else -> appModel.market.name.toLowerCase()
        }
        openBadgeIcon.setImageResource(
            resources.getIdentifier("open_badge_$market", "drawable", appContext.packageName)
        )

        val iconUrl = appModel.iconUrl
        val appIcon = view.findViewById<ImageView>(R.id.ivAppIcon)!!
        // With no icon URL the icon is a bundled drawable named from the model, for example
        // "ic_<name>_free".
        if (iconUrl.isEmpty()) {
            appIcon.setImageResource(
                resources.getIdentifier("ic_${appModel.name}_free", "drawable",
                    appContext.packageName)
            )
        } else {
            requestManager
                .load(iconUrl)
                .apply(RequestOptions().placeholder(R.drawable.ic_placeholder).centerCrop())
                .into(appIcon)
        }

        val appBackground = view.findViewById<ImageView>(R.id.ivAppBackground)!!
        // Any orientation other than portrait or landscape is logged and falls back to the
        // portrait URL.
        val bgUrl = when (resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> appModel.bgPortraitUrl
            Configuration.ORIENTATION_LANDSCAPE -> appModel.bgLandscapeUrl
            else -> {
                Log.e("AppCardBinder", "Unsupported orientation")
                appModel.bgPortraitUrl
            }
        }
        // As with the icon, an empty URL selects the bundled drawable "bg_<name>" instead of a
        // download.
        if (bgUrl.isEmpty()) {
            appBackground.setImageResource(
                resources.getIdentifier("bg_${appModel.name}", "drawable",
                    appContext.packageName)
            )
        } else {
            requestManager
                .load(bgUrl)
                .apply(RequestOptions().placeholder(R.drawable.bg_placeholder).centerCrop())
                .into(appBackground)
        }

        val ribbon = view.findViewById<ImageView>(R.id.ivAppRibon)!!
        // Ribbon precedence: a non-empty productId always hides it; otherwise "new" beats "free",
        // "free" needs both hasFreeMark and not hideFreeRibbon, and with neither mark the ribbon
        // ends up hidden.
        if (!appModel.productId.isEmpty()) {
            ribbon.visibility = View.GONE
            return
        } else {
            ribbon.visibility = View.VISIBLE
            if (appModel.hasNewMark) {
                ribbon.setImageResource(R.drawable.ribon_new)
                return
            }
            if (!appModel.hideFreeRibbon && appModel.hasFreeMark) {
                ribbon.setImageResource(R.drawable.ribon_free)
                return
            }
            ribbon.visibility = View.GONE
        }

    }
}
