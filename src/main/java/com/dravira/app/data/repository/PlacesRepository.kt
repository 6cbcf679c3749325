package com.dravira.app.data.repository

import android.location.Location

import com.dravira.app.data.model.BusinessRegistration
import com.dravira.app.data.model.NearbyPlace
import com.dravira.app.data.model.ServiceCategory

/**
 * Returns an Overpass QL tag filter. = matches one exact value, and ~ matches a regex alternation
 * of values. The when has no else branch, so a new ServiceCategory will not compile until it gets
 * a filter here.
 */
private fun ServiceCategory.toOverpassSearchQuery(): String = when (this) {
        ServiceCategory.GROCERY ->
            "[\"shop\"~\"supermarket|convenience|greengrocer|deli|butcher|bakery\"]"

        ServiceCategory.SUPERMARKET -> "[\"shop\"=\"supermarket\"]"

        ServiceCategory.HYPERMARKET -> "[\"shop\"=\"hypermarket\"]"

        ServiceCategory.SHOPPING ->
            "[\"shop\"~\"mall|department_store|clothes|shoes|electronics|mobile_phone|hardware|furniture|doityourself|appliance|cosmetics|jewelry|books|gift|sports|stationery|toy|computer|pet|variety_store\"]"

        ServiceCategory.RESTAURANT ->
            "[\"amenity\"~\"restaurant|cafe|biergarten|food_court|bar|pub\"]"

        ServiceCategory.FAST_FOOD -> "[\"amenity\"~\"fast_food|ice_cream\"]"

        ServiceCategory.HAIRDRESSER -> "[\"shop\"=\"hairdresser\"]"

        ServiceCategory.SPA -> "[\"shop\"~\"beauty|massage|cosmetics\"]"

        ServiceCategory.DENTIST -> "[\"amenity\"=\"dentist\"]"

        ServiceCategory.HOSPITAL -> "[\"amenity\"~\"hospital|clinic|doctors\"]"

        ServiceCategory.PHARMACY -> "[\"amenity\"=\"pharmacy\"]"

        ServiceCategory.FLOWER_SHOP -> "[\"shop\"=\"florist\"]"

        ServiceCategory.AUTO_REPAIR -> "[\"shop\"~\"car_repair|car_parts|tyres\"]"

        ServiceCategory.GAS_STATION -> "[\"amenity\"=\"fuel\"]"

        ServiceCategory.CAR_WASH -> "[\"amenity\"=\"car_wash\"]"

        ServiceCategory.BANK -> "[\"amenity\"=\"bank\"]"

        ServiceCategory.ATM -> "[\"amenity\"=\"atm\"]"

        ServiceCategory.HOTEL ->
            "[\"tourism\"~\"hotel|hostel|guest_house|motel|apartment\"]"

        ServiceCategory.SCHOOL ->
            "[\"amenity\"~\"school|college|university|kindergarten|library\"]"

        ServiceCategory.GYM ->
            "[\"leisure\"~\"fitness_centre|sports_centre|sports_hall\"]"

        ServiceCategory.VETERINARY -> "[\"amenity\"=\"veterinary\"]"

        ServiceCategory.LAUNDRY -> "[\"shop\"=\"laundry\"]"

        ServiceCategory.POST_OFFICE ->
            "[\"amenity\"~\"post_office|parcel_locker\"]"

        ServiceCategory.GENERAL_SERVICES ->
            "[\"amenity\"~\"police|fire_station|townhall|courthouse|community_centre|social_facility|marketplace|public_bath|bus_station|charging_station|toilets|place_of_worship|parking|bench|drinking_water|library|cinema|theatre\"]"
    }

private fun BusinessRegistration.toNearbyPlace(
        userLatitude: Double,
        userLongitude: Double,
        isFavorite: Boolean
    ): NearbyPlace {
        // Location.distanceBetween writes the distance in meters to d[0]. One slot is enough
        // because bearings are only written when the array is longer.
        val d = FloatArray(1)
        Location.distanceBetween(
            userLatitude,
            userLongitude,
            latitude,
            longitude,
            d
        )
        // The arguments are positional, so their order must follow the NearbyPlace constructor.
        // The id is prefixed, e.g. id 42 becomes server_42. d[0] is the distance in meters.
        return NearbyPlace(
            "server_$id",
            businessName,
            address,
            latitude,
            longitude,
            averageRating,
            reviewsCount,
            category,
            null,
            d[0],
            phone,
            website,
            null,
            true,
            status,
            badgeTier,
            badgeLabel,
            isFavorite,
            true
        )
    }
