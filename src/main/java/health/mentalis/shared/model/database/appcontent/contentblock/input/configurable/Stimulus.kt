package health.mentalis.shared.model.database.appcontent.contentblock.input.configurable

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.DatabaseModel
import health.mentalis.shared.model.rest.appcontent.contentblock.StimulusRestModel

/**
 * A model that represents a stimulus for a stimuli game.
 *
 * @property id A numeric identification for database operation purposes.
 * @property uuid A textual identification for synchronizing with the REST API.
 * @property text A textual representation.
 * @property isPositive This value decides the behaviour of this stimulus.
 * @property fixedOrderGroup The value used to order the stimuli fixedly.
 * @property fixedOrderGroupIndex The value used to order the stimuli fixedly within a `fixedOrderGroup`.
 * @property matchingGroup The value used to pair matching stimuli.
 * This model should belong to a [StimuliGameInputConfig] with the given [stimuliGameInputConfigUuid].
 */
data class Stimulus(
    override val id: Long = -1,
    val uuid: String,
    val text: String?,
    val isPositive: Boolean,
    val fixedOrderGroup: Int?,
    val fixedOrderGroupIndex: Int?,
    val matchingGroup: Int?,
    val stimuliGameInputConfigUuid: String,
) : DatabaseModel() {

    /**
     * Builds a stimulus from a query row whose columns are looked up by name, so column order
     * doesn't matter, but the arguments are positional and must follow the primary constructor's
     * order. The id comes from the "_id" column. The NotNull getters are used for the four
     * properties that can't be null. text and the three group columns use plain getters, matching
     * their nullable types.
     */
    constructor(sqlQueryResultRow: SqlQueryResultRow) :
        this(
            sqlQueryResultRow.getLongNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("_id")),
            sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("uuid")),
            sqlQueryResultRow.getString(sqlQueryResultRow.getColumnIndexByNameOrThrow("text")),
            sqlQueryResultRow.getBooleanNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("isPositive")),
            sqlQueryResultRow.getInt(sqlQueryResultRow.getColumnIndexByNameOrThrow("fixedOrderGroup")),
            sqlQueryResultRow.getInt(sqlQueryResultRow.getColumnIndexByNameOrThrow("fixedOrderGroupIndex")),
            sqlQueryResultRow.getInt(sqlQueryResultRow.getColumnIndexByNameOrThrow("matchingGroup")),
            sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("stimuliGameInputConfigUuid")),
        )

    // The id is left at its default value.
    constructor(stimulusRestModel: StimulusRestModel, stimuliGameInputConfigUuid: String) :
        this(
            uuid = stimulusRestModel.uuid,
            text = stimulusRestModel.text,
            isPositive = stimulusRestModel.isPositive,
            fixedOrderGroup = stimulusRestModel.fixedOrderGroup,
            fixedOrderGroupIndex = stimulusRestModel.fixedOrderGroupIndex,
            matchingGroup = stimulusRestModel.matchingGroup,
            stimuliGameInputConfigUuid = stimuliGameInputConfigUuid,
        )
}
