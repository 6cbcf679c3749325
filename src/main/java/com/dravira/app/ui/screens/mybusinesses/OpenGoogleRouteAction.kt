/*
 * Builds a callback that, when run, asks the external map helper for a route to the place and
 * passes a null origin.
 */
package com.dravira.app.ui.screens.mybusinesses

import android.content.Context
import com.dravira.app.data.model.NearbyPlace
import com.dravira.app.util.ExternalMapIntents

internal fun OpenGoogleRouteAction(
    context: Context,
    place: NearbyPlace
): () -> Unit = {
    ExternalMapIntents.openGoogleRoute(
        context = context,
        origin = null,
        destination = place
    )
}
