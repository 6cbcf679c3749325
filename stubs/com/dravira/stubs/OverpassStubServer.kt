/*
 * Stand-in for the Overpass API (OpenStreetMap; the app's OVERPASS_API_URL), for tests and the launcher.
 * Answers POST (form field `data`) and GET `?data=` at any path. Understands the query the app builds:
 *   [out:json][timeout:20]; ( node<SEL>(around:<r>,<lat>,<lon>); way<SEL>(...); relation<SEL>(...); ); out center tags;
 * where <SEL> is one or more ["k"="v"] or ["k"~"regex"] filters, all of which must match (~ searches unanchored, as
 * Overpass does). Elements come from the OSM-JSON file stubs/overpass-data.json (resolved against user.dir, the
 * project root under Maven); distance by haversine. Any other query gets 400.
 */
package com.dravira.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

/**
 * Keeps each data-file element that any parsed statement matches by type, tags and radius, and
 * sends them in file order as Overpass-style JSON; start must run before url or stop use the
 * server.
 */
class OverpassStubServer(dataFile: File = File(System.getProperty("user.dir"), "stubs/overpass-data.json")) {
    private class Statement(val type: String, val filters: List<MatchResult>, val radius: Double, val lat: Double, val lon: Double)

    private val elements = JsonParser.parseString(dataFile.readText()).asJsonObject.getAsJsonArray("elements").map { it.asJsonObject }
    private val shape = Regex("""\s*(?:(?:\[[^\]]*]\s*)+;)?\s*\(\s*((?:(?:node|way|relation)(?:\[[^\]]*])+\(around:[^)]*\)\s*;\s*)+)\)\s*;\s*out(?:\s+\w+)*\s*;\s*""")
    private val statement = Regex("""(node|way|relation)((?:\[[^\]]*])+)\(around:([^,)]+),([^,)]+),([^,)]+)\)""")
    private val filter = Regex("""\["([^"]+)"([=~])"([^"]*)"]""")
    private lateinit var server: HttpServer

    /** The interpreter URL the app's OVERPASS_API_URL setting should point at. */
    val url: String get() = "http://127.0.0.1:${server.address.port}/api/interpreter"

    fun start(port: Int = 0): OverpassStubServer {
        server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
        server.createContext("/") { handle(it) }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    private fun handle(ex: HttpExchange) {
        val form = when (ex.requestMethod) {
            "POST" -> ex.requestBody.readBytes().toString(Charsets.UTF_8)
            "GET" -> ex.requestURI.rawQuery.orEmpty()
            else -> ""
        }
        val query = form.split('&').firstOrNull { it.startsWith("data=") }
            ?.let { URLDecoder.decode(it.removePrefix("data="), Charsets.UTF_8) }
        val result = query?.let { runCatching { answer(it) }.getOrNull() }
        val bytes = (result ?: "Unsupported query").toByteArray(Charsets.UTF_8)
        ex.responseHeaders.add("Content-Type", if (result != null) "application/json; charset=utf-8" else "text/plain; charset=utf-8")
        ex.sendResponseHeaders(if (result != null) 200 else 400, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    /** The reply for a query of the supported shape, else null. */
    private fun answer(query: String): String? {
        val body = shape.matchEntire(query)?.groupValues?.get(1) ?: return null
        val statements = statement.findAll(body).toList().map { m ->
            val (type, sel, r, lat, lon) = m.destructured
            val filters = filter.findAll(sel).toList()
            if (filters.joinToString("") { it.value } != sel) return null
            Statement(type, filters, r.trim().toDouble(), lat.trim().toDouble(), lon.trim().toDouble())
        }
        if (statements.size != body.count { it == ';' }) return null
        val found = JsonArray()
        elements.filter { e -> statements.any { matches(it, e) } }.forEach { found.add(it) }
        return JsonObject().apply {
            addProperty("version", 0.6)
            addProperty("generator", "dravira Overpass stub")
            add("elements", found)
        }.toString()
    }

    private fun matches(s: Statement, e: JsonObject): Boolean {
        if (e.get("type")?.asString != s.type) return false
        val tags = e.getAsJsonObject("tags") ?: return false
        val allTags = s.filters.all { f ->
            val (key, op, value) = f.destructured
            val v = tags.get(key)?.asString ?: return@all false
            if (op == "=") v == value else Regex(value).containsMatchIn(v)
        }
        // Unlike Overpass, which computes a way's or relation's center for out center, this stub
        // only reads a center stored in the data file, else the element's own lat/lon, and it
        // ignores the out modifiers.
        val at = e.getAsJsonObject("center") ?: e
        if (!at.has("lat") || !at.has("lon")) return false
        return allTags && ApiStubServer.distance(s.lat, s.lon, at.get("lat").asDouble, at.get("lon").asDouble) <= s.radius
    }
}
