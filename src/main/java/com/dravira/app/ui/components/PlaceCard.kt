/*
 * Renders one nearby place as a tappable Compose card: a header with category icon, name and
 * category pill, then the address, star rating with distance and open state, optional phone and
 * website rows, and a wrapping row of action chips. The card body calls onClick, while a null
 * onFavoriteClick hides the favorite button and a null onCallClick or onWebsiteClick leaves that
 * text visible but not clickable. For registered businesses, the badge's color and title come from
 * an explicit tier first. Otherwise they come from the same rating and review-count thresholds,
 * which badgeColor and resolveBadgeTitle check in the same order. All fixed text switches between
 * Russian and English on isRussian.
 */
package com.dravira.app.ui.components

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.dravira.app.data.model.BusinessBadgeTier
import com.dravira.app.data.model.NearbyPlace

/**
 * The OptIn is required because FlowRow, used for the action chips, belongs to the experimental
 * layout API.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun PlaceCard(
    place: NearbyPlace,
    isRussian: Boolean,
    onClick: () -> Unit,
    onFavoriteClick: (() -> Unit)? = null,
    onRateClick: (() -> Unit)? = null,
    onReviewsClick: (() -> Unit)? = null,
    onCallClick: (() -> Unit)? = null,
    onWebsiteClick: (() -> Unit)? = null,
    onGoogleMapsClick: (() -> Unit)? = null,
    onYandexMapsClick: (() -> Unit)? = null,
    modifier: Modifier = Modifier
) {
    // Passing onClick to the Card makes its whole surface tappable, while nested clickables such
    // as the IconButton and the phone text handle their own taps. animateContentSize animates
    // height changes when the set of shown rows changes.
    Card(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .animateContentSize(),
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 6.dp),
        border = BorderStroke(
            width = 1.dp,
            color = MaterialTheme.colorScheme.outline.copy(alpha = 0.10f)
        )
    ) {
        // The background is applied before the padding, so the gradient also fills the 18 dp
        // padded area. It fades from a 16% primaryContainer tint at the top into plain surface.
        Column(
            modifier = Modifier
                .background(
                    Brush.verticalGradient(
                        listOf(
                            MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.16f),
                            MaterialTheme.colorScheme.surface
                        )
                    )
                )
                .padding(18.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // SpaceBetween pushes the badge and favorite group to the right edge.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A Row measures unweighted children first, so the trailing badge and favorite
                // group keep their natural width. This weighted side gets only what is left,
                // making a long name wrap and ellipsize instead of pushing the chip off the card.
                Row(
                    modifier = Modifier.weight(1f),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(
                        modifier = Modifier
                            .size(52.dp)
                            .clip(CircleShape)
                            .background(place.category.color.copy(alpha = 0.14f)),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            imageVector = place.category.icon,
                            contentDescription = null,
                            modifier = Modifier.size(26.dp),
                            tint = place.category.color
                        )
                    }
                    Spacer(Modifier.width(12.dp))
                    // fill = false lets this column shrink to its content instead of always taking
                    // all the remaining width.
                    Column(modifier = Modifier.weight(1f, fill = false)) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // With fill = false, the name takes only the width left after the
                            // badge icon is measured. Beyond two lines it ellipsizes, and the icon
                            // stays visible.
                            Text(
                                text = place.name,
                                style = MaterialTheme.typography.titleMedium,
                                fontWeight = FontWeight.Bold,
                                maxLines = 2,
                                overflow = TextOverflow.Ellipsis,
                                modifier = Modifier.weight(1f, fill = false)
                            )
                            // The inline icon, like BadgeTierChip on the right, is shown only
                            // for registered businesses.
                            if (place.isRegisteredBusiness) {
                                Spacer(Modifier.width(6.dp))
                                BadgeIcon(
                                    badgeTier = place.badgeTier,
                                    rating = place.rating,
                                    totalRatings = place.totalRatings,
                                    modifier = Modifier.size(20.dp)
                                )
                            }
                        }
                        // A 999 dp corner radius exceeds any realistic pill height, so both ends
                        // become fully round.
                        Box(
                            modifier = Modifier
                                .clip(RoundedCornerShape(999.dp))
                                .background(place.category.color.copy(alpha = 0.10f))
                                .padding(horizontal = 10.dp, vertical = 5.dp)
                        ) {
                            Text(
                                text = place.category.getTitle(isRussian),
                                style = MaterialTheme.typography.labelSmall,
                                color = place.category.color
                            )
                        }
                    }
                }

                Row(verticalAlignment = Alignment.CenterVertically) {
                    if (place.isRegisteredBusiness) {
                        BadgeTierChip(
                            tier = place.badgeTier,
                            label = place.badgeLabel,
                            rating = place.rating,
                            totalRatings = place.totalRatings,
                            isRussian = isRussian
                        )
                    }
                    if (onFavoriteClick != null) {
                        IconButton(onClick = onFavoriteClick) {
                            FavoriteIcon(place, isRussian)()
                        }
                    }
                }
            }

            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    imageVector = Icons.Filled.LocationOn,
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = MaterialTheme.colorScheme.onSurfaceVariant
                )
                Spacer(Modifier.width(4.dp))
                // ifBlank replaces both empty and whitespace-only addresses with the localized
                // fallback.
                Text(
                    text = place.address.ifBlank { if (isRussian) "Адрес не указан" else "Address not specified" },
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    maxLines = 4,
                    overflow = TextOverflow.Ellipsis
                )
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column {
                    StarSummary(place.rating, place.totalRatings, isRussian)
                    Text(
                        text = formatDistance(place.distance, isRussian),
                        style = MaterialTheme.typography.labelMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
                // A null isOpen, meaning unknown hours, shows no status at all. true is drawn in
                // the secondary color and false in the error color.
                place.isOpen?.let { open ->
                    Text(
                        text = if (open) {
                            if (isRussian) "Открыто" else "Open now"
                        } else {
                            if (isRussian) "Закрыто" else "Closed"
                        },
                        style = MaterialTheme.typography.labelSmall,
                        color = if (open) MaterialTheme.colorScheme.secondary else MaterialTheme.colorScheme.error,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }

            // takeIf turns a blank number into null, so null, empty and whitespace-only values all
            // hide the phone row.
            val phone = place.phoneNumber?.takeIf { it.isNotBlank() }
            if (phone != null) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        imageVector = Icons.Filled.Call,
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = MaterialTheme.colorScheme.primary
                    )
                    Spacer(Modifier.width(6.dp))
                    // The clickable is enabled only when onCallClick is non-null. Otherwise the
                    // number is plain text with no ripple.
                    Text(
                        text = phone,
                        color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.bodySmall,
                        modifier = Modifier.clickable(enabled = onCallClick != null, onClick = CallClick(onCallClick))
                    )
                }
            }

            // The website row follows the same blank-to-null rule as the phone row, but it is
            // limited to one ellipsized line.
            val website = place.website?.takeIf { it.isNotBlank() }
            if (website != null) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        imageVector = Icons.Filled.Language,
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = MaterialTheme.colorScheme.primary
                    )
                    Spacer(Modifier.width(6.dp))
                    Text(
                        text = website,
                        color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.bodySmall,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.clickable(enabled = onWebsiteClick != null, onClick = WebsiteClick(onWebsiteClick))
                    )
                }
            }

            // FlowRow moves chips that do not fit onto further lines, with 8 dp gaps horizontally
            // and between lines.
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The value returned by PlaceActionChips is invoked with this FlowRow's scope as
                // its argument.
                PlaceActionChips(onRateClick, place, onReviewsClick, onWebsiteClick, onGoogleMapsClick, onYandexMapsClick, isRussian)(this)
            }
        }
    }
}

/**
 * A null rating shows only a "No rating" label and returns early, so no stars are drawn.
 */
@Composable
private fun StarSummary(
    rating: Float?,
    totalRatings: Int?,
    isRussian: Boolean
) {
    if (rating == null) {
        Text(
            text = if (isRussian) "Нет рейтинга" else "No rating",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        return
    }

    Row(verticalAlignment = Alignment.CenterVertically) {
        // Star i (0-based) is filled only when rating >= i + 1, so there are no half stars. For
        // example, 3.6 gives three filled and two outlined stars, and 5.0 fills all five.
        repeat(5) { index ->
            Icon(
                imageVector = if (rating >= index + 1) Icons.Filled.Star else Icons.Filled.StarBorder,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = MaterialTheme.colorScheme.tertiary
            )
        }
        Spacer(Modifier.width(6.dp))
        // String.format uses the default locale, so 3.64 shows as "3.6" or, in a decimal-comma
        // locale, "3,6".
        Text(
            text = "%.1f".format(rating),
            style = MaterialTheme.typography.bodyMedium,
            fontWeight = FontWeight.SemiBold
        )
        // A null or zero count shows the localized "no reviews" suffix. A positive count such as
        // 12 shows " (12)".
        Text(
            text = if ((totalRatings ?: 0) > 0) {
                " ($totalRatings)"
            } else {
                if (isRussian) " (без отзывов)" else " (no reviews)"
            },
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}

/**
 * The chip tints its pill with the badge color at 15% alpha and draws the text in that color at
 * full strength.
 */
@Composable
private fun BadgeTierChip(
    tier: BusinessBadgeTier,
    label: String?,
    rating: Float?,
    totalRatings: Int?,
    isRussian: Boolean,
) {
    // The color is computed once and reused for both the background tint and the label text.
    val badgeColor = badgeColor(tier, rating, totalRatings)
    if (badgeColor == Color.Transparent) return

    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(20.dp))
            .background(badgeColor.copy(alpha = 0.15f))
            .padding(start = 8.dp, top = 6.dp, end = 10.dp, bottom = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        BadgeIcon(
            badgeTier = tier,
            rating = rating,
            totalRatings = totalRatings,
            modifier = Modifier.size(16.dp)
        )
        Spacer(Modifier.width(6.dp))
        // A non-null label is shown as given. Only a null label falls back to the resolved title.
        Text(
            text = label ?: resolveBadgeTitle(
                tier = tier,
                rating = rating,
                totalRatings = totalRatings,
                isRussian = isRussian
            ),
            style = MaterialTheme.typography.labelSmall,
            color = badgeColor,
            fontWeight = FontWeight.Bold
        )
    }
}

// An explicit tier wins; otherwise the look follows rating and review count.
private fun badgeColor(
    tier: BusinessBadgeTier,
    rating: Float?,
    totalRatings: Int?,
): Color = when {
    // Only BRONZE, SILVER and GOLD are matched directly, and any other tier falls through to the
    // threshold checks. Gold is checked first because a gold-qualifying place also passes the
    // silver and bronze tests. For example, 4.5 with 30 reviews fails gold (4.5 < 4.7) and gets
    // silver, 4.9 with 10 reviews gets bronze, and 3.9 with 100 reviews gets the blue default.
    tier == BusinessBadgeTier.BRONZE -> Color(0xFFB87333)
    tier == BusinessBadgeTier.SILVER -> Color(0xFF9AA4AE)
    tier == BusinessBadgeTier.GOLD -> Color(0xFFE0B100)
    shouldLookGold(rating, totalRatings) -> Color(0xFFE0B100)
    shouldLookSilver(rating, totalRatings) -> Color(0xFF9AA4AE)
    shouldLookBronze(rating, totalRatings) -> Color(0xFFB87333)
    else -> Color(0xFF42A5F5)
}

/**
 * Any tier other than NONE uses its own title(isRussian). Otherwise the thresholds are checked in
 * the same order as in badgeColor, so for NONE the title agrees with the chip color, and
 * "Verified" or "Проверен" is used when none is met.
 */
private fun resolveBadgeTitle(
    tier: BusinessBadgeTier,
    rating: Float?,
    totalRatings: Int?,
    isRussian: Boolean,
): String = when {
    tier != BusinessBadgeTier.NONE -> tier.title(isRussian)
    shouldLookGold(rating, totalRatings) -> "Gold"
    shouldLookSilver(rating, totalRatings) -> "Silver"
    shouldLookBronze(rating, totalRatings) -> "Bronze"
    isRussian -> "Проверен"
    else -> "Verified"
}

/**
 * A null rating or count counts as 0, so missing data never qualifies. Both bounds are inclusive,
 * so exactly 4.7 with exactly 50 reviews is gold, while 4.7 with 49 reviews is not.
 */
private fun shouldLookGold(rating: Float?, totalRatings: Int?): Boolean =
    (rating ?: 0f) >= 4.7f && (totalRatings ?: 0) >= 50

/**
 * Silver needs at least 4.3 with 20 reviews. 4.6 with 60 reviews never reaches it, because gold is
 * checked first and already wins.
 */
private fun shouldLookSilver(rating: Float?, totalRatings: Int?): Boolean =
    (rating ?: 0f) >= 4.3f && (totalRatings ?: 0) >= 20

/**
 * Bronze is the lowest threshold, at least 4.0 with 8 reviews. A null rating or count never passes
 * it.
 */
private fun shouldLookBronze(rating: Float?, totalRatings: Int?): Boolean =
    (rating ?: 0f) >= 4.0f && (totalRatings ?: 0) >= 8

/**
 * Below 1000 m the value is truncated to whole meters, so 999.9 gives "999 m". From 1000 m it is
 * divided by 1000 and shown with one decimal, so 1000 gives "1.0 km" and 1234 gives "1.2 km",
 * using the default locale's decimal separator.
 */
private fun formatDistance(meters: Float, isRussian: Boolean): String {
    return if (meters < 1000f) {
        "${meters.toInt()} ${if (isRussian) "м" else "m"}"
    } else {
        "%.1f ${if (isRussian) "км" else "km"}".format(meters / 1000f)
    }
}
