/*
 * Function object that maps a service category to its name, returned as a CharSequence.
 */
package com.dravira.app.ui.screens.main

import com.dravira.app.data.model.ServiceCategory

internal object CategoryNameSelector : (ServiceCategory) -> CharSequence {
    override fun invoke(category: ServiceCategory): CharSequence = category.name
}
