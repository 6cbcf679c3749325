/*
 * Builds a click callback that passes the website string to the external opener only when it is
 * run.
 */
package com.dravira.app.ui.screens.mybusinesses

import android.content.Context
import com.dravira.app.util.ExternalMapIntents

internal fun OpenWebsiteAction(
    context: Context,
    website: String
): () -> Unit = {
    ExternalMapIntents.openWebsite(
        context = context,
        website = website
    )
}
