/*
 * Exits with status 0 only when every LaunchScreen test passed, after printing each failure's
 * stack trace to stderr.
 */
package com.dravira.app.launcher

import com.dravira.app.LocalServers
import kotlin.system.exitProcess
import org.junit.runner.JUnitCore

/**
 * The app's launcher (README's start command), not a test: starts both stub servers on free loopback ports with
 * the app's settings pointed at them, then runs LaunchScreen, which starts MainActivity under Robolectric (a
 * JUnit runner, hence JUnitCore) and writes a PNG of the first screen to target/.
 */
object Launcher {
    @JvmStatic
    fun main(args: Array<String>) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false")
        // use keeps both stubs up for the whole JUnit run and closes them even if the run throws.
        val result = LocalServers().use { JUnitCore.runClasses(LaunchScreen::class.java) }
        result.failures.forEach { System.err.println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
