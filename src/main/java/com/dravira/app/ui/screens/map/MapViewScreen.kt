/*
 * Shows nearby places from MainViewModel on an osmdroid MapView hosted in Compose, with the user's
 * position drawn as a translucent circle and a dot. The MapView is built once and reused, and the
 * AndroidView update lambda clears and rebuilds every overlay from the current state on each
 * recomposition. Tapping a place marker calls selectPlace, which shows a PlaceCard over the map
 * and re-centres the map through the LaunchedEffect keyed on the selected id. The card's buttons
 * call back into the view model or open external apps. The private helpers at the end draw the
 * marker icons as bitmaps.
 */
package com.dravira.app.ui.screens.map

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.Typeface
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.graphics.drawable.toBitmap
import androidx.navigation.NavController
import com.dravira.app.R
import com.dravira.app.data.model.NearbyPlace
import com.dravira.app.data.model.ServiceCategory
import com.dravira.app.ui.components.PlaceCard
import com.dravira.app.ui.components.ReviewDialog
import com.dravira.app.ui.navigation.navigateSingleTopTo
import com.dravira.app.ui.navigation.popBackStackOrMain
import com.dravira.app.ui.screens.main.MainViewModel
import com.dravira.app.util.ExternalMapIntents
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polygon

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MapViewScreen(
    navController: NavController,
    viewModel: MainViewModel
) {
    val state by viewModel.uiState.collectAsState()
    val settings by viewModel.settings.collectAsState()
    val isRussian = settings.isRussian
    val context = LocalContext.current

    // Fallback centre used when currentLocation is null; it is read only when the remembered
    // MapView is first built.
    val startLat = state.currentLocation?.latitude ?: 40.1772
    val startLon = state.currentLocation?.longitude ?: 44.5035

    // Remembered without keys, so the MapView and its starting centre survive recomposition, and
    // later location updates do not move the map by themselves.
    val mapView = remember {
        MapView(context).apply {
            setTileSource(TileSourceFactory.MAPNIK)
            setMultiTouchControls(true)
            controller.setZoom(14.0)
            controller.setCenter(GeoPoint(startLat, startLon))
        }
    }

    // Calls onDetach on the same remembered instance when the screen leaves composition, so the
    // MapView releases its resources.
    DisposableEffect(Unit) {
        onDispose { mapView.onDetach() }
    }

    // Keyed on the selected place's id, so the map centres on a place at zoom 16 once when it is
    // selected; later state changes keep the user's panning and zoom.
    LaunchedEffect(state.selectedPlace?.id) {
        state.selectedPlace?.let {
            mapView.controller.setCenter(GeoPoint(it.latitude, it.longitude))
            mapView.controller.setZoom(16.0)
        }
    }

    // Copied into a local val so the null check smart-casts and the submit lambda keeps the place
    // that opened the dialog.
    val reviewDialogPlace = state.reviewDialogPlace
    if (reviewDialogPlace != null) {
        ReviewDialog(
            place = reviewDialogPlace,
            isRussian = isRussian,
            onDismiss = { viewModel.closeReviewDialog() },
            onSubmit = { rating, comment ->
                viewModel.submitReview(reviewDialogPlace, rating, comment) {
                    // Passed to submitReview as a callback that opens the auth route; when it runs
                    // is decided inside submitReview.
                    navController.navigateSingleTopTo("auth")
                }
            },
            isSubmitting = state.isSubmittingReview
        )
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(if (isRussian) "Карта" else "Map") },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStackOrMain() }) {
                        Icon(Icons.Default.ArrowBack, contentDescription = null)
                    }
                }
            )
        },
        floatingActionButton = {
            FloatingActionButton(
                shape = CircleShape,
                onClick = {
                    val location = state.currentLocation
                    if (location != null) {
                        // With no known location the tap does nothing.
                        mapView.controller.animateTo(GeoPoint(location.latitude, location.longitude))
                    }
                }
            ) {
                Icon(Icons.Default.LocationOn, contentDescription = null)
            }
        }
    ) { contentPadding ->
        Box(modifier = Modifier.fillMaxSize().padding(contentPadding)) {
            // The factory returns the remembered instance, so the view is not recreated; update
            // runs again whenever the state it reads changes.
            AndroidView(
                factory = { mapView },
                modifier = Modifier.fillMaxSize(),
                update = { map ->
                    map.overlays.clear()

                    // User location circle of about 25 m (60 points, one every 6 degrees of bearing)
                    state.currentLocation?.let { loc ->
                        val degToRad = 0.017453292519943295
                        // Radius expressed as an angle: 25 m divided by the 6,378,137 m equatorial
                        // Earth radius, about 2.2458e-4 degrees.
                        val angularDistance = 3.919639857218495e-06
                        val circlePoints = ArrayList<GeoPoint>(60)
                        // Bearings 0, 6, …, 354 give 60 points, which fills the preallocated
                        // capacity exactly.
                        for (bearingDeg in 0 until 360 step 6) {
                            val bearing = bearingDeg * degToRad
                            val lat1 = loc.latitude * degToRad
                            val lon1 = loc.longitude * degToRad
                            // Spherical destination-point formula; at bearing 0 it reduces to lat1
                            // + angularDistance, so the first point lies about 0.000225° north of
                            // the user.
                            val lat2 = Math.asin(
                                Math.sin(lat1) * Math.cos(angularDistance) +
                                    Math.cos(lat1) * Math.sin(angularDistance) * Math.cos(bearing)
                            )
                            // Longitude offset; at bearings 0 and 180 the sine term is zero and
                            // lon2 equals lon1.
                            val lon2 = Math.atan2(
                                Math.sin(bearing) * Math.sin(angularDistance) * Math.cos(lat1),
                                Math.cos(angularDistance) - Math.sin(lat1) * Math.sin(lat2)
                            ) + lon1
                            // Converts radians back to degrees by dividing by the same factor.
                            circlePoints.add(GeoPoint(lat2 / degToRad, lon2 / degToRad))
                        }
                        val bubble = Polygon().apply {
                            setPoints(circlePoints)
                            fillPaint.color = android.graphics.Color.argb(70, 33, 150, 243)
                            outlinePaint.color = android.graphics.Color.argb(140, 33, 150, 243)
                            outlinePaint.strokeWidth = 2f
                        }
                        map.overlays.add(bubble)

                        // Added after the bubble, so it is later in the overlay list and is drawn
                        // on top of the circle.
                        val marker = Marker(map).apply {
                            position = GeoPoint(loc.latitude, loc.longitude)
                            title = if (isRussian) "Вы здесь" else "You are here"
                            // A new bitmap is drawn for this marker on every update pass.
                            icon = android.graphics.drawable.BitmapDrawable(
                                context.resources,
                                createUserLocationBitmap()
                            )
                            // Centre anchor, because the dot is drawn centred in its bitmap; place
                            // markers use (0.5, 1.0) so the bottom of the pin image sits on the
                            // coordinate.
                            setAnchor(0.5f, 0.5f)
                        }
                        map.overlays.add(marker)
                    }

                    state.filteredResults.forEach { place ->
                        val marker = Marker(map).apply {
                            position = GeoPoint(place.latitude, place.longitude)
                            title = place.name
                            snippet = place.address
                            icon = android.graphics.drawable.BitmapDrawable(
                                context.resources,
                                createPlaceMarkerBitmap(context, place)
                            )
                            setAnchor(0.5f, 1.0f)
                            // Returning true marks the tap as handled; selectPlace also changes
                            // selectedPlace, which makes the LaunchedEffect set zoom 16 on the new
                            // place.
                            setOnMarkerClickListener { _, _ ->
                                viewModel.selectPlace(place)
                                map.controller.animateTo(GeoPoint(place.latitude, place.longitude))
                                true
                            }
                        }
                        map.overlays.add(marker)
                    }

                    map.invalidate()
                }
            )

            // Comes after the AndroidView in the Box, so the card is drawn over the map.
            state.selectedPlace?.let { place ->
                PlaceCard(
                    place = place,
                    isRussian = isRussian,
                    onClick = {},
                    onFavoriteClick = { viewModel.toggleFavorite(place) },
                    onRateClick = { viewModel.openReviewDialog(place) },
                    onCallClick = place.phoneNumber?.takeIf { it.isNotBlank() }?.let { phone ->
                        { ExternalMapIntents.openPhoneDialer(context, phone) }
                    },
                    onWebsiteClick = place.website?.takeIf { it.isNotBlank() }?.let { website ->
                        { ExternalMapIntents.openWebsite(context, website) }
                    },
                    onGoogleMapsClick = {
                        ExternalMapIntents.openGoogleRoute(context, state.currentLocation, place)
                    },
                    onYandexMapsClick = {
                        ExternalMapIntents.openYandexRoute(context, state.currentLocation, place)
                    },
                    modifier = Modifier.padding(16.dp)
                )
            }
        }
    }
}

/**
 * Draws a 110×136 pin: a white disc of radius 28 centred at (55, 44) with a faint shadow ring and
 * outline, a dark stem below it, and the category icon tinted with the category colour, or the
 * place's initial if no icon can be loaded.
 */
private fun createPlaceMarkerBitmap(context: android.content.Context, place: NearbyPlace): Bitmap {
    val size = 110
    val tipHeight = 26
    val height = size + tipHeight
    val bitmap = Bitmap.createBitmap(size, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    val centerX = size / 2f
    // The disc spans y 16 to 72; the stem, drawn later from y 63, overlaps its lower edge.
    val centerY = 44f
    val radius = 28f

    val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = android.graphics.Color.argb(40, 0, 0, 0)
        style = Paint.Style.FILL
    }
    val pinPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = android.graphics.Color.WHITE
        style = Paint.Style.FILL
    }
    val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = android.graphics.Color.argb(60, 0, 0, 0)
        style = Paint.Style.STROKE
        strokeWidth = 3f
    }
    val bodyPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = android.graphics.Color.parseColor("#202124")
        style = Paint.Style.FILL
    }

    canvas.drawCircle(centerX, centerY, radius + 2f, shadowPaint)
    canvas.drawCircle(centerX, centerY, radius, pinPaint)
    canvas.drawCircle(centerX, centerY, radius, strokePaint)

    val left = 46f
    val right = 64f
    val top = 63f
    val bottom = 112f
    canvas.drawRoundRect(left, top, right, bottom, 10f, 10f, bodyPaint)
    // The foot circle at y 111 with radius 10 ends at y 121, leaving 15 transparent pixels below
    // it, above the bottom anchor at y 136.
    canvas.drawCircle(centerX, 111f, 10f, bodyPaint)

    val iconSize = 34
    val iconRes = resolveCategoryMarkerRes(place)
    // Falls back to the generic marker if getDrawable returns null for the category's resource.
    val drawable = context.getDrawable(iconRes) ?: context.getDrawable(R.drawable.ic_marker_other)
    // mutate keeps the colour filter off other users of the same drawable; SRC_IN paints every
    // opaque pixel of the icon in the category colour before it is rasterised at 34×34.
    val drawableBitmap = drawable?.mutate()?.also { mutable ->
        mutable.colorFilter = PorterDuffColorFilter(place.category.color.toArgb(), PorterDuff.Mode.SRC_IN)
    }?.toBitmap(iconSize, iconSize)

    if (drawableBitmap != null) {
        // Places the icon's top-left at (38, 27), which centres it on the disc.
        canvas.drawBitmap(drawableBitmap, centerX - iconSize / 2f, centerY - iconSize / 2f, null)
    } else {
        val letterPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = android.graphics.Color.BLACK
            textSize = 28f
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            textAlign = Paint.Align.CENTER
        }
        // Takes the first character after trimming and uppercases it, so "  cafe" gives "C"; a
        // blank name gives "•".
        val letter = place.name.trim().firstOrNull()?.uppercaseChar()?.toString().orEmpty().ifBlank { "•" }
        val textBounds = Rect()
        letterPaint.getTextBounds(letter, 0, letter.length, textBounds)
        // Moves the baseline down by half the glyph bounds height, so the letter sits roughly
        // centred on the disc.
        canvas.drawText(letter, centerX, centerY + textBounds.height() / 2f, letterPaint)
    }

    return bitmap
}

/**
 * Draws the 72×72 user dot as three concentric circles of radius 28, 16 and 7: a translucent blue
 * halo, a solid blue ring and a white centre.
 */
private fun createUserLocationBitmap(): Bitmap {
    val size = 72
    val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    val center = size / 2f

    val outer = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = android.graphics.Color.argb(80, 33, 150, 243)
        style = Paint.Style.FILL
    }
    val middle = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = android.graphics.Color.parseColor("#42A5F5")
        style = Paint.Style.FILL
    }
    val inner = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = android.graphics.Color.WHITE
        style = Paint.Style.FILL
    }

    canvas.drawCircle(center, center, 28f, outer)
    canvas.drawCircle(center, center, 16f, middle)
    canvas.drawCircle(center, center, 7f, inner)
    return bitmap
}

/**
 * The when is used as a return value with no else branch, so every ServiceCategory value must be
 * listed. Several categories share one icon, for example DENTIST and HOSPITAL.
 */
private fun resolveCategoryMarkerRes(place: NearbyPlace): Int {
    return when (place.category) {
        ServiceCategory.GROCERY,
        ServiceCategory.SUPERMARKET -> R.drawable.ic_marker_grocery
        ServiceCategory.HYPERMARKET,
        ServiceCategory.SHOPPING -> R.drawable.ic_marker_shopping
        ServiceCategory.RESTAURANT,
        ServiceCategory.FAST_FOOD -> R.drawable.ic_marker_restaurant
        ServiceCategory.HAIRDRESSER -> R.drawable.ic_marker_hairdresser
        ServiceCategory.SPA -> R.drawable.ic_marker_spa
        ServiceCategory.DENTIST,
        ServiceCategory.HOSPITAL -> R.drawable.ic_marker_hospital
        ServiceCategory.PHARMACY,
        ServiceCategory.VETERINARY -> R.drawable.ic_marker_pharmacy
        ServiceCategory.FLOWER_SHOP -> R.drawable.ic_marker_flower
        ServiceCategory.AUTO_REPAIR,
        ServiceCategory.GAS_STATION,
        ServiceCategory.CAR_WASH -> R.drawable.ic_marker_auto
        ServiceCategory.BANK,
        ServiceCategory.ATM -> R.drawable.ic_marker_bank
        ServiceCategory.HOTEL -> R.drawable.ic_marker_hotel
        ServiceCategory.SCHOOL,
        ServiceCategory.POST_OFFICE -> R.drawable.ic_marker_school
        ServiceCategory.GYM -> R.drawable.ic_marker_gym
        ServiceCategory.LAUNDRY -> R.drawable.ic_marker_laundry
        ServiceCategory.GENERAL_SERVICES -> R.drawable.ic_marker_other
    }
}
