package com.dravira.app.ui.screens.mybusinesses

import android.content.Context
import com.dravira.app.data.model.NearbyPlace
import com.dravira.app.util.ExternalMapIntents

/**
 * Same call as OpenGoogleRouteAction: Google route with no origin, destination from place.
 */
internal fun OpenGoogleRouteAltAction(
    context: Context,
    place: NearbyPlace
): () -> Unit = {
    ExternalMapIntents.openGoogleRoute(
        context = context,
        origin = null,
        destination = place
    )
}
