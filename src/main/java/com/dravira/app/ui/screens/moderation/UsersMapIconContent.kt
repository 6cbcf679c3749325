/*
 * Draws the filled Material Map icon, with a content description in Russian or English chosen by
 * isRussian, which screen readers announce for the icon.
 */
package com.dravira.app.ui.screens.moderation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Map
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

class UsersMapIconContent(private val isRussian: Boolean) : @Composable () -> Unit {
    @Composable
    override fun invoke() =
        Icon(
        imageVector = Icons.Filled.Map,
        contentDescription = if (isRussian) "Карта пользователей" else "Users map"
        )
}
