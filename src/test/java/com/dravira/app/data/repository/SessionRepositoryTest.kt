/*
 * Saves a SessionUser with one SessionRepository and restores it with a new one. This shows that a
 * stored user is only restored when its token and email are non-blank and its id is non-zero. It
 * also shows that clear removes the stored copy as well as the current user.
 */
package com.dravira.app.data.repository

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.dravira.app.data.session.SessionState
import com.dravira.app.data.session.SessionUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SessionRepositoryTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val user = SessionUser(7, "Ann", "ann@example.org", true, "token-7", true, false)

    private fun restored(saved: SessionUser): SessionUser? {
        SessionRepository(context).saveUser(saved)
        // Every restore ends initialized, even when the stored user is rejected and user is null.
        return SessionRepository(context).sessionState.value.also { assertEquals(true, it.isInitialized) }.user
    }

    @Test
    fun restoresOnlyACompleteStoredUserAndClearForgetsIt() {
        assertEquals(SessionState(isInitialized = true, user = null), SessionRepository(context).sessionState.value)
        assertEquals(user, restored(user))
        assertNull(restored(user.copy(authToken = " ")))
        assertNull(restored(user.copy(email = "")))
        assertNull(restored(user.copy(id = 0)))

        val repo = SessionRepository(context)
        repo.saveUser(user)
        repo.clear()
        assertNull(repo.currentUser())
        // A fresh instance also finds no user, so clear reached storage.
        assertNull(SessionRepository(context).currentUser())
    }
}
