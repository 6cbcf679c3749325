/*
 * Starts the API and Overpass stub servers and points the app at them through system properties.
 * LocalServersTest holds one instance for a whole test class, started before its first test and
 * closed after its last.
 */
package com.dravira.app

import com.dravira.stubs.ApiStubServer
import com.dravira.stubs.OverpassStubServer
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ServerSocket
import org.junit.AfterClass
import org.junit.BeforeClass
import org.osmdroid.config.Configuration

/**
 * Both stub servers on free loopback ports, with the app's settings pointed at them; osmdroid's tile
 * downloads go to a closed local port, so nothing reaches the tile server.
 */
class LocalServers : AutoCloseable {
    val api = ApiStubServer().start()
    val overpass = OverpassStubServer().start()

    init {
        System.setProperty("dravira.api.url", api.baseUrl)
        System.setProperty("dravira.overpass.url", overpass.url)
        // Binding port 0 and closing the socket at once yields a free port with nothing listening
        // on it.
        val closedPort = ServerSocket(0).use { it.localPort }
        Configuration.getInstance().httpProxy = Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", closedPort))
    }

    override fun close() {
        api.stop()
        overpass.stop()
    }
}

/** Base of the test classes that run against [LocalServers], started once per class. */
abstract class LocalServersTest {
    companion object {
        private lateinit var servers: LocalServers

        @BeforeClass @JvmStatic
        fun startServers() { servers = LocalServers() }

        @AfterClass @JvmStatic
        fun stopServers() = servers.close()
    }
}
