// Stand-in backend (stubs/): the HTTP server, its routes and handlers.
package health.mentalis.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import java.io.File
import java.net.InetSocketAddress
import java.time.OffsetDateTime
import java.time.temporal.ChronoUnit
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * A small working stand-in of the app's REST backend (the real one can't be had here), written from the app's
 * REST clients (`shared/rest/clients`) and models (`shared/model/rest`): it answers the endpoints the app calls
 * under `<baseUrl>` = `http://127.0.0.1:<port>/api`, the form of `AppConfig.apiBasePath`.
 *
 * Participants, app content, system emergency contacts, appointments, coach messages and follow-up treatments
 * are loaded from [dataFile] at [start]; everything else lives in memory: sessions with bearer tokens issued at
 * `POST /sessions/` (401 without a valid one), uploads stored and read back, the conditional GET with
 * `X-Mt-If-Modified-Since` (304) / `X-Mt-Last-Modified`, and the 400/401/404/409 answers the app handles.
 */
class StubServer(private val dataFile: File, private val port: Int = 0) {

    private val lock = Any()
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    private val accounts = mutableListOf<StubAccount>()
    private val sessions = LinkedHashMap<String, StubSession>()
    private val passwordResetTokens = HashMap<String, StubAccount>()
    private val appVersions = HashMap<String, JsonObject>()
    private var appContent: JsonObject = JsonObject(emptyMap())
    private var appContentModified: OffsetDateTime = StubTime.now()
    private var systemEmergencyContacts: List<JsonObject> = emptyList()
    private var systemEmergencyContactsModified: OffsetDateTime = StubTime.now()

    /** The API base URL to give the app as its `apiBasePath`, e.g. `http://127.0.0.1:8080/api`. */
    val baseUrl: String
        get() = "http://127.0.0.1:${checkNotNull(server) { "server not started" }.address.port}$API_BASE_PATH"

    /** Loads the data file and starts serving on 127.0.0.1:[port] (0 = any free port). */
    fun start(): StubServer {
        load(StubJson.parseObject(dataFile.readText()))
        val httpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        httpServer.createContext("/") { handle(it) }
        executor = Executors.newCachedThreadPool().also { httpServer.executor = it }
        httpServer.start()
        server = httpServer
        return this
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
    }

    /** The token of the last password-reset mail "sent" to [email] (the mail itself can't be had here), or null. */
    fun passwordResetToken(email: String): String? = synchronized(lock) {
        passwordResetTokens.entries.lastOrNull { it.value.email.equals(email, ignoreCase = true) }?.key
    }

    private fun load(data: JsonObject) {
        val now = StubTime.now()
        appContent = data["appContent"]?.jsonObject ?: throw IllegalArgumentException("data file lacks appContent")
        appContentModified = now
        data["appVersions"]?.jsonObject?.forEach { (id, version) -> appVersions[id] = version.jsonObject }
        systemEmergencyContacts = data["emergencyContacts"]?.jsonArray?.map { it.jsonObject } ?: emptyList()
        systemEmergencyContactsModified = now
        data["participants"]?.jsonArray?.forEach { element ->
            val entry = element.jsonObject
            val account = StubAccount(
                email = StubJson.string(entry, "email"),
                password = StubJson.string(entry, "password"),
                maxSessions = (entry["maxSessions"] as? JsonPrimitive)?.intOrNull,
                participant = entry["participant"]?.jsonObject ?: throw IllegalArgumentException("participant missing"),
            )
            account.appointments = entry["appointments"]?.jsonArray?.map { it.jsonObject } ?: emptyList()
            entry["messages"]?.jsonArray?.forEach { account.messages += it.jsonObject }
            entry["followUpTreatments"]?.jsonArray?.forEach {
                account.followUpTreatments[StubJson.string(it.jsonObject, "uuid")] = it.jsonObject
            }
            accounts += account
        }
    }

    private fun handle(exchange: HttpExchange) {
        try {
            val request = StubRequest(exchange, API_BASE_PATH)
            synchronized(lock) { route(request) }
        } catch (e: StubHttpError) {
            sendJson(exchange, buildJsonObject { put("code", e.code); put("message", e.message) }, e.status)
        } catch (e: Exception) {
            System.err.println("stub server: ${exchange.requestMethod} ${exchange.requestURI} failed: $e")
            sendJson(exchange, buildJsonObject { put("code", "INTERNAL"); put("message", e.toString()) }, 500)
        } finally {
            exchange.close()
        }
    }

    private fun route(r: StubRequest) {
        val s = r.segments
        val m = r.method
        when {
            s == listOf("sessions") && m == "POST" -> createSession(r)
            s == listOf("sessions", "push-token") && m == "POST" -> {
                session(r).pushToken = r.bodyText
                sendEmpty(r)
            }
            s.size == 2 && s[0] == "sessions" && m == "DELETE" -> deleteSession(r, s[1])
            s.size == 2 && s[0] == "app-versions" && m == "GET" ->
                sendJson(r.exchange, appVersions[s[1]] ?: throw StubHttpError(404, "NOT_FOUND", "unknown application ${s[1]}"))
            s == listOf("statistics") && m == "POST" -> account(r).let { a ->
                upsertByClientUuid(a, a.statisticEvents, StubJson.parseObjectList(r.bodyText)); sendEmpty(r)
            }
            s.firstOrNull() == "participants" -> routeParticipants(r, s.drop(1), m)
            else -> throw StubHttpError(404, "NOT_FOUND", "no endpoint $m /${s.joinToString("/")}")
        }
    }

    private fun routeParticipants(r: StubRequest, s: List<String>, m: String) {
        // the two password-reset calls are the only ones here sent without a token
        if (s.size >= 2 && s[0] == "users" && s[1] == "reset-password" && m == "POST") {
            if (s.size == 2) requestPasswordReset(r) else setPasswordByToken(r, s[2])
            return
        }
        val a = account(r)
        when {
            s == listOf("participants", "self") && m == "GET" -> sendJson(r.exchange, a.participant)
            s.size == 3 && s[0] == "participants" && s[2] == "profile" && m == "PUT" -> updateProfile(r, a, s[1])
            s.size == 3 && s[0] == "participants" && s[2] == "password" && m == "PUT" -> changePassword(r, a, s[1])
            s == listOf("app-contents") && m == "GET" -> sendConditional(r, appContentModified) { appContent }
            s == listOf("app-preferences") && m == "GET" -> sendJson(r.exchange, JsonArray(a.appPreferences.values.toList()))
            s == listOf("app-preferences") && m == "POST" -> {
                StubJson.parseObjectList(r.bodyText).forEach { a.appPreferences[StubJson.string(it, "key")] = it }
                sendEmpty(r)
            }
            s == listOf("favorites") && m == "GET" -> sendJson(r.exchange, JsonArray(a.favorites))
            s == listOf("favorites") && m == "POST" -> {
                // the app always sends its complete list
                a.favorites = StubJson.parseObjectList(r.bodyText).onEach { StubJson.string(it, "trainingUuid") }
                sendEmpty(r)
            }
            s == listOf("abstinence-counter-entries") && m == "GET" ->
                sendJson(r.exchange, JsonArray(a.abstinenceCounterEntries.values.toList()))
            s == listOf("abstinence-counter-entries") && m == "POST" -> {
                upsertByClientUuid(a, a.abstinenceCounterEntries, StubJson.parseObjectList(r.bodyText)); sendEmpty(r)
            }
            s == listOf("training-runs") && m == "GET" -> sendJson(r.exchange, JsonArray(a.trainingRuns.values.toList()))
            s == listOf("training-events") && m == "GET" -> sendJson(r.exchange, JsonArray(a.trainingEvents.values.toList()))
            s == listOf("training-runs-and-events") && m == "POST" -> uploadTrainingRunsAndEvents(r, a)
            s == listOf("appointments") && m == "GET" -> sendJson(r.exchange, JsonArray(upcomingAppointments(a)))
            s.size == 3 && s[0] == "conversations" && s[2] == "messages" -> {
                if (s[1] != DEFAULT_CONVERSATION) throw StubHttpError(404, "NOT_FOUND", "unknown conversation ${s[1]}")
                when (m) {
                    "GET" -> sendJson(r.exchange, JsonArray(messagesAfter(a, r.query["lastUuid"])))
                    "POST" -> addMessage(r, a)
                    else -> throw StubHttpError(405, "METHOD_NOT_ALLOWED", m)
                }
            }
            s == listOf("emergency-contacts") && m == "GET" ->
                sendConditional(r, maxOf(systemEmergencyContactsModified, a.emergencyContactsModified)) {
                    JsonArray(systemEmergencyContacts + a.emergencyContacts.values)
                }
            s == listOf("emergency-contacts") && m == "POST" -> createEmergencyContact(r, a)
            s.size == 2 && s[0] == "emergency-contacts" && m == "PUT" -> updateEmergencyContact(r, a, s[1])
            s.size == 2 && s[0] == "emergency-contacts" && m == "DELETE" -> {
                a.emergencyContacts.remove(s[1]) ?: throw StubHttpError(404, "NOT_FOUND", "no emergency contact ${s[1]}")
                a.emergencyContactsModified = StubTime.now()
                sendEmpty(r)
            }
            s == listOf("follow-up-treatments") && m == "GET" ->
                sendConditional(r, a.followUpTreatmentsModified) { JsonArray(a.followUpTreatments.values.toList()) }
            s.size == 3 && s[0] == "follow-up-treatments" && s[2] == "step" && m == "POST" -> setFollowUpStep(r, a, s[1])
            s == listOf("participant-item-properties", "file") && m == "POST" -> uploadFile(r, a)
            s == listOf("participant-item-properties", "file") && m == "GET" -> {
                val file = a.files[r.param("participantItemPropertyClientUuid")]
                    ?: throw StubHttpError(404, "NOT_FOUND", "no file for that participant item property")
                sendBytes(r.exchange, file.second, file.first)
            }
            else -> throw StubHttpError(404, "NOT_FOUND", "no endpoint $m /participants/${s.joinToString("/")}")
        }
    }

    // --- sessions and account ---

    private fun createSession(r: StubRequest) {
        val form = r.formFields()
        if (form["grant_type"] != "password") throw StubHttpError(400, "UNSUPPORTED_GRANT_TYPE", "grant_type must be password")
        val email = form["username"] ?: ""
        val account = accounts.firstOrNull { it.email.equals(email.trim(), ignoreCase = true) && it.password == form["password"] }
            ?: throw StubHttpError(401, "INVALID_CREDENTIALS", "wrong e-mail or password")
        val open = sessions.values.count { it.account === account }
        if (account.maxSessions != null && open >= account.maxSessions) {
            val project = account.participant["project"]?.jsonObject
            throw StubHttpError(409, "ALREADY_LOGGED_IN", project?.let { StubJson.stringOrNull(it, "supportEmail") } ?: "")
        }
        val session = StubSession(UUID.randomUUID().toString(), UUID.randomUUID().toString() + UUID.randomUUID(), account)
        sessions[session.accessToken] = session
        sendJson(r.exchange, buildJsonObject {
            put("uuid", session.uuid); put("access_token", session.accessToken); put("userUuid", account.uuid)
        })
    }

    private fun deleteSession(r: StubRequest, sessionUuid: String) {
        val account = account(r)
        val session = sessions.values.firstOrNull { it.uuid == sessionUuid && it.account === account }
            ?: throw StubHttpError(404, "NOT_FOUND", "no session $sessionUuid")
        sessions.remove(session.accessToken)
        sendEmpty(r)
    }

    private fun session(r: StubRequest): StubSession {
        // The scheme must be exactly "Bearer ", whereas HTTP treats authentication scheme names
        // case-insensitively.
        val token = r.header("Authorization")?.takeIf { it.startsWith("Bearer ") }?.removePrefix("Bearer ")?.trim()
        return token?.let { sessions[it] } ?: throw StubHttpError(401, "UNAUTHORIZED", "missing or invalid bearer token")
    }

    private fun account(r: StubRequest): StubAccount = session(r).account

    private fun ownAccount(a: StubAccount, participantUuid: String) {
        if (participantUuid != a.uuid) throw StubHttpError(404, "NOT_FOUND", "no participant $participantUuid")
    }

    private fun updateProfile(r: StubRequest, a: StubAccount, participantUuid: String) {
        ownAccount(a, participantUuid)
        val username = r.query["username"]
        val avatar = r.query["avatar"]
        if (username != null && username.isBlank()) throw StubHttpError(400, "INVALID_USERNAME", "username is empty")
        if (avatar != null && !AVATAR.matches(avatar)) throw StubHttpError(400, "INVALID_AVATAR", "unknown avatar $avatar")
        a.participant = StubJson.with(
            a.participant,
            *listOfNotNull(username?.let { "username" to JsonPrimitive(it) }, avatar?.let { "avatar" to JsonPrimitive(it) }).toTypedArray()
        )
        sendJson(r.exchange, a.participant)
    }

    private fun changePassword(r: StubRequest, a: StubAccount, participantUuid: String) {
        ownAccount(a, participantUuid)
        if (r.field("currentPassword") != a.password) throw StubHttpError(401, "WRONG_PASSWORD", "current password is wrong")
        a.password = validNewPassword(r.field("newPassword"))
        sendEmpty(r)
    }

    private fun requestPasswordReset(r: StubRequest) {
        val email = r.param("email").trim()
        // an unknown address gets the same answer, so the call tells nothing about who takes part
        accounts.firstOrNull { it.email.equals(email, ignoreCase = true) }?.let { account ->
            val token = UUID.randomUUID().toString().replace("-", "")
            passwordResetTokens[token] = account
            println("stub server: password reset mail to ${account.email}: token $token")
        }
        sendEmpty(r)
    }

    private fun setPasswordByToken(r: StubRequest, token: String) {
        val account = passwordResetTokens[token] ?: throw StubHttpError(404, "NOT_FOUND", "unknown or used reset token")
        account.password = validNewPassword(r.field("password"))
        passwordResetTokens.remove(token)
        sendEmpty(r)
    }

    private fun validNewPassword(password: String): String {
        if (password.length < MIN_PASSWORD_LENGTH) throw StubHttpError(400, "INVALID_PASSWORD", "password needs $MIN_PASSWORD_LENGTH characters")
        return password
    }

    // --- uploads ---

    /** Stores [rows] by their clientUuid (a re-upload replaces the row), filling in server uuids. */
    private fun upsertByClientUuid(a: StubAccount, store: MutableMap<String, JsonObject>, rows: List<JsonObject>) {
        rows.forEach { row -> store[StubJson.string(row, "clientUuid")] = assignServerUuids(a, row) as JsonObject }
    }

    /** Gives every object with a clientUuid and a null uuid (runs, task runs, lists, items, properties) its server uuid. */
    private fun assignServerUuids(a: StubAccount, element: JsonElement): JsonElement = when (element) {
        is JsonArray -> JsonArray(element.map { assignServerUuids(a, it) })
        is JsonObject -> {
            val children = JsonObject(element.mapValues { assignServerUuids(a, it.value) })
            val clientUuid = StubJson.stringOrNull(element, "clientUuid")
            if (clientUuid != null && element.containsKey("uuid") && element["uuid"] is JsonNull) {
                StubJson.with(children, "uuid" to JsonPrimitive(a.serverUuids.getOrPut(clientUuid) { UUID.randomUUID().toString() }))
            } else children
        }
        else -> element
    }

    private fun uploadTrainingRunsAndEvents(r: StubRequest, a: StubAccount) {
        val parts = MultipartParser.parse(r.header("Content-Type"), r.body).associateBy { it.name }
        val runs = parts["trainingRuns"] ?: throw StubHttpError(400, "MISSING_PART", "part trainingRuns is required")
        val events = parts["trainingEvents"] ?: throw StubHttpError(400, "MISSING_PART", "part trainingEvents is required")
        val runRows = StubJson.parseObjectList(runs.text).onEach { StubJson.string(it, "trainingUuid") }
        val eventRows = StubJson.parseObjectList(events.text).onEach { StubJson.string(it, "action") }
        upsertByClientUuid(a, a.trainingRuns, runRows)
        upsertByClientUuid(a, a.trainingEvents, eventRows)
        sendEmpty(r)
    }

    private fun uploadFile(r: StubRequest, a: StubAccount) {
        val clientUuid = r.param("participantItemPropertyClientUuid")
        val file = MultipartParser.parse(r.header("Content-Type"), r.body).firstOrNull { it.name == "file" }
            ?: throw StubHttpError(400, "MISSING_PART", "part file is required")
        a.files[clientUuid] = (file.contentType ?: "application/octet-stream") to file.bytes
        sendEmpty(r)
    }

    // --- coach, emergency and follow-up ---

    /** The appointments that have not ended yet, soonest first; a series (`repeatEveryDays`) yields its next one. */
    private fun upcomingAppointments(a: StubAccount): List<JsonObject> {
        val now = StubTime.now()
        return a.appointments.mapNotNull { appointment ->
            var start = StubTime.parse(StubJson.string(appointment, "startTime"))
            var end = StubTime.parse(StubJson.string(appointment, "endTime"))
            val every = (appointment["repeatEveryDays"] as? JsonPrimitive)?.intOrNull?.takeIf { it > 0 }
            var occurrence = 0L
            if (every != null && !end.isAfter(now)) {
                occurrence = ChronoUnit.DAYS.between(end, now) / every + 1
                start = start.plusDays(occurrence * every)
                end = end.plusDays(occurrence * every)
            }
            if (!end.isAfter(now)) return@mapNotNull null
            val uuid = StubJson.string(appointment, "uuid").let { if (occurrence > 0) "$it-$occurrence" else it }
            StubJson.with(
                StubJson.without(appointment, "repeatEveryDays"),
                "uuid" to JsonPrimitive(uuid),
                "startTime" to JsonPrimitive(StubTime.format(start)),
                "endTime" to JsonPrimitive(StubTime.format(end)),
            ) to start
        }.sortedBy { it.second }.map { it.first }
    }

    /** The messages after the one with [lastUuid]; all of them when it is null or unknown. */
    private fun messagesAfter(a: StubAccount, lastUuid: String?): List<JsonObject> {
        val index = a.messages.indexOfFirst { StubJson.stringOrNull(it, "uuid") == lastUuid }
        return if (lastUuid == null || index < 0) a.messages.toList() else a.messages.drop(index + 1)
    }

    private fun addMessage(r: StubRequest, a: StubAccount) {
        val posted = StubJson.parseObject(r.bodyText)
        val text = StubJson.string(posted, "text")
        if (text.isBlank()) throw StubHttpError(400, "EMPTY_MESSAGE", "message text is empty")
        a.messages += buildJsonObject {
            put("uuid", UUID.randomUUID().toString())
            put("text", text)
            put("sendTime", StubTime.format(StubTime.now()))
            put("senderUuid", a.uuid)
            put("minutes", (posted["minutes"] as? JsonPrimitive)?.intOrNull ?: 0)
        }
        sendEmpty(r)
    }

    private fun createEmergencyContact(r: StubRequest, a: StubAccount) {
        val posted = StubJson.parseObject(r.bodyText)
        val now = StubTime.now()
        val contact = buildJsonObject {
            put("uuid", UUID.randomUUID().toString())
            put("name", requiredText(posted, "name"))
            put("phoneNumber", requiredText(posted, "phoneNumber"))
            put("owner", "PARTICIPANT")
            put("createdAt", StubJson.stringOrNull(posted, "createdAt")?.let { StubTime.format(StubTime.parse(it)) } ?: StubTime.format(now))
            put("updatedAt", JsonNull)
        }
        a.emergencyContacts[StubJson.string(contact, "uuid")] = contact
        a.emergencyContactsModified = now
        sendJson(r.exchange, contact)
    }

    private fun updateEmergencyContact(r: StubRequest, a: StubAccount, uuid: String) {
        val contact = a.emergencyContacts[uuid] ?: throw StubHttpError(404, "NOT_FOUND", "no emergency contact $uuid")
        val posted = StubJson.parseObject(r.bodyText)
        val now = StubTime.now()
        val updated = StubJson.with(
            contact,
            "name" to JsonPrimitive(requiredText(posted, "name")),
            "phoneNumber" to JsonPrimitive(requiredText(posted, "phoneNumber")),
            "updatedAt" to JsonPrimitive(StubTime.format(now)),
        )
        a.emergencyContacts[uuid] = updated
        a.emergencyContactsModified = now
        sendJson(r.exchange, updated)
    }

    private fun requiredText(obj: JsonObject, key: String): String =
        StubJson.string(obj, key).also { if (it.isBlank()) throw StubHttpError(400, "EMPTY_FIELD", "'$key' is empty") }

    private fun setFollowUpStep(r: StubRequest, a: StubAccount, uuid: String) {
        val treatment = a.followUpTreatments[uuid] ?: throw StubHttpError(404, "NOT_FOUND", "no follow-up treatment $uuid")
        val type = r.param("type").also { if (it !in FOLLOW_UP_STEP_TYPES) throw StubHttpError(400, "INVALID_TYPE", "unknown step type $it") }
        val checked = JsonPrimitive(r.param("checked")).booleanOrNull ?: throw StubHttpError(400, "INVALID_CHECKED", "checked must be true or false")
        val now = StubTime.now()
        val steps = treatment["steps"]?.jsonArray?.map { it.jsonObject } ?: emptyList()
        val step = buildJsonObject {
            put("uuid", steps.firstOrNull { StubJson.stringOrNull(it, "type") == type }?.let { StubJson.string(it, "uuid") } ?: UUID.randomUUID().toString())
            put("type", type)
            put("executingUserUuid", a.uuid)
            put("executedAt", StubTime.format(now))
            put("checked", checked)
        }
        val newSteps = if (steps.any { StubJson.stringOrNull(it, "type") == type }) {
            steps.map { if (StubJson.stringOrNull(it, "type") == type) step else it }
        } else steps + step
        val updated = StubJson.with(treatment, "steps" to JsonArray(newSteps), "updatedAt" to JsonPrimitive(StubTime.format(now)))
        a.followUpTreatments[uuid] = updated
        a.followUpTreatmentsModified = now
        sendJson(r.exchange, updated)
    }

    // --- answers ---

    /** The app's conditional GET: 304 when nothing changed since `X-Mt-If-Modified-Since`, else 200 with `X-Mt-Last-Modified`. */
    private fun sendConditional(r: StubRequest, lastModified: OffsetDateTime, body: () -> JsonElement) {
        val since = r.header("X-Mt-If-Modified-Since")?.let { StubTime.parse(it) }
        if (since != null && !lastModified.isAfter(since)) {
            r.exchange.sendResponseHeaders(304, -1)
            return
        }
        r.exchange.responseHeaders.set("X-Mt-Last-Modified", StubTime.format(lastModified))
        sendJson(r.exchange, body())
    }

    private fun sendJson(exchange: HttpExchange, element: JsonElement, status: Int = 200) {
        sendBytes(exchange, element.toString().toByteArray(Charsets.UTF_8), "application/json; charset=UTF-8", status)
    }

    private fun sendBytes(exchange: HttpExchange, bytes: ByteArray, contentType: String, status: Int = 200) {
        exchange.responseHeaders.set("Content-Type", contentType)
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }

    /** 204 for the calls whose answer the app ignores. */
    private fun sendEmpty(r: StubRequest) {
        r.exchange.sendResponseHeaders(204, -1)
    }

    companion object {
        /** The path the API lives under, as in the app's `apiBasePath` (`https://…/api`). */
        const val API_BASE_PATH = "/api"
        private const val DEFAULT_CONVERSATION = "default"
        private const val MIN_PASSWORD_LENGTH = 8
        private val AVATAR = Regex("AVATAR_([1-9]|1[0-2])")
        private val FOLLOW_UP_STEP_TYPES =
            setOf("SelectedInstitution", "FirstContact", "ArrangedMeeting", "AttendedFirstAppointment", "AppropriateMeasureStarted")

        /** Starts the stand-in: `StubServer [port [data file]]` (defaults 8080 and stubs/data.json); runs until killed. */
        @JvmStatic
        fun main(args: Array<String>) {
            val port = args.getOrNull(0)?.toInt() ?: 8080
            val data = File(args.getOrNull(1) ?: "stubs/data.json")
            val server = StubServer(data, port).start()
            println("stub server: serving ${server.baseUrl} with data from ${data.path}")
        }
    }
}
