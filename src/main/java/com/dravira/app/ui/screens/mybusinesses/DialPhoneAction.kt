/*
 * Builds a click callback that opens the phone dialer for the given number only when it is
 * invoked.
 */
package com.dravira.app.ui.screens.mybusinesses

import android.content.Context
import com.dravira.app.util.ExternalMapIntents

internal fun DialPhoneAction(
    context: Context,
    phone: String
): () -> Unit = {
    ExternalMapIntents.openPhoneDialer(
        context = context,
        phone = phone
    )
}
