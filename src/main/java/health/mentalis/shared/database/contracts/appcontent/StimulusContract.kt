/*
 * Maps Stimulus entities to rows of the Stimulus table and back, for AbstractContract. Values are
 * written in the order of columnNamesExcludingIdColumn, and rows are read by handing them whole to
 * the Stimulus constructor. createTableSqlStatement declares the matching columns beside the _id
 * key.
 */
package health.mentalis.shared.database.contracts.appcontent

import health.mentalis.shared.database.contracts.AbstractContract
import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.Stimulus
import health.mentalis.shared.util.servicelocator.ServiceLocator

internal class StimulusContract(serviceLocator: ServiceLocator) : AbstractContract<Stimulus>(serviceLocator) {
    companion object {
        const val TABLE_NAME = "Stimulus"

        const val COLUMN_NAME_UUID = "uuid"
        const val COLUMN_NAME_TEXT = "text"
        const val COLUMN_NAME_IS_POSITIVE = "isPositive"
        const val COLUMN_NAME_FIXED_ORDER_GROUP = "fixedOrderGroup"
        const val COLUMN_NAME_FIXED_ORDER_GROUP_INDEX = "fixedOrderGroupIndex"
        const val COLUMN_NAME_MATCHING_GROUP = "matchingGroup"
        const val COLUMN_NAME_STIMULI_GAME_INPUT_CONFIG_UUID = "stimuliGameInputConfigUuid"
    }

    override val tableName get() = TABLE_NAME

    /**
     * Keep this list in the same order as getColumnValuesExcludingIdColumn, because each value
     * pairs with the column name at its position.
     */
    override val columnNamesExcludingIdColumn: List<String> get() = listOf(
        COLUMN_NAME_UUID,
        COLUMN_NAME_TEXT,
        COLUMN_NAME_IS_POSITIVE,
        COLUMN_NAME_FIXED_ORDER_GROUP,
        COLUMN_NAME_FIXED_ORDER_GROUP_INDEX,
        COLUMN_NAME_MATCHING_GROUP,
        COLUMN_NAME_STIMULI_GAME_INPUT_CONFIG_UUID,
    )

    override fun getColumnValuesExcludingIdColumn(entity: Stimulus): Array<Any?> = arrayOf(
        entity.uuid,
        entity.text,
        entity.isPositive,
        entity.fixedOrderGroup,
        entity.fixedOrderGroupIndex,
        entity.matchingGroup,
        entity.stimuliGameInputConfigUuid,
    )

    /**
     * The whole row goes to the Stimulus constructor, which pulls the individual fields out
     * itself.
     */
    override fun convertSqlQueryResultRowToEntity(sqlQueryResultRow: SqlQueryResultRow): Stimulus = Stimulus(sqlQueryResultRow)

    /**
     * uuid is the only UNIQUE column. text, fixedOrderGroup, fixedOrderGroupIndex and
     * matchingGroup may be NULL, so a stimulus can be stored without any grouping. IF NOT EXISTS
     * leaves an existing table untouched.
     */
    override val createTableSqlStatement: String get() = """
            CREATE TABLE IF NOT EXISTS $TABLE_NAME (
                _id INTEGER PRIMARY KEY NOT NULL,
                $COLUMN_NAME_UUID TEXT UNIQUE NOT NULL,
                $COLUMN_NAME_TEXT TEXT,
                $COLUMN_NAME_IS_POSITIVE INTEGER NOT NULL,
                $COLUMN_NAME_FIXED_ORDER_GROUP INTEGER,
                $COLUMN_NAME_FIXED_ORDER_GROUP_INDEX INTEGER,
                $COLUMN_NAME_MATCHING_GROUP INTEGER,
                $COLUMN_NAME_STIMULI_GAME_INPUT_CONFIG_UUID TEXT NOT NULL
            )
        """.trimIndent()
}
