/*
 * Stand-in for the app's JSON API server (ApiConfig.BASE_URL: the 18 `POST <name>.php` endpoints of
 * BusinessApiService), for tests and the launcher; in-memory, JDK HTTP server + Gson.
 * Replies are {success, message, data} with the app's own DTOs as data, every field sent (nulls too).
 * Admins: the e-mails given to the constructor plus the system property `dravira.stub.admins` (comma-separated).
 * Reviews need a token: one per user and business, a second one replaces it ("Review updated").
 * Live map (users with sharing on and a stored position): by the age of the last position,
 * under 2 min GREEN and isOnline = true, under 10 min YELLOW, older RED.
 */
package com.dravira.stubs

import com.dravira.app.data.remote.AdminLiveUserLocationDto
import com.dravira.app.data.remote.ApiResponse
import com.dravira.app.data.remote.AuthUserDto
import com.dravira.app.data.remote.BadgeSettingsDto
import com.dravira.app.data.remote.BusinessDto
import com.dravira.app.data.remote.NearbyBusinessDto
import com.dravira.app.data.remote.ReviewDto
import com.dravira.app.data.remote.UserLocationSettingsDto
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class ApiStubServer(admins: Set<String> = emptySet()) {
    private class Fail(message: String) : Exception(message)
    private class Live(val lat: Double, val lon: Double, val acc: Float?, val speed: Float?, val heading: Float?, val at: Long)
    private class User(val id: Long, val name: String, val email: String, val password: String) {
        var consentSeen = false
        var sharingEnabled = false
        var live: Live? = null
    }
    private class Review(val userId: Long, var dto: ReviewDto)

    private val admins = (admins + System.getProperty("dravira.stub.admins").orEmpty().split(','))
        .map { it.trim().lowercase() }.filter { it.isNotEmpty() }.toSet()
    private val gson = GsonBuilder().serializeNulls().create()
    private val users = mutableListOf<User>()
    private val tokens = HashMap<String, User>()
    private val businesses = LinkedHashMap<Long, BusinessDto>()
    private val seeds = HashMap<String, Long>() // externalPlaceId -> business created from a review seed
    private val reviews = mutableListOf<Review>()
    private var badges = BadgeSettingsDto(null, 3.5f, 500, 4.0f, 1500, 4.7f, 4000)
    private var nextBusinessId = 1L
    private var nextReviewId = 1L
    private lateinit var server: HttpServer

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    fun start(port: Int = 0): ApiStubServer {
        server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
        server.createContext("/") { handle(it) }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    private fun handle(ex: HttpExchange) {
        val (code, reply) = synchronized(this) {
            try {
                if (ex.requestMethod != "POST") throw Fail("POST required")
                val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
                val body = if (text.isBlank()) JsonObject() else JsonParser.parseString(text).let { if (it.isJsonObject) it.asJsonObject else JsonObject() }
                val name = ex.requestURI.path.substringAfterLast('/').removeSuffix(".php")
                call(name, body).let { 200 to ApiResponse(true, it.first, it.second) }
            } catch (e: Fail) {
                200 to ApiResponse(false, e.message, null)
            } catch (e: NoSuchElementException) {
                404 to ApiResponse(false, e.message, null)
            } catch (e: JsonParseException) {
                400 to ApiResponse(false, "Malformed JSON", null)
            } catch (e: RuntimeException) {
                400 to ApiResponse(false, "Bad request: $e", null)
            }
        }
        val bytes = gson.toJson(reply).toByteArray(Charsets.UTF_8)
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun call(name: String, o: JsonObject): Pair<String, Any?> = when (name) {
        "register" -> {
            val userName = o.str("name")?.trim().orEmpty()
            val email = o.str("email")?.trim().orEmpty()
            val password = o.str("password").orEmpty()
            if (userName.isEmpty() || email.isEmpty() || password.isEmpty()) throw Fail("Name, email and password are required")
            if (users.any { it.email.equals(email, true) }) throw Fail("Email already registered")
            "Registered" to session(User(users.size + 1L, userName, email, password).also { users += it })
        }
        "login" -> {
            val email = o.str("email")?.trim()
            val user = users.firstOrNull { it.email.equals(email, true) && it.password == o.str("password") }
                ?: throw Fail("Invalid email or password")
            "Logged in" to session(user)
        }
        "create_business" -> {
            val user = user(o)
            val b = fields(o, nextBusinessId++, user.id, System.currentTimeMillis()).also { businesses[it.id] = it }
            "Business created" to dto(b)
        }
        "update_business" -> {
            val user = user(o)
            val old = business(o.num("id").toLong())
            if (old.ownerUserId != user.id) throw Fail("Not your business")
            val b = fields(o, old.id, old.ownerUserId, old.registrationDate).also { businesses[it.id] = it }
            "Business updated" to dto(b)
        }
        "delete_business" -> {
            val user = user(o)
            val b = business(o.num("id").toLong())
            if (b.ownerUserId != user.id && !isAdmin(user)) throw Fail("Not your business")
            businesses.remove(b.id)
            reviews.removeAll { it.dto.businessId == b.id }
            "Business deleted" to null
        }
        "get_my_businesses" -> user(o).let { u -> "OK" to businesses.values.filter { it.ownerUserId == u.id }.map { dto(it) } }
        "get_pending_businesses" -> admin(o).let { "OK" to businesses.values.filter { it.status == "pending" }.map { dto(it) } }
        "moderate_business" -> {
            admin(o)
            val b = business(o.num("id").toLong())
            val status = when (o.str("action")) {
                "approve" -> "approved"
                "reject" -> "rejected"
                else -> throw Fail("action must be approve or reject")
            }
            val m = b.copy(status = status, moderationNote = o.str("moderationNote")).also { businesses[it.id] = it }
            "Business $status" to dto(m)
        }
        "get_business" -> "OK" to dto(business(o.num("businessId").toLong()))
        "get_nearby_businesses" -> {
            val lat = o.num("latitude")
            val lon = o.num("longitude")
            val radius = o.num("radiusMeters")
            val category = o.str("category")?.takeIf { it.isNotBlank() }
            val max = o.opt("maxResults")?.asInt?.takeIf { it > 0 } ?: 50
            "OK" to businesses.values
                .filter { it.status == "approved" && (category == null || it.category == category) }
                .map { it to distance(lat, lon, it.latitude, it.longitude) }
                .filter { it.second <= radius }
                .sortedBy { it.second }
                .take(max)
                .map { (b, d) -> nearby(b, d) }
        }
        "get_business_reviews" -> {
            val b = business(o.num("businessId").toLong())
            "OK" to reviews.map { it.dto }.filter { it.businessId == b.id }.sortedByDescending { it.createdAt }
        }
        "submit_review" -> {
            val user = user(o)
            val rating = o.opt("rating")?.asInt ?: 0
            if (rating !in 1..5) throw Fail("rating must be between 1 and 5")
            val b = o.opt("businessId")?.asLong?.let { business(it) }
                ?: seeded(o.get("businessSeed") as? JsonObject ?: throw Fail("Business not found"))
            if (b.status != "approved") throw Fail("Only approved businesses can be reviewed")
            val old = reviews.firstOrNull { it.dto.businessId == b.id && it.userId == user.id }
            val r = ReviewDto(old?.dto?.id ?: nextReviewId++, b.id, rating, o.str("comment").orEmpty(),
                o.str("deviceId").orEmpty(), user.name, System.currentTimeMillis())
            if (old != null) old.dto = r else reviews += Review(user.id, r)
            (if (old != null) "Review updated" else "Review submitted") to r
        }
        "get_badge_settings" -> "OK" to badges
        "update_badge_settings" -> {
            admin(o)
            badges = BadgeSettingsDto(null, o.num("bronzeMinRating").toFloat(), o.num("bronzeMinReviews").toInt(),
                o.num("silverMinRating").toFloat(), o.num("silverMinReviews").toInt(),
                o.num("goldMinRating").toFloat(), o.num("goldMinReviews").toInt())
            "Badge settings updated" to badges
        }
        "update_location_sharing_settings" -> {
            val user = user(o)
            user.consentSeen = o.opt("consentSeen")?.asBoolean ?: throw Fail("consentSeen is required")
            user.sharingEnabled = o.opt("sharingEnabled")?.asBoolean ?: throw Fail("sharingEnabled is required")
            "OK" to UserLocationSettingsDto(user.consentSeen, user.sharingEnabled)
        }
        "update_live_location" -> {
            user(o).live = Live(o.num("latitude"), o.num("longitude"), o.opt("accuracyMeters")?.asFloat,
                o.opt("speedMps")?.asFloat, o.opt("headingDegrees")?.asFloat, System.currentTimeMillis())
            "Location updated" to null
        }
        "get_admin_live_users_map" -> {
            admin(o)
            val now = System.currentTimeMillis()
            "OK" to users.filter { it.sharingEnabled && it.live != null }.sortedByDescending { it.live!!.at }.map { u ->
                val l = u.live!!
                val age = now - l.at
                val color = if (age < 120_000) "GREEN" else if (age < 600_000) "YELLOW" else "RED"
                AdminLiveUserLocationDto(u.id, u.name, u.email, l.lat, l.lon, l.acc, l.speed, l.heading, color,
                    age < 120_000, l.at, u.sharingEnabled)
            }
        }
        else -> throw NoSuchElementException("Unknown endpoint")
    }

    private fun session(u: User): AuthUserDto {
        val token = UUID.randomUUID().toString().also { tokens[it] = u }
        return AuthUserDto(u.id, u.name, u.email, isAdmin(u), token, u.consentSeen, u.sharingEnabled)
    }

    private fun isAdmin(u: User) = u.email.lowercase() in admins

    private fun user(o: JsonObject): User {
        val token = o.str("authToken")
        if (token.isNullOrBlank()) throw Fail("Login required")
        return tokens[token] ?: throw Fail("Invalid auth token")
    }

    private fun admin(o: JsonObject) = user(o).also { if (!isAdmin(it)) throw Fail("Admin access required") }

    private fun business(id: Long) = businesses[id] ?: throw Fail("Business not found")

    /** A business as sent by create/update: status back to pending, note cleared. */
    private fun fields(o: JsonObject, id: Long, owner: Long, date: Long) = BusinessDto(
        id = id, ownerUserId = owner, businessName = o.str("businessName")?.takeIf { it.isNotBlank() } ?: throw Fail("businessName is required"),
        ownerName = o.str("ownerName").orEmpty(), email = o.str("email").orEmpty(), phone = o.str("phone").orEmpty(),
        category = o.str("category") ?: "GENERAL_SERVICES", description = o.str("description").orEmpty(),
        address = o.str("address").orEmpty(), latitude = o.num("latitude"), longitude = o.num("longitude"),
        services = o.list("services"), website = o.str("website").orEmpty(), registrationDate = date,
    )

    /** The business a review seed stands for: found by externalPlaceId, else created approved. */
    private fun seeded(s: JsonObject): BusinessDto {
        val ext = s.str("externalPlaceId")?.takeIf { it.isNotBlank() } ?: throw Fail("Business not found")
        seeds[ext]?.let { businesses[it] }?.let { return it }
        val b = BusinessDto(
            id = nextBusinessId++, ownerUserId = 0L, businessName = s.str("businessName") ?: ext, ownerName = "", email = "",
            phone = s.str("phone").orEmpty(), category = s.str("category") ?: "GENERAL_SERVICES",
            description = s.str("description").orEmpty(), address = s.str("address").orEmpty(),
            latitude = s.num("latitude"), longitude = s.num("longitude"), services = s.list("services"),
            website = s.str("website").orEmpty(), registrationDate = System.currentTimeMillis(), status = "approved",
        )
        businesses[b.id] = b
        seeds[ext] = b.id
        return b
    }

    /** The stored business with rating, review count and badge computed from the reviews and thresholds. */
    private fun dto(b: BusinessDto): BusinessDto {
        val ratings = reviews.filter { it.dto.businessId == b.id }.map { it.dto.rating }
        val avg = if (ratings.isEmpty()) null else ratings.average().toFloat()
        val n = ratings.size
        val s = badges
        val tier = when {
            avg == null -> null
            avg >= s.goldMinRating && n >= s.goldMinReviews -> "gold"
            avg >= s.silverMinRating && n >= s.silverMinReviews -> "silver"
            avg >= s.bronzeMinRating && n >= s.bronzeMinReviews -> "bronze"
            else -> null
        }
        return b.copy(authToken = null, averageRating = avg, reviewsCount = n, badgeTier = tier,
            badgeLabel = tier?.replaceFirstChar { it.uppercase() })
    }

    private fun nearby(b: BusinessDto, metres: Double) = dto(b).let { d ->
        NearbyBusinessDto(
            id = "server_${b.id}", businessId = b.id, source = "server",
            externalPlaceId = seeds.entries.firstOrNull { it.value == b.id }?.key, name = b.businessName,
            address = b.address, latitude = b.latitude, longitude = b.longitude, rating = d.averageRating,
            totalRatings = d.reviewsCount, category = b.category, isOpen = null, distance = metres.toFloat(),
            phoneNumber = b.phone.ifBlank { null }, website = b.website.ifBlank { null }, photoUrl = null,
            isRegisteredBusiness = true, businessStatus = b.status, badgeTier = d.badgeTier,
            badgeLabel = d.badgeLabel, canReview = true,
        )
    }

    private fun JsonObject.opt(k: String): JsonElement? = get(k)?.takeUnless { it.isJsonNull }
    private fun JsonObject.str(k: String): String? = opt(k)?.asString
    private fun JsonObject.num(k: String): Double = opt(k)?.asDouble ?: throw Fail("$k is required")
    private fun JsonObject.list(k: String): List<String> = (opt(k) as? JsonArray)?.map { it.asString }.orEmpty()

    companion object {
        /** Great-circle distance in metres (haversine, mean earth radius). */
        fun distance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
            val a = sin(Math.toRadians(lat2 - lat1) / 2).pow(2) +
                cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(Math.toRadians(lon2 - lon1) / 2).pow(2)
            return 2 * 6_371_000.0 * asin(sqrt(a))
        }
    }
}
