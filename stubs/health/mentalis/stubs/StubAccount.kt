// Stand-in backend (stubs/): the in-memory state of one participant.
package health.mentalis.stubs

import kotlinx.serialization.json.JsonObject
import java.time.OffsetDateTime

/**
 * In-memory state of one participant of the stand-in backend: the login, the participant record
 * (ParticipantRestModel shape) and everything the app uploads or the coach set up for them.
 * JSON objects are kept as the app sends them; the server only fills in what a real backend assigns.
 */
class StubAccount(
    val email: String,
    var password: String,
    /** How many sessions may be open at once; a further login is refused with 409 (null = no limit). */
    val maxSessions: Int?,
    var participant: JsonObject,
) {
    val uuid: String get() = StubJson.string(participant, "uuid")

    val appPreferences = LinkedHashMap<String, JsonObject>()
    var favorites: List<JsonObject> = emptyList()
    val abstinenceCounterEntries = LinkedHashMap<String, JsonObject>()
    val trainingRuns = LinkedHashMap<String, JsonObject>()
    val trainingEvents = LinkedHashMap<String, JsonObject>()
    val statisticEvents = LinkedHashMap<String, JsonObject>()
    /** Server uuids handed out for the client uuids of uploaded rows, so a re-upload keeps its uuid. */
    val serverUuids = HashMap<String, String>()

    /** Appointment templates; an optional `repeatEveryDays` key makes one a series. */
    var appointments: List<JsonObject> = emptyList()
    /** Messages of the conversation "default", oldest first. */
    val messages = mutableListOf<JsonObject>()

    /** The participant's own emergency contacts (owner PARTICIPANT) by uuid. */
    val emergencyContacts = LinkedHashMap<String, JsonObject>()
    var emergencyContactsModified: OffsetDateTime = StubTime.now()

    val followUpTreatments = LinkedHashMap<String, JsonObject>()
    var followUpTreatmentsModified: OffsetDateTime = StubTime.now()

    /** Uploaded answer files by participant item property client uuid: mime type and bytes. */
    val files = HashMap<String, Pair<String, ByteArray>>()
}
