package com.dravira.app.ui.screens.moderation

import com.dravira.app.data.model.BusinessRegistration

// Stable list key: the registration id.
internal object ModerationItemKey : (BusinessRegistration) -> Any {
    /**
     * Ids must be unique within one list, because a lazy list rejects duplicate keys.
     */
    override fun invoke(registration: BusinessRegistration): Any = registration.id
}
