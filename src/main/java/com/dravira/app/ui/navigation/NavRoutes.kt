/*
 * Route strings for the navigation graph. Business registration shares one base route, and an
 * optional editId query argument selects editing over creating.
 */
package com.dravira.app.ui.navigation

object NavRoutes {
    const val ROOT = "root"
    const val AUTH = "auth"
    const val MAIN_GRAPH = "main_graph"
    const val MAIN = "main"
    const val MAP_VIEW = "map_view"
    const val SEARCH_RESULTS = "search_results"
    const val MY_BUSINESSES = "my_businesses"
    /** Экран заявки на регистрацию бизнеса. */
    const val BUSINESS_REGISTRATION_BASE = "business_registration"
    const val BUSINESS_REGISTRATION = "business_registration?editId={editId}"
    const val MODERATION = "moderation"
    /** Экран живой карты администратора. */
    const val ADMIN_LIVE_MAP = "admin_live_map"

    // Вспомогательные функции для навигации
    fun businessRegistrationCreate(): String {
        // Without a query, editId stays unset, which means a new application.
        return BUSINESS_REGISTRATION_BASE
    }
    
    fun businessRegistrationEdit(editId: Long): String {
        // For editId 42 this builds "business_registration?editId=42", which fills the
        // BUSINESS_REGISTRATION pattern.
        return "$BUSINESS_REGISTRATION_BASE?editId=$editId"
    }
}
