/*
 * Row content that shows a small location icon, a 4 dp gap and a Russian or English label in the
 * labelMedium text style.
 */
package com.dravira.app.ui.screens.business

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MyLocation
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The RowScope parameter lets this fill a Row slot, such as a button's content.
 */
internal class MyLocationLabel(
    private val isRussian: Boolean
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        // The null content description makes accessibility services skip the icon and read only
        // the text beside it.
        Icon(Icons.Filled.MyLocation, null, Modifier.size(18.dp))
        // This gap keeps the 18 dp icon from touching the label.
        Spacer(Modifier.width(4.dp))
        Text(if (isRussian) "Моё место" else "My Location", style = MaterialTheme.typography.labelMedium)
    }
}
