/*
 * Draws a 24dp badge: a saw-edged rosette in the border color, an inner disc, a faint ring, a
 * white highlight arc and a check mark on top. The string overload maps a tier name to the enum
 * and delegates to the enum overload. That overload resolves three colors through
 * resolveBadgeStyle and hands them to the private drawing composable. An explicit tier picks the
 * colors directly; otherwise rating and count thresholds choose one, and the fallback is blue.
 */
package com.dravira.app.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

import com.dravira.app.data.model.BusinessBadgeTier

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

@Composable
fun BadgeIcon(
  badgeTier: BusinessBadgeTier,
  rating: Float? = null,
  totalRatings: Int? = null,
  modifier: Modifier = Modifier
) {
  // An explicit tier always wins; only with NONE do rating and totalRatings decide the colors.
  val style = resolveBadgeStyle(badgeTier, rating, totalRatings)
  BadgeIconContent(
    backgroundColor = style.backgroundColor,
    borderColor = style.borderColor,
    checkColor = style.checkColor,
    modifier = modifier
  )
}

@Composable
fun BadgeIcon(
  badgeTier: String,
  rating: Float? = null,
  totalRatings: Int? = null,
  modifier: Modifier = Modifier
) {
  // Matching is trimmed and case-insensitive, so " Gold " becomes GOLD, while empty or unknown
  // text becomes NONE and leaves the choice to the rating thresholds.
  val tier = when (badgeTier.trim().lowercase()) {
    "gold" -> BusinessBadgeTier.GOLD
    "silver" -> BusinessBadgeTier.SILVER
    "bronze" -> BusinessBadgeTier.BRONZE
    else -> BusinessBadgeTier.NONE
  }
  BadgeIcon(
    badgeTier = tier,
    rating = rating,
    totalRatings = totalRatings,
    modifier = modifier
  )
}

@Composable
private fun BadgeIconContent(
  backgroundColor: Color,
  borderColor: Color,
  checkColor: Color,
  modifier: Modifier = Modifier
) {
  Box(
    modifier = modifier.size(24.dp),
    contentAlignment = Alignment.Center
  ) {
    Canvas(modifier = Modifier.matchParentSize()) {
      val width = size.width
      val height = size.height
      val center = Offset(width / 2f, height / 2f)
      // The 1.5px inset keeps the outer points inside the canvas; on a 48px canvas outerRadius is
      // 22.5, punchedRadius 19.35 and innerRadius 16.425.
      val outerRadius = minOf(width, height) / 2f - 1.5f
      val punchedRadius = outerRadius * 0.86f
      val innerRadius = outerRadius * 0.73f
      val burstPath = createZigzagCirclePath(
        center = center,
        outerRadius = outerRadius,
        innerRadius = punchedRadius,
        points = 28
      )

      // Order matters: the disc drawn next covers the burst's middle, leaving only the band
      // between innerRadius and the teeth in the border color.
      drawPath(path = burstPath, color = borderColor, style = Fill)
      drawCircle(color = backgroundColor, radius = innerRadius, center = center)
      drawCircle(
        color = borderColor.copy(alpha = 0.18f),
        radius = innerRadius,
        center = center,
        style = Stroke(width = minOf(width, height) * 0.045f)
      )

      // Angles run clockwise from the 3 o'clock direction, so 210 to 315 degrees places the
      // highlight on the upper-left edge of the disc.
      drawArc(
        color = Color.White.copy(alpha = 0.28f),
        startAngle = 210f,
        sweepAngle = 105f,
        useCenter = false,
        topLeft = Offset(center.x - innerRadius, center.y - innerRadius),
        size = androidx.compose.ui.geometry.Size(innerRadius * 2f, innerRadius * 2f),
        style = Stroke(width = minOf(width, height) * 0.055f, cap = StrokeCap.Round)
      )
    }

    // Declared after the Canvas in the Box, so it draws over the shapes and is centered by
    // contentAlignment.
    Icon(
      imageVector = Icons.Filled.Check,
      contentDescription = "badge",
      modifier = Modifier.size(14.dp),
      tint = checkColor
    )
  }
}

// Closed outline alternating between outer and inner radius, starting at the top.
private fun createZigzagCirclePath(
  center: Offset,
  outerRadius: Float,
  innerRadius: Float,
  points: Int
): Path {
  val path = Path()
  // With 28 points there are 56 vertices, each 2π/56, about 6.43 degrees, apart. Subtracting π/2
  // puts index 0 straight above the center because screen y grows downward. Even indices use the
  // outer radius.
  val step = 2.0 * PI / (points * 2)

  repeat(points * 2) { index ->
    val angle = (step * index) - (PI / 2.0)
    val radius = if (index % 2 == 0) outerRadius else innerRadius
    val x = center.x + (radius * cos(angle)).toFloat()
    val y = center.y + (radius * sin(angle)).toFloat()

    if (index == 0) {
      path.moveTo(x, y)
    } else {
      path.lineTo(x, y)
    }
  }

  path.close()
  return path
}

private fun resolveBadgeStyle(
  badgeTier: BusinessBadgeTier,
  rating: Float?,
  totalRatings: Int?
): BadgeVisualStyle {
  // The first true branch wins. For example, a NONE tier with rating 4.5 and 30 ratings fails the
  // gold check (4.5 < 4.7) and then passes silver.
  return when {
    badgeTier == BusinessBadgeTier.GOLD -> BadgeVisualStyle(
      backgroundColor = Color(0xFFFFF4CC),
      borderColor = Color(0xFFE0B100),
      checkColor = Color(0xFFB88400)
    )
    badgeTier == BusinessBadgeTier.SILVER -> BadgeVisualStyle(
      backgroundColor = Color(0xFFF3F5F7),
      borderColor = Color(0xFF9AA4AE),
      checkColor = Color(0xFF6F7B86)
    )
    badgeTier == BusinessBadgeTier.BRONZE -> BadgeVisualStyle(
      backgroundColor = Color(0xFFFBE9DE),
      borderColor = Color(0xFFB87333),
      checkColor = Color(0xFF8B5A2B)
    )
    shouldLookGold(rating, totalRatings) -> BadgeVisualStyle(
      backgroundColor = Color(0xFFFFF4CC),
      borderColor = Color(0xFFE0B100),
      checkColor = Color(0xFFB88400)
    )
    shouldLookSilver(rating, totalRatings) -> BadgeVisualStyle(
      backgroundColor = Color(0xFFF3F5F7),
      borderColor = Color(0xFF9AA4AE),
      checkColor = Color(0xFF6F7B86)
    )
    shouldLookBronze(rating, totalRatings) -> BadgeVisualStyle(
      backgroundColor = Color(0xFFFBE9DE),
      borderColor = Color(0xFFB87333),
      checkColor = Color(0xFF8B5A2B)
    )
    else -> BadgeVisualStyle(
      backgroundColor = Color(0xFFEAF3FF),
      borderColor = Color(0xFF42A5F5),
      checkColor = Color(0xFF1E88E5)
    )
  }
}

private fun shouldLookGold(rating: Float?, totalRatings: Int?): Boolean {
  // A null rating never earns a look. A null count counts as 0, so it fails every threshold.
  val safeRating = rating ?: return false
  return safeRating >= 4.7f && (totalRatings ?: 0) >= 50
}

private fun shouldLookSilver(rating: Float?, totalRatings: Int?): Boolean {
  val safeRating = rating ?: return false
  return safeRating >= 4.3f && (totalRatings ?: 0) >= 20
}

private fun shouldLookBronze(rating: Float?, totalRatings: Int?): Boolean {
  val safeRating = rating ?: return false
  return safeRating >= 4.0f && (totalRatings ?: 0) >= 8
}

/**
 * Carries the three colors from resolveBadgeStyle to BadgeIconContent.
 */
private data class BadgeVisualStyle(
  val backgroundColor: Color,
  val borderColor: Color,
  val checkColor: Color
)
