/*
 * Room type converters that store each enum as its constant name and a string list as one string
 * joined by "|||". Each from/to pair is meant to read back what it wrote.
 */
package com.dravira.app.data.model

import androidx.room.TypeConverter

class Converters {

    @TypeConverter
    fun fromServiceCategory(category: ServiceCategory): String {
        return category.name
    }

    @TypeConverter
    fun toServiceCategory(name: String): ServiceCategory {
        // A stored name with no matching constant falls back to GENERAL_SERVICES instead of
        // throwing.
        return ServiceCategory.entries.find { it.name == name } ?: ServiceCategory.GENERAL_SERVICES
    }

    @TypeConverter
    fun fromBusinessBadgeTier(tier: BusinessBadgeTier): String {
        return tier.name
    }

    @TypeConverter
    fun toBusinessBadgeTier(name: String): BusinessBadgeTier {
        // An unmatched name likewise becomes NONE.
        return BusinessBadgeTier.entries.find { it.name == name } ?: BusinessBadgeTier.NONE
    }

    @TypeConverter
    fun fromStringList(list: List<String>): String {
        return list.joinToString("|||")
    }

    @TypeConverter
    fun toStringList(data: String): List<String> {
        // An empty string reads back as an empty list, and "a|||b" reads back as ["a", "b"].
        return if (data.isEmpty()) emptyList() else data.split("|||")
    }
}
