/*
 * Builds implicit intents for the dialer, the browser and two web route planners, all started
 * through one helper that adapts to the kind of Context passed in.
 */
package com.dravira.app.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.dravira.app.data.model.NearbyPlace
import com.dravira.app.location.SimpleLocation

/**
 * Hands a phone number, website or route to other apps. A null origin leaves the start point to
 * the maps app (the device's own position).
 */
object ExternalMapIntents {
    fun openPhoneDialer(context: Context, phone: String) {
        // ACTION_DIAL only fills in the dialer and leaves placing the call to the user, so no call
        // permission is needed.
        start(context, Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }

    fun openWebsite(context: Context, website: String) {
        start(context, Intent(Intent.ACTION_VIEW, Uri.parse(website)))
    }

    fun openGoogleRoute(context: Context, origin: SimpleLocation?, destination: NearbyPlace) {
        // With an origin the query gains &origin=lat,lng, for example &origin=55.75,37.61; without
        // one the parameter is left out entirely.
        val from = origin?.let { "&origin=${it.latitude},${it.longitude}" } ?: ""
        val url = "https://www.google.com/maps/dir/?api=1$from&destination=${destination.latitude},${destination.longitude}"
        start(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    fun openYandexRoute(context: Context, origin: SimpleLocation?, destination: NearbyPlace) {
        // rtext takes start~end, so a null origin leaves the part before the tilde empty and the
        // link reads rtext=~lat,lng.
        val from = origin?.let { "${it.latitude},${it.longitude}" } ?: ""
        val url = "https://yandex.ru/maps/?rtext=$from~${destination.latitude},${destination.longitude}&rtt=auto"
        start(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    private fun start(context: Context, intent: Intent) {
        // Starting an activity from a non-Activity context such as the Application needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
