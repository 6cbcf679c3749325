/*
 * Checks the conversions from network DTOs to domain models and the Room type converters, in
 * particular how they treat unknown or oddly formatted text.
 */
package com.dravira.app.data.remote

import com.dravira.app.data.model.BusinessBadgeTier
import com.dravira.app.data.model.Converters
import com.dravira.app.data.model.LiveUserMarkerColor
import com.dravira.app.data.model.ServiceCategory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class BusinessApiModelsTest {
    private fun dto(id: String, businessId: Long? = null, flag: Boolean = false, tier: String? = null, category: String = "BANK") =
        NearbyBusinessDto(
            id = id, businessId = businessId, name = "N", latitude = 1.0, longitude = 2.0, category = category,
            isRegisteredBusiness = flag, badgeTier = tier
        )

    @Test
    fun nearbyDtoDetectsRegisteredBusinessesAndParsesTierAndCategory() {
        // Any of three signals marks a place as registered: a server_ id prefix, a non-null
        // businessId, or the isRegisteredBusiness flag.
        assertTrue(dto("server_5").toNearbyPlace().isRegisteredBusiness)
        assertTrue(dto("x", businessId = 5).toNearbyPlace().isRegisteredBusiness)
        assertTrue(dto("x", flag = true).toNearbyPlace().isRegisteredBusiness)
        // The tier is trimmed and matched without regard to case, but the category is not, so
        // lowercase bank is unknown and falls back to GENERAL_SERVICES.
        val external = dto("osm_node_1", tier = " Gold ", category = "bank").toNearbyPlace()
        assertFalse(external.isRegisteredBusiness)
        assertEquals(BusinessBadgeTier.GOLD, external.badgeTier)
        assertEquals(ServiceCategory.GENERAL_SERVICES, external.category)
        // The DTO carries no distance, so it starts at 0, and an external place can still be
        // reviewed.
        assertEquals(0f, external.distance)
        assertTrue(external.canReview)
        assertEquals(BusinessBadgeTier.NONE, dto("a", tier = "platinum").toNearbyPlace().badgeTier)

        // The registration id comes from businessId when it is present, or else from the number
        // after server_; an id with neither yields null.
        assertEquals(42L, dto("server_42").toRegistrationOrNull()!!.id)
        assertEquals(7L, dto("server_42", businessId = 7).toRegistrationOrNull()!!.id)
        assertNull(dto("abc").toRegistrationOrNull())
    }

    @Test
    fun markerColourIsTrimmedCaseInsensitiveAndDefaultsToBlue() {
        fun colour(text: String) = AdminLiveUserLocationDto(
            userId = 1, userName = "u", userEmail = "e", latitude = 0.0, longitude = 0.0,
            markerColor = text, updatedAtEpochMs = 0
        ).toDomain().markerColor
        assertEquals(LiveUserMarkerColor.GREEN, colour(" green "))
        assertEquals(LiveUserMarkerColor.GRAY, colour("GRAY"))
        assertEquals(LiveUserMarkerColor.BLUE, colour("purple"))
    }

    @Test
    fun convertersFallBackOnUnknownNamesAndRoundTripLists() {
        val c = Converters()
        // Names no longer in the enum fall back instead of throwing: GENERAL_SERVICES for
        // categories and NONE for tiers.
        assertEquals(ServiceCategory.GENERAL_SERVICES, c.toServiceCategory("VANISHED"))
        assertEquals(ServiceCategory.ATM, c.toServiceCategory(c.fromServiceCategory(ServiceCategory.ATM)))
        assertEquals(BusinessBadgeTier.NONE, c.toBusinessBadgeTier("bronze"))
        assertEquals(listOf("a", "b"), c.toStringList(c.fromStringList(listOf("a", "b"))))
        // An empty list must survive the string encoding as empty, not as a list holding one empty
        // string.
        assertEquals(emptyList<String>(), c.toStringList(c.fromStringList(emptyList())))
    }
}
