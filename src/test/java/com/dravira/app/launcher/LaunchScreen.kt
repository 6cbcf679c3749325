/*
 * Starts MainActivity under Robolectric with native graphics on a 360×740 dp xhdpi screen and
 * waits for Compose to go idle. It then draws the window's decor view into an ARGB bitmap and
 * saves that bitmap as a lossless PNG.
 */
package com.dravira.app.launcher

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dravira.app.MainActivity
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Run by Launcher: MainActivity as Android starts it, drawn with real pixels once the first screen settles. */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class LaunchScreen {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun showFirstScreen() {
        compose.waitForIdle()
        val root = compose.activity.window.decorView
        // The bitmap takes the decor view's laid-out size, so its pixel size follows the @Config
        // qualifiers and is not fixed here.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // absoluteFile lets the printed path show where the relative target/ folder was resolved.
        val png = File("target/screen.png").absoluteFile
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("First screen written to $png")
    }
}
