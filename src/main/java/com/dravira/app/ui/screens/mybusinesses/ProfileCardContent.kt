/*
 * Renders the profile card body: a greeting, a one-line summary and one action button, all chosen
 * by uiState.value.isLoggedIn and localized by isRussian. Signed-in users see their name and a
 * logout button that calls viewModel.logout() and then navigateToMainAndClearStack, while guests
 * see a sign-in button that opens the "auth" route. Because uiState.value is read during
 * composition, the card recomposes whenever that state changes.
 */
package com.dravira.app.ui.screens.mybusinesses

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.font.FontWeight
import androidx.navigation.NavController
import com.dravira.app.ui.navigation.navigateSingleTopTo
import com.dravira.app.ui.navigation.navigateToMainAndClearStack

/**
 * The ColumnScope receiver means it can only be called inside a Column, and its own inner Column
 * spaces its items 10 dp apart and aligns them to the start.
 */
@Composable
internal fun ColumnScope.ProfileCardContent(
    isRussian: Boolean,
    uiState: State<MyBusinessesUiState>,
    viewModel: MyBusinessesViewModel,
    navController: NavController
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = if (uiState.value.isLoggedIn) {
                "${if (isRussian) "Здравствуйте, " else "Hello, "}${uiState.value.userName}"
            } else {
                if (isRussian) "Гость" else "Guest"
            },
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium
        )

        Text(
            text = if (uiState.value.isLoggedIn) {
                if (isRussian) {
                    "Избранное, отзывы и ваши объекты собраны в одном месте."
                } else {
                    "Favorites, reviews, and your places are gathered in one space."
                }
            } else {
                if (isRussian) {
                    "Войдите, чтобы синхронизировать профиль, отзывы и свои объекты."
                } else {
                    "Sign in to sync your profile, reviews, and your places."
                }
            }
        )

        if (uiState.value.isLoggedIn) {
            // logout is requested before the stack is cleared back to main, so the view model has
            // already been told to sign out when the main screen appears.
            OutlinedButton(
                onClick = {
                    viewModel.logout()
                    navController.navigateToMainAndClearStack()
                }
            ) {
                Text(text = if (isRussian) "Выйти" else "Log out")
            }
        } else {
            // Guests go to the "auth" route with navigateSingleTopTo, the same call
            // NavigateToAuthAction makes.
            Button(
                onClick = { navController.navigateSingleTopTo("auth") }
            ) {
                Text(
                    text = if (isRussian) "Вход / Регистрация" else "Sign in / register"
                )
            }
        }
    }
}
