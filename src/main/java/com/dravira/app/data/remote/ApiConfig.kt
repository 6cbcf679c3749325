package com.dravira.app.data.remote

object ApiConfig {
    /**
     * The trailing slash keeps relative endpoint paths resolving under server_api/ instead of
     * replacing it.
     */
    const val BASE_URL = "https://api-host.example/server_api/"
}
