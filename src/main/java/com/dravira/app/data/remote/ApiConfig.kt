/*
 * Supplies the base URL for the remote API.
 */
package com.dravira.app.data.remote

object ApiConfig {
    /**
     * Reads the dravira.api.url system property on every access, falling back to the built-in URL.
     */
    val BASE_URL: String get() = System.getProperty("dravira.api.url", "https://api-host.example/server_api/")
}
