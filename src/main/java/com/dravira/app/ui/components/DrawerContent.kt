/*
 * Renders the search-settings drawer as a scrolling column driven entirely by the given
 * SearchSettings. It keeps no state of its own: every chip, switch and checkbox only reports
 * through its callback, so the control changes only once the caller passes updated settings back
 * in. Radius and result-count chips come from fixed lists, categories come from every
 * ServiceCategory entry, and all text switches between Russian and English on settings.isRussian.
 */
package com.dravira.app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.dravira.app.data.model.SearchSettings
import com.dravira.app.data.model.ServiceCategory

/**
 * Values are in meters. Labels use integer division by 1000, so 1_000 shows as "1 km" and 25_000
 * as "25 km". A stored radius that is not in this list leaves no chip selected.
 */
private val RADIUS_CHOICES_METERS = listOf(1_000, 3_000, 5_000, 10_000, 25_000, 50_000)
/**
 * Any stored maxResults value outside this list leaves every count chip unselected.
 */
private val MAX_RESULTS_CHOICES = listOf(10, 20, 50, 100)

/** Drawer body: search settings, language, location sharing and the "find nearby" action. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun DrawerContent(
    settings: SearchSettings,
    onSearchRadiusChanged: (Int) -> Unit,
    onMaxResultsChanged: (Int) -> Unit,
    onCategoryToggled: (ServiceCategory) -> Unit,
    onLanguageChanged: (Boolean) -> Unit,
    onLocationSharingChanged: (Boolean) -> Unit,
    onFindNearbyClick: () -> Unit
) {
    // The language flag decides every label below. Flipping the language switch only reports the
    // change, and the drawer relabels on the next composition with new settings.
    val ru = settings.isRussian
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(if (ru) "Настройки поиска" else "Search settings", style = MaterialTheme.typography.titleLarge)
        Button(onClick = onFindNearbyClick, modifier = Modifier.fillMaxWidth().testTag("drawer_find_nearby")) {
            Text(if (ru) "Найти рядом" else "Find nearby")
        }

        Text(if (ru) "Радиус поиска" else "Search radius", style = MaterialTheme.typography.titleSmall)
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Selection is exact equality with the stored value. Clicking the chip that is already
            // selected calls onSearchRadiusChanged again with the same value. Test tags carry the
            // raw meters, e.g. drawer_radius_5000.
            RADIUS_CHOICES_METERS.forEach { meters ->
                FilterChip(
                    selected = settings.searchRadiusMeters == meters,
                    onClick = { onSearchRadiusChanged(meters) },
                    label = { Text("${meters / 1000} ${if (ru) "км" else "km"}") },
                    modifier = Modifier.testTag("drawer_radius_$meters")
                )
            }
        }

        Text(if (ru) "Максимум результатов" else "Max results", style = MaterialTheme.typography.titleSmall)
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Same pattern as the radius chips. Tags carry the count, e.g. drawer_max_results_50.
            MAX_RESULTS_CHOICES.forEach { count ->
                FilterChip(
                    selected = settings.maxResults == count,
                    onClick = { onMaxResultsChanged(count) },
                    label = { Text("$count") },
                    modifier = Modifier.testTag("drawer_max_results_$count")
                )
            }
        }

        // The Switch's new Boolean goes straight to the callback; for the language row, true means
        // Russian.
        SwitchRow(if (ru) "Русский язык" else "Russian language", settings.isRussian, onLanguageChanged, "drawer_language")
        SwitchRow(
            if (ru) "Делиться местоположением" else "Share my location",
            settings.isLocationSharingEnabled,
            onLocationSharingChanged,
            "drawer_location_sharing"
        )

        HorizontalDivider()
        Text(if (ru) "Категории" else "Categories", style = MaterialTheme.typography.titleSmall)
        // A checkbox is checked when its category is in selectedCategories. onCategoryToggled
        // receives only the category, not the new checked value, so the caller must add or remove
        // it itself.
        ServiceCategory.entries.forEach { category ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Checkbox(
                    checked = category in settings.selectedCategories,
                    onCheckedChange = { onCategoryToggled(category) },
                    modifier = Modifier.testTag("drawer_category_${category.name}")
                )
                Text(category.getTitle(ru))
            }
        }
    }
}

/**
 * Label and switch on one line, sharing one test tag scheme with the rest of the drawer.
 */
@Composable
private fun SwitchRow(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit, tag: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) gives the label all the remaining width, which pushes the switch to the row's
        // end.
        Text(label, modifier = Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = onCheckedChange, modifier = Modifier.testTag(tag))
    }
}
