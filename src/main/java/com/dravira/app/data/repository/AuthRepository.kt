/*
 * Logs users in or registers them through the remote API. A successful response is turned into a
 * SessionUser, stored through SessionRepository and then returned. Logging out clears that stored
 * session. Any failure is raised as an IllegalStateException that carries the server message, or a
 * fixed fallback when the server sent none.
 */
package com.dravira.app.data.repository

import com.dravira.app.data.remote.AuthRequest
import com.dravira.app.data.remote.AuthUserDto
import com.dravira.app.data.remote.BusinessApiService
import com.dravira.app.data.session.SessionUser

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AuthRepository @Inject constructor(
    private val api: BusinessApiService,
    private val sessionRepository: SessionRepository,
) {
    suspend fun login(email: String, password: String): SessionUser {
        val response = api.login(AuthRequest(email = email, password = password))
        // A response counts as failed when success is false, and also when success is true but
        // data is null; in either case nothing is saved to the session.
        if (!response.success || response.data == null) {
            throw IllegalStateException(response.message ?: "Login failed")
        }
        val user = response.data.toSessionUser()
        // The user is saved before returning, so the session already holds the token once login
        // returns to the caller.
        sessionRepository.saveUser(user)
        return user
    }

    suspend fun register(name: String, email: String, password: String): SessionUser {
        val response = api.register(
            AuthRequest(name, email, password),
        )
        if (!response.success || response.data == null) {
            throw IllegalStateException(response.message ?: "Registration failed")
        }
        val user = response.data.toSessionUser()
        sessionRepository.saveUser(user)
        return user
    }

    fun logout() {
        sessionRepository.clear()
    }
}

private fun AuthUserDto.toSessionUser(): SessionUser = SessionUser(
    id = id,
    name = name,
    email = email,
    isAdmin = isAdmin,
    authToken = authToken,
    locationConsentSeen = locationConsentSeen,
    locationSharingEnabled = locationSharingEnabled,
)
