/*
 * Five marker color constants, with nothing declared beyond their names.
 */
package com.dravira.app.data.model

enum class LiveUserMarkerColor {
    GREEN,
    BLUE,
    YELLOW,
    RED,
    GRAY
}
