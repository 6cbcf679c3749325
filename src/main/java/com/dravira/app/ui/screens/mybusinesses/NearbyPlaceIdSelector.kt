package com.dravira.app.ui.screens.mybusinesses

import com.dravira.app.data.model.NearbyPlace

// Key for lazy list items.
internal fun NearbyPlaceIdSelector(): (NearbyPlace) -> Any = { it.id }
