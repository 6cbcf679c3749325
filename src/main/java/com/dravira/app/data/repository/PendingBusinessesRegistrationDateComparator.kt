/*
 * Orders business registrations with the latest registrationDate first, swapping the arguments to
 * reverse the natural order.
 */
package com.dravira.app.data.repository

import com.dravira.app.data.model.BusinessRegistration

internal class PendingBusinessesRegistrationDateComparator : Comparator<BusinessRegistration> {
    override fun compare(first: BusinessRegistration, second: BusinessRegistration): Int =
        compareValues(second.registrationDate, first.registrationDate)
}
