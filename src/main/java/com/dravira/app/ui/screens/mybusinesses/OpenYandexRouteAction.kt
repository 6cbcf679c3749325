/*
 * Builds a deferred callback that requests a route to the given place from the second map helper,
 * with no origin set.
 */
package com.dravira.app.ui.screens.mybusinesses

import android.content.Context
import com.dravira.app.data.model.NearbyPlace
import com.dravira.app.util.ExternalMapIntents

internal fun OpenYandexRouteAction(
    context: Context,
    place: NearbyPlace
): () -> Unit = {
    ExternalMapIntents.openYandexRoute(
        context = context,
        origin = null,
        destination = place
    )
}
