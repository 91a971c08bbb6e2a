/*
 * AppContent holds one language's app configuration: the introductory video and trainings, eight
 * lists of training UUIDs tied to situations such as abstinence, craving or inactivity, a weekly
 * cap on new weighted training suggestions, and two feature flags. Instances come from three
 * places, all ending in the primary constructor. A database row is read column by column and
 * handed to the string-taking constructor, which decodes each stored JSON text into a list. A REST
 * model is copied field by field with no decoding. The companion's two helpers are inverses,
 * turning a UUID list into JSON array text and back.
 */
package health.mentalis.shared.model.database.appcontent

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.DatabaseModel
import health.mentalis.shared.model.rest.appcontent.AppContentRestModel
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * Primary constructor holding the decoded lists. The id defaults to -1L, which is what every
 * instance built from the REST model carries, because that constructor passes no id; instances
 * read from a row carry the row's _id instead.
 */
data class AppContent(
    override val id: Long = -1L,
    val uuid: String,
    val language: String,
    val introVideoContentBlockUuid: String?,
    val initialTrainingUuid: String?,
    val therapyPlanTrainingUuids: List<String>,
    val notAbstinentYesterdayAndTodayTrainingUuids: List<String>,
    val notAbstinentYesterdayButAbstinentTodayTrainingUuids: List<String>,
    val highCravingButAbstinentTrainingUuids: List<String>,
    val motivationWhenInactiveTrainingUuids: List<String>,
    val motivationAfterTimePeriodTrainingUuids: List<String>,
    val accomplishRiskSituationsTrainingUuids: List<String>,
    val preventRelapsesTrainingUuids: List<String>,
    val maximumNumberOfNewWeightedTrainingSuggestionsPerWeek: Int?,
    val isChatModuleEnabled: Boolean,
    val isGamificationDeactivated: Boolean
): DatabaseModel() {

    /**
     * Takes the eight training lists as raw JSON text and decodes each one with
     * parseTrainingUuidsFromString before delegating; all other arguments pass through unchanged.
     * For example, the text ["a","b"] becomes listOf("a", "b") and "[]" becomes an empty list. If
     * any one of the eight strings is malformed, the decode throws and no object is built, so a
     * single bad column fails the whole row.
     */
    constructor(
        json: Json,
        id: Long,
        uuid: String,
        language: String,
        introVideoContentBlockUuid: String?,
        initialTrainingUuid: String?,
        therapyPlanTrainingUuids: String,
        notAbstinentYesterdayAndTodayTrainingUuids: String,
        notAbstinentYesterdayButAbstinentTodayTrainingUuids: String,
        highCravingButAbstinentTrainingUuids: String,
        motivationWhenInactiveTrainingUuids: String,
        motivationAfterTimePeriodTrainingUuids: String,
        accomplishRiskSituationsTrainingUuids: String,
        preventRelapsesTrainingUuids: String,
        maximumNumberOfNewWeightedTrainingSuggestionsPerWeek: Int?,
        isChatModuleEnabled: Boolean,
        isGamificationDeactivated: Boolean
    ): this(
        id = id,
        uuid = uuid,
        language = language,
        introVideoContentBlockUuid = introVideoContentBlockUuid,
        initialTrainingUuid = initialTrainingUuid,
        therapyPlanTrainingUuids = parseTrainingUuidsFromString(json, therapyPlanTrainingUuids),
        notAbstinentYesterdayAndTodayTrainingUuids = parseTrainingUuidsFromString(json, notAbstinentYesterdayAndTodayTrainingUuids),
        notAbstinentYesterdayButAbstinentTodayTrainingUuids = parseTrainingUuidsFromString(json, notAbstinentYesterdayButAbstinentTodayTrainingUuids),
        highCravingButAbstinentTrainingUuids = parseTrainingUuidsFromString(json, highCravingButAbstinentTrainingUuids),
        motivationWhenInactiveTrainingUuids = parseTrainingUuidsFromString(json, motivationWhenInactiveTrainingUuids),
        motivationAfterTimePeriodTrainingUuids = parseTrainingUuidsFromString(json, motivationAfterTimePeriodTrainingUuids),
        accomplishRiskSituationsTrainingUuids = parseTrainingUuidsFromString(json, accomplishRiskSituationsTrainingUuids),
        preventRelapsesTrainingUuids = parseTrainingUuidsFromString(json, preventRelapsesTrainingUuids),
        maximumNumberOfNewWeightedTrainingSuggestionsPerWeek = maximumNumberOfNewWeightedTrainingSuggestionsPerWeek,
        isChatModuleEnabled = isChatModuleEnabled,
        isGamificationDeactivated = isGamificationDeactivated
    )

    /**
     * Looks up every column by name with getColumnIndexByNameOrThrow, so column order in the query
     * does not matter, but a missing column stops construction. The eight list columns are read as
     * non-null strings and decoded by the constructor above. introVideoContentBlockUuid,
     * initialTrainingUuid and maximumNumberOfNewWeightedTrainingSuggestionsPerWeek are read with
     * getString and getInt, which match their nullable types.
     */
    constructor(json: Json, sqlQueryResultRow: SqlQueryResultRow): this(
        json = json,
        id = sqlQueryResultRow.getLongNotNull(
            sqlQueryResultRow.getColumnIndexByNameOrThrow("_id")
        ),
        uuid = sqlQueryResultRow.getStringNotNull(
            sqlQueryResultRow.getColumnIndexByNameOrThrow("uuid")
        ),
        language = sqlQueryResultRow.getStringNotNull(
            sqlQueryResultRow.getColumnIndexByNameOrThrow("language")
        ),
        introVideoContentBlockUuid = sqlQueryResultRow.getString(
            sqlQueryResultRow.getColumnIndexByNameOrThrow("introVideoContentBlockUuid")
        ),
        initialTrainingUuid = sqlQueryResultRow.getString(
            sqlQueryResultRow.getColumnIndexByNameOrThrow("initialTrainingUuid")
        ),
        therapyPlanTrainingUuids = sqlQueryResultRow.getStringNotNull(
            sqlQueryResultRow.getColumnIndexByNameOrThrow("therapyPlanTrainingUuids")
        ),
        notAbstinentYesterdayAndTodayTrainingUuids = sqlQueryResultRow.getStringNotNull(
            sqlQueryResultRow.getColumnIndexByNameOrThrow(
                "notAbstinentYesterdayAndTodayTrainingUuids"
            )
        ),
        notAbstinentYesterdayButAbstinentTodayTrainingUuids = sqlQueryResultRow.getStringNotNull(
            sqlQueryResultRow.getColumnIndexByNameOrThrow(
                "notAbstinentYesterdayButAbstinentTodayTrainingUuids"
            )
        ),
        highCravingButAbstinentTrainingUuids = sqlQueryResultRow.getStringNotNull(
            sqlQueryResultRow.getColumnIndexByNameOrThrow("highCravingButAbstinentTrainingUuids")
        ),
        motivationWhenInactiveTrainingUuids = sqlQueryResultRow.getStringNotNull(
            sqlQueryResultRow.getColumnIndexByNameOrThrow("motivationWhenInactiveTrainingUuids")
        ),
        motivationAfterTimePeriodTrainingUuids = sqlQueryResultRow.getStringNotNull(
            sqlQueryResultRow.getColumnIndexByNameOrThrow("motivationAfterTimePeriodTrainingUuids")
        ),
        accomplishRiskSituationsTrainingUuids = sqlQueryResultRow.getStringNotNull(
            sqlQueryResultRow.getColumnIndexByNameOrThrow("accomplishRiskSituationsTrainingUuids")
        ),
        preventRelapsesTrainingUuids = sqlQueryResultRow.getStringNotNull(
            sqlQueryResultRow.getColumnIndexByNameOrThrow("preventRelapsesTrainingUuids")
        ),
        maximumNumberOfNewWeightedTrainingSuggestionsPerWeek = sqlQueryResultRow.getInt(
            sqlQueryResultRow.getColumnIndexByNameOrThrow(
                "maximumNumberOfNewWeightedTrainingSuggestionsPerWeek"
            )
        ),
        isChatModuleEnabled = sqlQueryResultRow.getBooleanNotNull(
            sqlQueryResultRow.getColumnIndexByNameOrThrow("isChatModuleEnabled")
        ),
        isGamificationDeactivated = sqlQueryResultRow.getBooleanNotNull(
            sqlQueryResultRow.getColumnIndexByNameOrThrow("isGamificationDeactivated")
        )
    )

    /**
     * Copies the REST model without passing an id, so the result keeps the default -1L. Of the
     * intro video, only its uuid is kept, and it is null whenever introVideo is null. The training
     * lists are already lists here, so no JSON decoding takes place on this path.
     */
    constructor(
        appContentRestModel: AppContentRestModel
    ): this(
        uuid = appContentRestModel.uuid,
        language = appContentRestModel.language,
        introVideoContentBlockUuid = appContentRestModel.introVideo?.uuid,
        initialTrainingUuid = appContentRestModel.initialTrainingUuid,
        therapyPlanTrainingUuids = appContentRestModel.therapyPlanTrainingUuids,
        notAbstinentYesterdayAndTodayTrainingUuids = appContentRestModel
            .notAbstinentYesterdayAndTodayTrainingUuids,
        notAbstinentYesterdayButAbstinentTodayTrainingUuids = appContentRestModel
            .notAbstinentYesterdayButAbstinentTodayTrainingUuids,
        highCravingButAbstinentTrainingUuids = appContentRestModel
            .highCravingButAbstinentTrainingUuids,
        motivationWhenInactiveTrainingUuids = appContentRestModel
            .motivationWhenInactiveTrainingUuids,
        motivationAfterTimePeriodTrainingUuids = appContentRestModel
            .motivationAfterTimePeriodTrainingUuids,
        accomplishRiskSituationsTrainingUuids = appContentRestModel
            .accomplishRiskSituationsTrainingUuids,
        preventRelapsesTrainingUuids = appContentRestModel.preventRelapsesTrainingUuids,
        maximumNumberOfNewWeightedTrainingSuggestionsPerWeek = appContentRestModel
            .maximumNumberOfNewWeightedTrainingSuggestionsPerWeek,
        isChatModuleEnabled = appContentRestModel.isChatModuleEnabled,
        isGamificationDeactivated = appContentRestModel.isGamificationDeactivated
    )

    /**
     * Both helpers take the Json instance from the caller. Encoding and decoding with the same
     * configuration keeps stored text readable by the row constructor.
     */
    companion object {
        // Training UUID lists are stored in the database as JSON arrays of strings.
        fun convertTrainingUuidsToString(json: Json, trainingUuids: List<String>): String {
            // Produces JSON array text, for example listOf("a", "b") gives ["a","b"] and an empty
            // list gives []. Passing the result to parseTrainingUuidsFromString yields an equal
            // list.
            return json.encodeToString(ListSerializer(String.serializer()), trainingUuids)
        }

        // Used by the string-taking constructor for every list column.
        fun parseTrainingUuidsFromString(json: Json, string: String): List<String> {
            // Expects a JSON array whose elements are all strings. Malformed text or an array
            // holding non-string elements makes kotlinx.serialization throw a
            // SerializationException instead of returning a partial list.
            return json.decodeFromString(ListSerializer(String.serializer()), string)
        }
    }
}
