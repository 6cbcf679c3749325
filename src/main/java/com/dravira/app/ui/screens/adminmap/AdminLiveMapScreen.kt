/*
 * Runs the admin live map on an osmdroid MapView inside Compose. The view model's uiState supplies
 * the users, the selection, the loading flag and errors, and every state change redraws all
 * markers from scratch. Polling starts when the screen enters composition and stops, together with
 * detaching the map, when it leaves. A marker tap goes back through viewModel.selectUser, so the
 * selection lives in the view model and survives redraws. Each error is shown once in a snackbar
 * and then cleared.
 */
package com.dravira.app.ui.screens.adminmap

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.dravira.app.data.model.LiveUserMarkerColor
import com.dravira.app.ui.navigation.popBackStackOrMain
import java.text.DateFormat
import java.util.Date
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker

/**
 * Live map of the users who share their location, for admins: one marker per user in the colour
 * the server gives it; a tapped marker selects the user and shows their details below the map.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AdminLiveMapScreen(
    navController: NavController,
    viewModel: AdminLiveMapViewModel = hiltViewModel()
) {
    // Both flows are collected here, so every poll result or settings change recomposes the screen
    // and reruns the map update below.
    val state by viewModel.uiState.collectAsState()
    val settings by viewModel.settings.collectAsState()
    val isRussian = settings.isRussian
    val context = LocalContext.current
    // Remembered so the snackbar queue is not lost on recomposition.
    val snackbarHostState = remember { SnackbarHostState() }

    // Created once per composition and reused, so zoom and the admin's panning persist across
    // polls. It opens at zoom 12 on a fixed centre point until a user is selected.
    val mapView = remember {
        MapView(context).apply {
            // MAPNIK is OpenStreetMap's standard tile source. Multi-touch controls enable pinch
            // zoom.
            setTileSource(TileSourceFactory.MAPNIK)
            setMultiTouchControls(true)
            controller.setZoom(12.0)
            controller.setCenter(GeoPoint(40.1772, 44.5035))
        }
    }

    // Polls while the screen is shown (the view model also starts it once from init).
    DisposableEffect(Unit) {
        viewModel.startPolling()
        // Polling stops before the map is detached, so no later update reaches a map that has left
        // the screen.
        onDispose {
            viewModel.stopPolling()
            mapView.onDetach()
        }
    }

    // Centres on the selected user when the selection or that user's position changes, not on
    // every poll, so the admin's own panning is kept.
    val selectedUser = state.selectedUser
    LaunchedEffect(selectedUser?.userId, selectedUser?.latitude, selectedUser?.longitude) {
        selectedUser?.let { mapView.controller.setCenter(GeoPoint(it.latitude, it.longitude)) }
    }

    // Keyed on the message text, so a new message restarts the effect. showSnackbar suspends until
    // the snackbar is dismissed, and only then does clearError reset the message, which lets the
    // same text show again later.
    LaunchedEffect(state.errorMessage) {
        state.errorMessage?.let {
            snackbarHostState.showSnackbar(it)
            viewModel.clearError()
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(if (isRussian) "Карта пользователей" else "Users map") },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStackOrMain() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = if (isRussian) "Назад" else "Back")
                    }
                }
            )
        },
        snackbarHost = { SnackbarHost(hostState = snackbarHostState) }
    ) { contentPadding ->
        Box(modifier = Modifier.fillMaxSize().padding(contentPadding)) {
            // The factory hands back the remembered MapView instead of building a new one. The
            // update block runs again whenever state it reads changes. It clears every overlay,
            // adds one marker per user, then calls invalidate so the map redraws with the new set.
            AndroidView(
                factory = { mapView },
                modifier = Modifier.fillMaxSize(),
                update = { map ->
                    map.overlays.clear()
                    state.users.forEach { user ->
                        val marker = Marker(map).apply {
                            position = GeoPoint(user.latitude, user.longitude)
                            title = user.userName
                            snippet = user.userEmail
                            // The icon is a 36 by 36 pixel circle with a 3 pixel white border in
                            // the user's marker colour.
                            icon = GradientDrawable().apply {
                                shape = GradientDrawable.OVAL
                                setColor(markerColorArgb(user.markerColor))
                                setStroke(3, Color.WHITE)
                                setSize(36, 36)
                            }
                            // Anchoring at the centre puts the middle of the circle, not its edge,
                            // on the user's coordinate.
                            setAnchor(0.5f, 0.5f)
                            // The custom listener replaces osmdroid's default of opening an info
                            // window with the title and snippet. Returning true marks the tap as
                            // handled; the details card below shows that information instead.
                            setOnMarkerClickListener { _, _ ->
                                viewModel.selectUser(user)
                                true
                            }
                        }
                        map.overlays.add(marker)
                    }
                    map.invalidate()
                }
            )

            // The spinner is drawn over the map rather than replacing it, so the previous markers
            // stay visible during a reload.
            if (state.isLoading) {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            }

            // The card follows state.selectedUser, so it appears, changes or disappears only as
            // the view model updates the selection.
            state.selectedUser?.let { user ->
                Card(modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth().padding(16.dp)) {
                    Column(modifier = Modifier.padding(16.dp)) {
                        Text(text = user.userName, fontWeight = FontWeight.Bold)
                        Text(text = user.userEmail)
                        Text(
                            text = if (user.isOnline) {
                                if (isRussian) "В сети" else "Online"
                            } else {
                                if (isRussian) "Не в сети" else "Offline"
                            }
                        )
                        // Formatted with the device's default locale and time zone, not with the
                        // app's language setting.
                        Text(
                            text = (if (isRussian) "Обновлено: " else "Updated: ") +
                                DateFormat.getDateTimeInstance().format(Date(user.updatedAtEpochMs))
                        )
                    }
                }
            }
        }
    }
}

/**
 * Maps each marker colour to a platform ARGB constant. The when is an exhaustive expression over
 * the enum, so a new colour fails to compile until it is mapped here.
 */
private fun markerColorArgb(color: LiveUserMarkerColor): Int = when (color) {
    LiveUserMarkerColor.GREEN -> Color.GREEN
    LiveUserMarkerColor.BLUE -> Color.BLUE
    LiveUserMarkerColor.YELLOW -> Color.YELLOW
    LiveUserMarkerColor.RED -> Color.RED
    LiveUserMarkerColor.GRAY -> Color.GRAY
}
