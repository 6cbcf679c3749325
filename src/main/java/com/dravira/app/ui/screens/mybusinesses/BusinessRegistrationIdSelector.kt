package com.dravira.app.ui.screens.mybusinesses

import com.dravira.app.data.model.BusinessRegistration

// Key for lazy list items.
internal fun BusinessRegistrationIdSelector(): (BusinessRegistration) -> Any =
    { it.id }
