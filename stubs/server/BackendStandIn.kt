// Stand-in for the app's backend: a local HTTP server for the API (locations, methods, prayer-time files, Hijri dates, constants, Quran books, dhikr, adhan count) over the files in stubs/server/data.
package server

import com.batoulapps.adhan.CalculationMethod
import com.batoulapps.adhan.CalculationParameters
import com.batoulapps.adhan.Coordinates
import com.batoulapps.adhan.Madhab
import com.batoulapps.adhan.PrayerTimes
import com.batoulapps.adhan.SunnahTimes
import com.batoulapps.adhan.data.DateComponents
import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Serves the paths of app.api.ApiService, app.quran.menu.QuranService, app.dhikr.api.DhikrService
 * and adhan.service.AdhanService on 127.0.0.1, plus the files they name: the yearly prayer-time
 * files (times/...json.gz, computed with the adhan library when calc-times is asked) and the Quran
 * book files (files/books/...json.gz, kept gzipped in data/books). Jamaat dhikr counts and live-adhan listeners are kept in
 * memory. start() returns the base URL to give the app in the system property "sajde.api.url".
 */
class BackendStandIn private constructor(private val dataDir: File) {

    private class City(
        val id: String, val asciiname: String, val country: String, val countryName: String,
        val admin1: String, val latitude: Double, val longitude: Double, val timezone: String,
        val population: Long, val alternateNames: List<String>
    )

    private class TimesFile(val gzip: ByteArray, val etag: String)

    private class Reply(val code: Int, val body: ByteArray, val type: String, val headers: Map<String, String> = emptyMap())

    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private val cities: List<City> = readCities(File(dataDir, "cities.csv"))
    private val methods: List<JsonObject> = readArray("methods.json")
    private val hijriOffsets: JsonObject = JsonParser.parseString(File(dataDir, "hijri_offsets.json").readText()).asJsonObject

    // Yearly prayer-time files by path, and the paths whose computation is running
    private val timesFiles = ConcurrentHashMap<String, TimesFile>()
    private val computing = ConcurrentHashMap.newKeySet<String>()
    private val worker: ExecutorService = Executors.newSingleThreadExecutor()

    // Jamaat dhikr id -> amount sent by users, and the users who sent
    private val jamaatAmounts = ConcurrentHashMap<Long, Long>()
    private val jamaatUsers = ConcurrentHashMap<Long, MutableSet<String>>()

    // Live-adhan count key -> devices that said they listen
    private val listeners = ConcurrentHashMap<String, MutableSet<String>>()

    private lateinit var server: HttpServer
    private lateinit var baseUrl: String

    private fun listen(port: Int): String {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        server.executor = Executors.newCachedThreadPool()
        server.createContext("/") { exchange -> handle(exchange) }
        server.start()
        baseUrl = "http://127.0.0.1:${server.address.port}/"
        return baseUrl
    }

    private fun shutdown() {
        server.stop(0)
        (server.executor as ExecutorService).shutdownNow()
        worker.shutdownNow()
    }

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            route(exchange)
        } catch (e: Exception) {
            failure(500) { addProperty("error", e.toString()) }
        }
        reply.headers.forEach { (name, value) -> exchange.responseHeaders.add(name, value) }
        exchange.responseHeaders.add("Content-Type", reply.type)
        if (reply.body.isEmpty()) {
            exchange.sendResponseHeaders(reply.code, -1)
        } else {
            exchange.sendResponseHeaders(reply.code, reply.body.size.toLong())
            exchange.responseBody.use { it.write(reply.body) }
        }
        exchange.close()
    }

    private fun route(exchange: HttpExchange): Reply {
        val path = exchange.requestURI.rawPath.trimStart('/')
        val query = parseForm(exchange.requestURI.rawQuery)
        val form = if (exchange.requestMethod == "POST")
            parseForm(String(exchange.requestBody.readBytes(), Charsets.UTF_8)) else emptyMap()
        val parts = path.split('/').map { URLDecoder.decode(it, "UTF-8") }
        val get = exchange.requestMethod == "GET"

        return when {
            get && path == "locations/search" ->
                searchLocations(query["q"].orEmpty(), query["page"]?.toIntOrNull() ?: 1, parseLatLon(query["location"]))
            get && path == "locations/closest" -> closestLocations(parseLatLon(query["location"]))
            get && parts.size == 2 && parts[0] == "locations" -> location(parts[1])
            get && parts.size == 3 && parts[0] == "locations" && parts[2] == "methods" -> locationMethods(parts[1])
            !get && path == "calc-times" -> enqueueCalcTimes(form)
            get && path == "hijri-date" -> hijriDate(query["country"].orEmpty(), query["date"].orEmpty())
            get && path == "constants" -> json(200, ok().apply { add("data", readObject("constants.json")) })
            get && path == "quran/books" -> books(query["modified_from"])
            get && path == "quran/surahs" -> listModifiedSince(readArray("surahs.json"), query["modified_from"], false)
            get && path == "dhikr/types" -> listModifiedSince(readArray("dhikr_types.json"), query["date"], true)
            get && path == "dhikr/dhikrs" -> listModifiedSince(readArray("dhikrs.json").onEach(::audioUrl), query["date"], true)
            get && path == "dhikr/jamaat" -> jamaatDhikrs(query["country"].orEmpty(), query["date"])
            !get && parts.size == 4 && parts[0] == "dhikr" && parts[1] == "jamaat" && parts[3] == "sync" ->
                syncJamaat(parts[2].toLongOrNull(), form)
            parts.size == 3 && parts[0] == "adhan" && parts[1] == "count" -> adhanCount(parts[2], if (get) null else form["device_id"])
            get && parts[0] == "times" -> timesFile(path, exchange.requestHeaders.getFirst("If-None-Match"))
            get && parts.size == 3 && parts[0] == "files" && parts[1] == "books" -> bookFile(parts[2])
            get && parts.size == 3 && parts[0] == "files" && parts[1] == "dhikr" -> dhikrAudio(path)
            else -> failure(404)
        }
    }

    // --- Locations ---

    private fun searchLocations(q: String, page: Int, from: Pair<Double, Double>?): Reply {
        val needle = q.trim().lowercase(Locale.ROOT)
        // Names starting with the query come before names only containing it; then the nearer
        // cities when a location is given, else the larger ones
        val ranked = cities.mapNotNull { city ->
            val names = listOf(city.asciiname) + city.alternateNames
            val rank = when {
                needle.isEmpty() -> null
                names.any { it.lowercase(Locale.ROOT).startsWith(needle) } -> 0
                names.any { it.lowercase(Locale.ROOT).contains(needle) } -> 1
                else -> null
            }
            rank?.let { it to city }
        }.sortedWith(compareBy<Pair<Int, City>> { it.first }.thenBy { (_, city) ->
            if (from != null) distanceKm(from, city) else -city.population.toDouble()
        })
            .map { it.second }

        val pages = (ranked.size + PAGE_SIZE - 1) / PAGE_SIZE
        val items = ranked.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE)
        return json(200, ok().apply {
            add("data", JsonArray().apply { items.forEach { add(locationJson(it, from)) } })
            add("pagination", JsonObject().apply {
                if (page < pages) addProperty("next", page + 1)
                if (page > 1) addProperty("previous", page - 1)
                addProperty("count", ranked.size)
            })
        })
    }

    private fun closestLocations(from: Pair<Double, Double>?): Reply {
        from ?: return failure(400) { addProperty("error", "location must be lat,lon") }
        val nearest = cities.sortedBy { distanceKm(from, it) }.take(CLOSEST_COUNT)
        return json(200, ok().apply {
            add("data", JsonArray().apply { nearest.forEach { add(locationJson(it, from)) } })
        })
    }

    private fun location(id: String): Reply {
        val city = cities.firstOrNull { it.id == id } ?: return failure(404)
        return json(200, ok().apply { add("data", locationJson(city, null)) })
    }

    private fun locationMethods(id: String): Reply {
        val city = cities.firstOrNull { it.id == id } ?: return failure(404)
        val default = defaultMethod(city)
        return json(200, ok().apply {
            add("data", JsonArray().apply { methods.forEach { add(methodJson(it, it === default)) } })
        })
    }

    private fun locationJson(city: City, from: Pair<Double, Double>?) = JsonObject().apply {
        addProperty("id", city.id)
        addProperty("asciiname", city.asciiname)
        addProperty("country", city.country)
        addProperty("admin1_asciiname", city.admin1)
        addProperty("timezone", city.timezone)
        addProperty("latitude", city.latitude)
        addProperty("longitude", city.longitude)
        if (from != null) addProperty("distance", distanceKm(from, city))
        add("translations", JsonObject().apply {
            add("en", JsonObject().apply {
                addProperty("title", city.asciiname)
                addProperty("country_title", city.countryName)
                addProperty("admin1_title", city.admin1)
            })
        })
        add("method", methodJson(defaultMethod(city), true))
    }

    private fun defaultMethod(city: City): JsonObject =
        methods.firstOrNull { m -> m.getAsJsonArray("countries").any { it.asString == city.country } }
            ?: methods.first()

    private fun methodJson(method: JsonObject, isDefault: Boolean) = JsonObject().apply {
        addProperty("id", method.get("id").asInt)
        add("translations", JsonObject().apply {
            add("en", JsonObject().apply { addProperty("title", method.get("title").asString) })
        })
        add("params", method.get("params"))
        addProperty("version", "1")
        addProperty("modified", "2024-01-01T00:00:00Z")
        addProperty("is_standard", true)
        addProperty("is_removed", false)
        addProperty("is_precalc", false)
        addProperty("is_verified", false)
        addProperty("is_default", isDefault)
        addProperty("default_madhab", method.get("default_madhab").asString)
    }

    // --- Prayer times ---

    private fun enqueueCalcTimes(form: Map<String, String>): Reply {
        val year = form["year"]?.toIntOrNull()
        val paramsId = form["params_id"]?.toIntOrNull()
        val city = cities.firstOrNull { it.id == form["geoname_id"] }
        val method = methods.firstOrNull { it.get("id").asInt == paramsId }
        if (year == null || paramsId == null || city == null) {
            return failure(400) { addProperty("error", "year, params_id and a known geoname_id are needed") }
        }
        if (method == null) {
            return failure(400) { add("params_id", JsonArray().apply { add("Params with id=$paramsId does not exist") }) }
        }
        val path = timesPath(city, paramsId, year)
        val status = when {
            timesFiles.containsKey(path) -> "READY"
            computing.add(path) -> {
                worker.execute {
                    try {
                        timesFiles[path] = computeYear(city, method, year)
                    } finally {
                        computing.remove(path)
                    }
                }
                "ACCEPTED"
            }
            else -> "ACCEPTED"
        }
        return json(200, ok().apply {
            add("data", JsonObject().apply {
                addProperty("status", status)
                addProperty("url", baseUrl + path)
            })
        })
    }

    /**
     * The same path as GeoLocationCalcMethodRelEntity.getUrl builds under the files base.
     */
    private fun timesPath(city: City, methodId: Int, year: Int): String =
        "times/$methodId/$year/${city.timezone.lowercase(Locale.US)}/" +
            city.asciiname.lowercase(Locale.US).replace(" ", "--") + "_" +
            String.format(Locale.US, "%.6f", city.latitude) + "_" +
            String.format(Locale.US, "%.6f", city.longitude) + ".json.gz"

    private fun timesFile(path: String, ifNoneMatch: String?): Reply {
        val file = timesFiles[path] ?: return Reply(404, ByteArray(0), "application/json")
        if (ifNoneMatch != null && ifNoneMatch == file.etag) {
            return Reply(304, ByteArray(0), "application/gzip", mapOf("ETag" to file.etag))
        }
        return Reply(200, file.gzip, "application/gzip", mapOf("ETag" to file.etag))
    }

    private fun computeYear(city: City, method: JsonObject, year: Int): TimesFile {
        val zone = ZoneId.of(city.timezone)
        val coordinates = Coordinates(city.latitude, city.longitude)
        val standard = calculationParameters(method.getAsJsonObject("params"), Madhab.SHAFI)
        val hanafi = calculationParameters(method.getAsJsonObject("params"), Madhab.HANAFI)
        // Sunset is the Maghrib of a method without Maghrib adjustments
        val plain = CalculationMethod.MUSLIM_WORLD_LEAGUE.parameters
        val payload = JsonArray()
        var day = LocalDate.of(year, 1, 1)
        while (day.year == year) {
            val components = DateComponents(day.year, day.monthValue, day.dayOfMonth)
            val times = PrayerTimes(coordinates, components, standard)
            val asrHanafi = PrayerTimes(coordinates, components, hanafi).asr
            val sunset = PrayerTimes(coordinates, components, plain).maghrib
            payload.add(JsonObject().apply {
                addProperty("date", day.toString())
                addProperty("imsak", isoTime(Date(times.fajr.time - IMSAK_MINUTES * 60_000L), zone))
                addProperty("fajr", isoTime(times.fajr, zone))
                addProperty("sunrise", isoTime(times.sunrise, zone))
                addProperty("dhuhr", isoTime(times.dhuhr, zone))
                addProperty("asr_shafi", isoTime(times.asr, zone))
                addProperty("asr", isoTime(asrHanafi, zone))
                addProperty("sunset", isoTime(sunset, zone))
                addProperty("maghrib", isoTime(times.maghrib, zone))
                addProperty("isha", isoTime(times.isha, zone))
                addProperty("midnight", isoTime(SunnahTimes(times).middleOfTheNight, zone))
            })
            day = day.plusDays(1)
        }
        val prayerTimes = JsonObject().apply {
            addProperty("params_id", method.get("id").asInt)
            addProperty("geoname_id", city.id)
            addProperty("name", city.asciiname)
            addProperty("timezone", city.timezone)
            addProperty("longitude", city.longitude)
            addProperty("latitude", city.latitude)
            add("payload", payload)
        }
        val gzip = gzip(gson.toJson(prayerTimes).toByteArray(Charsets.UTF_8))
        val digest = MessageDigest.getInstance("MD5").digest(gzip).joinToString("") { "%02x".format(it) }
        return TimesFile(gzip, "\"$digest\"")
    }

    private fun calculationParameters(params: JsonObject, madhab: Madhab): CalculationParameters {
        val method = CalculationMethod.valueOf(params.get("method")?.asString ?: "OTHER")
        val result = if (method == CalculationMethod.OTHER) {
            val fajr = params.get("fajr_angle").asDouble
            params.get("isha_interval")?.let { CalculationParameters(fajr, it.asInt) }
                ?: CalculationParameters(fajr, params.get("isha_angle").asDouble)
        } else {
            method.parameters
        }
        result.madhab = madhab
        return result
    }

    private fun isoTime(date: Date, zone: ZoneId): String =
        OffsetDateTime.ofInstant(date.toInstant(), zone).format(ISO_SECONDS)

    // --- Hijri dates ---

    private fun hijriDate(country: String, date: String): Reply {
        val day = try {
            LocalDate.parse(date)
        } catch (e: Exception) {
            return failure(400) { addProperty("error", "date must be yyyy-MM-dd") }
        }
        val offset = (hijriOffsets.get(country.uppercase(Locale.ROOT)) ?: hijriOffsets.get("default")).asInt
        val calendar = UmmalquraCalendar(TimeZone.getTimeZone("UTC"), Locale.ENGLISH)
        calendar.timeInMillis = day.plusDays(offset.toLong()).atTime(12, 0).toInstant(ZoneOffset.UTC).toEpochMilli()
        return json(200, ok().apply {
            add("data", JsonObject().apply {
                addProperty("year", calendar.get(Calendar.YEAR))
                addProperty("month", calendar.get(Calendar.MONTH) + 1)
                addProperty("day", calendar.get(Calendar.DAY_OF_MONTH))
                addProperty("offset", offset)
            })
        })
    }

    // --- Quran ---

    private fun books(modifiedFrom: String?): Reply {
        val books = readArray("books.json").onEach { book ->
            // the original Arabic book (no "file") is bundled with the app
            val file = book.remove("file")?.asString
            book.addProperty("export_file", file?.let { "${baseUrl}files/books/$it.json.gz" })
        }
        return listModifiedSince(books, modifiedFrom, false)
    }

    private fun bookFile(name: String): Reply {
        val source = File(File(dataDir, "books"), name)
        val book = readArray("books.json").firstOrNull { "${it.get("file")?.asString}.json.gz" == source.name }
        if (book == null || !source.isFile) return failure(404)
        val texts = JsonParser.parseString(GZIPInputStream(source.inputStream()).reader(Charsets.UTF_8).use { it.readText() }).asJsonArray
        texts.forEach {
            it.asJsonObject.addProperty("book_id", book.get("id").asInt)
            it.asJsonObject.addProperty("modified", book.get("modified").asString)
        }
        return Reply(200, gzip(gson.toJson(texts).toByteArray(Charsets.UTF_8)), "application/gzip")
    }

    // --- Dhikr ---

    private fun jamaatDhikrs(country: String, since: String?): Reply {
        val items = readArray("jamaat_dhikrs.json").filter { item ->
            val countries = item.getAsJsonArray("countries")
            countries.size() == 0 || countries.any { it.asString.equals(country, ignoreCase = true) }
        }.onEach { item ->
            val id = item.get("id").asLong
            item.remove("countries")
            item.addProperty("done_amount", item.get("done_amount").asLong + (jamaatAmounts[id] ?: 0L))
            item.addProperty("participants_count", item.get("participants_count").asLong + (jamaatUsers[id]?.size ?: 0))
            item.addProperty("zikr_url", "${baseUrl}dhikr/jamaat/$id")
        }
        return listModifiedSince(items, since, true)
    }

    private fun syncJamaat(id: Long?, form: Map<String, String>): Reply {
        val known = id != null && readArray("jamaat_dhikrs.json").any { it.get("id").asLong == id }
        val pending = form["pending"]?.toIntOrNull()
        val user = form["user_id"]
        if (!known || pending == null || pending < 0 || user.isNullOrEmpty()) {
            return json(200, JsonObject().apply { add("meta", meta(if (known) 400 else 404)) })
        }
        val jamaatId = id!!
        jamaatAmounts.merge(jamaatId, pending.toLong(), Long::plus)
        jamaatUsers.computeIfAbsent(jamaatId) { ConcurrentHashMap.newKeySet() }.add(user)
        val item = readArray("jamaat_dhikrs.json").first { it.get("id").asLong == jamaatId }
        return json(200, ok().apply {
            add("data", JsonObject().apply {
                addProperty("amount", item.get("done_amount").asLong + jamaatAmounts.getValue(jamaatId))
                addProperty("participants", item.get("participants_count").asLong + jamaatUsers.getValue(jamaatId).size)
            })
        })
    }

    /** A dhikr's audio path in the data becomes a URL on this server, as the app downloads it. */
    private fun audioUrl(dhikr: JsonObject) {
        dhikr.get("audio")?.takeUnless { it.isJsonNull }?.let { dhikr.addProperty("audio", baseUrl + it.asString) }
    }

    /**
     * The audio file a dhikr names (its "audio" path): a placeholder sound made here, 3 s of a
     * 400 Hz tone as 16-bit mono WAV at 8 kHz, nothing recorded. Other paths are not found.
     */
    private fun dhikrAudio(path: String): Reply {
        if (readArray("dhikrs.json").none { it.get("audio")?.takeUnless { a -> a.isJsonNull }?.asString == path }) {
            return failure(404)
        }
        val rate = 8000
        val samples = ByteArrayOutputStream()
        repeat(3 * rate) { i ->
            val v = (8000 * sin(2 * Math.PI * 400 * i / rate)).toInt()
            samples.write(v and 0xff)
            samples.write(v shr 8 and 0xff)
        }
        val data = samples.toByteArray()
        val header = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + data.size).put("WAVEfmt ".toByteArray())
            .putInt(16).putShort(1).putShort(1).putInt(rate).putInt(rate * 2).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(data.size)
        return Reply(200, header.array() + data, "audio/wav")
    }

    // --- Live adhan ---

    private fun adhanCount(key: String, postingDevice: String?): Reply {
        val devices = listeners.computeIfAbsent(key) { ConcurrentHashMap.newKeySet() }
        if (postingDevice != null) devices.add(postingDevice)
        return json(200, JsonObject().apply {
            add("data", JsonObject().apply { addProperty("count", devices.size) })
        })
    }

    // --- Helpers ---

    /**
     * Items whose "modified" is not before since (all when since is absent), in a meta/data reply.
     */
    private fun listModifiedSince(items: List<JsonObject>, since: String?, paged: Boolean): Reply {
        val from = since?.takeIf { it.isNotBlank() }?.let { OffsetDateTime.parse(it).toInstant() }
        val selected = items.filter { from == null || !OffsetDateTime.parse(it.get("modified").asString).toInstant().isBefore(from) }
        return json(200, ok().apply {
            add("data", JsonArray().apply { selected.forEach { add(it) } })
            if (paged) add("pagination", JsonObject().apply { addProperty("count", selected.size) })
        })
    }

    private fun readArray(name: String): List<JsonObject> =
        JsonParser.parseString(File(dataDir, name).readText()).asJsonArray.map { it.asJsonObject }

    private fun readObject(name: String): JsonElement = JsonParser.parseString(File(dataDir, name).readText())

    private fun ok() = JsonObject().apply { add("meta", meta(200)) }

    private fun meta(code: Int) = JsonObject().apply { addProperty("code", code) }

    private fun json(code: Int, body: JsonObject) =
        Reply(code, gson.toJson(body).toByteArray(Charsets.UTF_8), "application/json; charset=utf-8")

    private fun failure(code: Int, details: JsonObject.() -> Unit = {}) =
        json(code, JsonObject().apply { add("meta", meta(code).apply(details)) })

    private fun gzip(bytes: ByteArray): ByteArray {
        val out = ByteArrayOutputStream()
        GZIPOutputStream(out).use { it.write(bytes) }
        return out.toByteArray()
    }

    private fun parseForm(raw: String?): Map<String, String> =
        raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate { pair ->
            val name = pair.substringBefore('=')
            URLDecoder.decode(name, "UTF-8") to URLDecoder.decode(pair.substringAfter('=', ""), "UTF-8")
        }

    private fun parseLatLon(value: String?): Pair<Double, Double>? {
        val parts = value?.split(',') ?: return null
        val lat = parts.getOrNull(0)?.trim()?.toDoubleOrNull()
        val lon = parts.getOrNull(1)?.trim()?.toDoubleOrNull()
        return if (parts.size == 2 && lat != null && lon != null) lat to lon else null
    }

    private fun distanceKm(from: Pair<Double, Double>, city: City): Double {
        val dLat = Math.toRadians(city.latitude - from.first)
        val dLon = Math.toRadians(city.longitude - from.second)
        val a = sin(dLat / 2).pow(2) +
            cos(Math.toRadians(from.first)) * cos(Math.toRadians(city.latitude)) * sin(dLon / 2).pow(2)
        return 2 * EARTH_RADIUS_KM * asin(sqrt(a))
    }

    private fun readCities(file: File): List<City> =
        file.readLines().drop(1).filter { it.isNotBlank() }.map { line ->
            val f = line.split(',')
            City(
                id = f[0], asciiname = f[1], country = f[2], countryName = f[3], admin1 = f[4],
                latitude = f[5].toDouble(), longitude = f[6].toDouble(), timezone = f[7],
                population = f[8].toLong(), alternateNames = f.getOrNull(9).orEmpty().split('|').filter { it.isNotEmpty() }
            )
        }

    companion object {
        private const val PAGE_SIZE = 10
        private const val CLOSEST_COUNT = 5
        private const val IMSAK_MINUTES = 10
        private const val EARTH_RADIUS_KM = 6371.0
        private val ISO_SECONDS: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX")

        private var running: BackendStandIn? = null

        /**
         * Starts the server on 127.0.0.1 (port 0: any free port) with the data folder named by the
         * system property "sajde.stub.data", else stubs/server/data under the working directory or
         * one of its parents. Returns the base URL, ending in '/'.
         */
        @JvmStatic
        @JvmOverloads
        @Synchronized
        fun start(port: Int = 0): String {
            running?.shutdown()
            val standIn = BackendStandIn(findDataDir())
            running = standIn
            return standIn.listen(port)
        }

        @JvmStatic
        @Synchronized
        fun stop() {
            running?.shutdown()
            running = null
        }

        private fun findDataDir(): File {
            System.getProperty("sajde.stub.data")?.let { return File(it) }
            var dir: File? = File("").absoluteFile
            while (dir != null) {
                val candidate = File(dir, "stubs/server/data")
                if (candidate.isDirectory) return candidate
                dir = dir.parentFile
            }
            throw IllegalStateException("stubs/server/data not found from " + File("").absolutePath)
        }
    }
}
