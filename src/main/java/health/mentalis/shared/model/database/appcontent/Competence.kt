/*
 * Maps a competence record between three forms, a database row, loose column values and a REST
 * model, and all three paths end in the primary constructor. The rating content block UUIDs are a
 * list in memory but a JSON string in storage. The companion's encode and decode helpers bridge
 * the two, which is why the row and column-value constructors need a Json instance. The REST path
 * passes no id, so it keeps the default id of -1L. The caller supplies the app content UUID there
 * instead of it being read from the REST model.
 */
package health.mentalis.shared.model.database.appcontent

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.DatabaseModel
import health.mentalis.shared.model.rest.appcontent.CompetenceRestModel
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

data class Competence(
    override val id: Long = -1L,
    var uuid: String,
    var name: String,
    var description: String,
    val introVideoContentBlockUuid: String?,
    val isNotFavorizable: Boolean,
    val isHiddenCompetence: Boolean,
    val ratingContentBlockUuids: List<String>,
    var appContentUuid: String,
): DatabaseModel() {

    /**
     * Takes the rating UUIDs as stored JSON text rather than a list and decodes them before
     * delegating; a null string becomes an empty list.
     */
    constructor(
        json: Json,
        id: Long,
        uuid: String,
        name: String,
        description: String,
        introVideoContentBlockUuid: String?,
        isNotFavorizable: Boolean,
        isHiddenCompetence: Boolean,
        ratingContentBlockUuids: String?,
        appContentUuid: String,
    ) : this(
        id = id,
        uuid = uuid,
        name = name,
        description = description,
        introVideoContentBlockUuid = introVideoContentBlockUuid,
        isNotFavorizable = isNotFavorizable,
        isHiddenCompetence = isHiddenCompetence,
        ratingContentBlockUuids = parseRatingContentBlockUuidsFromString(json, ratingContentBlockUuids),
        appContentUuid = appContentUuid,
    )

    /**
     * Reads every field by column name. Only introVideoContentBlockUuid and
     * ratingContentBlockUuids go through the nullable getString, while the rest use the not-null
     * getters. The rating text is then decoded the same way as in the column-value constructor.
     */
    constructor(json: Json, sqlQueryResultRow: SqlQueryResultRow) : this(
        id = sqlQueryResultRow.getLongNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("_id")),
        uuid = sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("uuid")),
        name = sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("name")),
        description = sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("description")),
        introVideoContentBlockUuid = sqlQueryResultRow.getString(
            sqlQueryResultRow.getColumnIndexByNameOrThrow("introVideoContentBlockUuid")
        ),
        isNotFavorizable = sqlQueryResultRow.getBooleanNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("isNotFavorizable")),
        isHiddenCompetence = sqlQueryResultRow.getBooleanNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("isHiddenCompetence")),
        ratingContentBlockUuids = sqlQueryResultRow
            .getString(sqlQueryResultRow.getColumnIndexByNameOrThrow("ratingContentBlockUuids"))
            .let { parseRatingContentBlockUuidsFromString(json, it) },
        appContentUuid = sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("appContentUuid")),
    )

    /**
     * The intro video is reduced to its uuid, which is null when the REST model has no intro
     * video.
     */
    constructor(competenceRestModel: CompetenceRestModel, appContentUuid: String) : this(
        uuid = competenceRestModel.uuid,
        name = competenceRestModel.name,
        description = competenceRestModel.description,
        introVideoContentBlockUuid = competenceRestModel.introVideo?.uuid,
        isNotFavorizable = competenceRestModel.isNotFavorizable,
        isHiddenCompetence = competenceRestModel.isHiddenCompetence,
        ratingContentBlockUuids = competenceRestModel.ratingContentBlockUuids,
        appContentUuid = appContentUuid,
    )

    companion object {
        // Encodes the list as a JSON array string, so a list of a and b becomes ["a","b"]. A null
        // list yields null rather than "[]".
        fun convertRatingContentBlockUuidsToString(
            json: Json,
            ratingContentBlockUuids: List<String>?
        ): String? = ratingContentBlockUuids?.let { json.encodeToString(ListSerializer(String.serializer()), ratingContentBlockUuids) }

        // Inverse of the encoder, except that null text decodes to an empty list, so a null list
        // does not survive a round trip. Text that is not a JSON string array makes
        // decodeFromString throw.
        fun parseRatingContentBlockUuidsFromString(
            json: Json,
            string: String?
        ): List<String> = string?.let { json.decodeFromString(ListSerializer(String.serializer()), it) }.let { it ?: listOf() }
    }

}
