// Stand-in for the app's REST API server (the service behind app.viewmodel.DiseaseViewModel): a
// small HTTP server on 127.0.0.1, run in the app's process, that answers the signed-in user
// (checked by the ID token the client sends, matched with the Firebase Auth stand-in's current
// user) and an admin (listed under admins/<uid>) asking for another user's kid with userId. It
// computes from the Realtime Database stand-in: the kid (user-kids/<uid>/<kidId>, birth date),
// its vaccination book (vaccination-books/<kidId>) and the shipped vaccination schedule give the
// timeline (its late date is also written on the kid) and the onboarding diseases; measures are
// kept under measures/<kidId>/<type>/<measuredAtMillis>.
// start() runs it and sets the system property bilo.api.url that DiseaseViewModel reads.
package apiserver

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.InputStreamReader
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

object ApiServer {
    const val URL_PROPERTY = "bilo.api.url"
    private val MEASURE_TYPES = listOf("height", "weight", "head")

    private var server: HttpServer? = null
    private val schedule by lazy { VaccinationSchedule.load() }

    /**
     * Starts the server once (port 0 takes a free one), sets bilo.api.url to its base URL and
     * returns it. Database reads answer on the main looper, which must keep running.
     */
    @JvmStatic
    @JvmOverloads
    @Synchronized
    fun start(port: Int = 0): String {
        val running = server ?: HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0).also {
            it.executor = Executors.newCachedThreadPool { r -> Thread(r, "api-stand-in").apply { isDaemon = true } }
            it.createContext("/") { exchange ->
                try {
                    handle(exchange)
                } finally {
                    exchange.close()
                }
            }
            it.start()
            server = it
        }
        return "http://127.0.0.1:${running.address.port}/".also { System.setProperty(URL_PROPERTY, it) }
    }

    @JvmStatic
    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }

    private class Failure(val code: Int, message: String) : Exception(message)

    private fun handle(exchange: HttpExchange) {
        try {
            val uid = caller(exchange) ?: throw Failure(401, "missing or invalid ID token")
            val parts = exchange.requestURI.path.trim('/').split('/')
            if (parts.size < 3 || parts[0] != "kids") throw Failure(404, "no such call")
            val kidId = parts[1]
            val userId = query(exchange)["userId"].orEmpty()
            val owner = when {
                userId.isBlank() || userId == uid -> uid
                read("admins/$uid") != null -> userId
                else -> throw Failure(403, "admins only")
            }
            val kid = read("user-kids/$owner/$kidId") as? Map<*, *> ?: throw Failure(404, "kid not found")
            val birthDate = (kid["birthDate"] as? Number)?.toLong() ?: 0L
            val today = LocalDate.now(ZoneOffset.UTC)
            val method = exchange.requestMethod
            val answer: JsonElement = when {
                method == "GET" && parts.size == 3 && parts[2] == "timeline" -> {
                    @Suppress("UNCHECKED_CAST")
                    val book = read("vaccination-books/$kidId") as? Map<String, Any?> ?: emptyMap()
                    schedule.timeline(birthDate, book, today).also {
                        write("user-kids/$owner/$kidId/lateDate", schedule.epochSeconds(it["lateDate"].asString))
                    }
                }
                method == "GET" && parts.size == 3 && parts[2] == "onboarding-diseases" ->
                    schedule.onboardingDiseases(birthDate, today)
                method == "GET" && parts.size == 3 && parts[2] == "measures" -> measures(kidId)
                method == "POST" && parts.size == 4 && parts[2] == "measures" && parts[3] in MEASURE_TYPES -> {
                    val measure = InputStreamReader(exchange.requestBody, Charsets.UTF_8).use { JsonParser.parseReader(it).asJsonObject }
                    val millis = measure["measuredAtMillis"].asLong
                    write("measures/$kidId/${parts[3]}/$millis", mapOf(
                        "measuredAtMillis" to millis,
                        "value" to measure["value"].asDouble,
                        "unit" to (measure["unit"]?.asString ?: "")
                    ))
                    JsonObject().apply { add("measure", measure) }
                }
                method == "DELETE" && parts.size == 5 && parts[2] == "measures" && parts[3] in MEASURE_TYPES -> {
                    write("measures/$kidId/${parts[3]}/${parts[4].toLong()}", null)
                    measures(kidId)
                }
                else -> throw Failure(404, "no such call")
            }
            send(exchange, 200, Gson().toJson(answer), "application/json")
        } catch (e: Failure) {
            send(exchange, e.code, e.message.orEmpty(), "text/plain")
        } catch (e: Exception) {
            send(exchange, 500, e.toString(), "text/plain")
        }
    }

    /** The uid of the signed-in user whose current ID token the request carries, else null. */
    private fun caller(exchange: HttpExchange): String? {
        val sent = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ") ?: return null
        val user = FirebaseAuth.getInstance().currentUser ?: return null
        return if (user.getIdToken(false).result.token == sent) user.uid else null
    }

    /** The kid's measures as MeasuresResponse: each type's list by date. */
    private fun measures(kidId: String): JsonObject {
        val stored = read("measures/$kidId") as? Map<*, *>
        val gson = Gson()
        return JsonObject().apply {
            add("measures", JsonObject().apply {
                for (type in MEASURE_TYPES) {
                    val list = (stored?.get(type) as? Map<*, *>)?.values.orEmpty()
                        .sortedBy { ((it as Map<*, *>)["measuredAtMillis"] as Number).toLong() }
                    add(type, JsonArray().apply { list.forEach { add(gson.toJsonTree(it)) } })
                }
            })
        }
    }

    private fun query(exchange: HttpExchange): Map<String, String> =
        exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }

    /** A value of the database stand-in, read as the app reads it (the answer comes on the main looper). */
    private fun read(path: String): Any? {
        val latch = CountDownLatch(1)
        var value: Any? = null
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                value = snapshot.value
                latch.countDown()
            }

            override fun onCancelled(error: DatabaseError) {
                latch.countDown()
            }
        })
        if (!latch.await(30, TimeUnit.SECONDS)) throw Failure(504, "database read timed out")
        return value
    }

    /** Writes to the database stand-in; a refused write answers an error, as the server would. */
    private fun write(path: String, value: Any?) {
        val task = FirebaseDatabase.getInstance().getReference(path).setValue(value)
        task.exception?.let { throw Failure(500, "database write failed: ${it.message}") }
    }

    private fun send(exchange: HttpExchange, code: Int, body: String, type: String) {
        val bytes = body.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.set("Content-Type", "$type; charset=utf-8")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}
