/*
 * Four badge tiers declared in ascending order from NONE to GOLD, each with a Russian or English
 * display label chosen by a flag.
 */
package com.dravira.app.data.model

enum class BusinessBadgeTier {
    NONE,
    BRONZE,
    SILVER,
    GOLD;

    fun title(isRussian: Boolean): String {
        return when (this) {
            NONE -> if (isRussian) "Обычный" else "Standard"
            BRONZE -> if (isRussian) "Бронза" else "Bronze"
            SILVER -> if (isRussian) "Серебро" else "Silver"
            GOLD -> if (isRussian) "Золото" else "Gold"
        }
    }
}
