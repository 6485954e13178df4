package io.solrerio.conferencingbooking.host

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): stubs/server, then the app from its launcher activity, following
 * each screen it opens and saving a PNG of each under target/screens. Not a test: surefire runs
 * it only when asked for by name (-Dtest=AppStartRun).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartRun {
    @Test
    fun start() {
        StubServer(*(System.getProperty("server.args") ?: "").split(" ").filter { it.isNotBlank() }.toTypedArray()).use {
            val host = AppHost(File("target/screens"))
            host.launch()
            while (host.follow() != null) Unit
            println("Screens opened: " + host.started.joinToString { it.get().javaClass.simpleName })
        }
    }
}
