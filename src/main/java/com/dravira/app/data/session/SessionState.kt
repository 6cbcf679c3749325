/*
 * Snapshot of the session. Login status is derived from whether a user is present and is never
 * stored separately.
 */
package com.dravira.app.data.session

/**
 * [isInitialized] turns true once the stored session has been read; [user] is null when logged out.
 */
data class SessionState(
    val isInitialized: Boolean = false,
    val user: SessionUser? = null
) {
    val isLoggedIn: Boolean get() = user != null
}
