package com.dravira.app

import com.dravira.stubs.ApiStubServer
import com.dravira.stubs.OverpassStubServer

/** Both stub servers on free loopback ports, with the app's settings pointed at them. */
class LocalServers : AutoCloseable {
    val api = ApiStubServer().start()
    val overpass = OverpassStubServer().start()

    init {
        System.setProperty("dravira.api.url", api.baseUrl)
        System.setProperty("dravira.overpass.url", overpass.url)
    }

    override fun close() {
        api.stop()
        overpass.stop()
    }
}
