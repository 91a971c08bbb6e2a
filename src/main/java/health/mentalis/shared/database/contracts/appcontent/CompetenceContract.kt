/*
 * Maps Competence entities to and from rows of the Competence table. Values are written in the
 * order of columnNamesExcludingIdColumn, and rows are turned back into entities by the Competence
 * constructor. The list of rating content block uuids does not fit a column as it is, so it is
 * flattened to one string through the inherited json instance and rebuilt from it on read.
 */
package health.mentalis.shared.database.contracts.appcontent

import health.mentalis.shared.database.contracts.AbstractContract
import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.appcontent.Competence
import health.mentalis.shared.util.servicelocator.ServiceLocator

class CompetenceContract(
    serviceLocator: ServiceLocator
) : AbstractContract<Competence>(serviceLocator) {
    companion object {
        const val TABLE_NAME = "Competence"

        const val COLUMN_NAME_UUID = "uuid"
        const val COLUMN_NAME_NAME = "name"
        const val COLUMN_NAME_DESCRIPTION = "description"
        const val COLUMN_NAME_INTRO_VIDEO_CONTENT_BLOCK_UUID = "introVideoContentBlockUuid"
        /**
         * Stored in an INTEGER column, as is isHiddenCompetence, so these boolean fields travel as
         * numbers in the database.
         */
        const val COLUMN_NAME_IS_NOT_FAVORIZABLE = "isNotFavorizable"
        const val COLUMN_NAME_IS_HIDDEN_COMPETENCE = "isHiddenCompetence"
        /**
         * A single TEXT column holding the whole uuid list as a string made by
         * convertRatingContentBlockUuidsToString; it is NOT NULL, so an empty list must still
         * produce a string.
         */
        const val COLUMN_NAME_RATING_CONTENT_BLOCK_UUIDS = "ratingContentBlockUuids"
        const val COLUMN_NAME_APP_CONTENT_UUID = "appContentUuid"
    }

    /**
     * Rebuilt on each access; must stay in step, position by position, with the array in
     * getColumnValuesExcludingIdColumn.
     */
    override val columnNamesExcludingIdColumn: List<String> get() =
        listOf(
            COLUMN_NAME_UUID,
            COLUMN_NAME_NAME,
            COLUMN_NAME_DESCRIPTION,
            COLUMN_NAME_INTRO_VIDEO_CONTENT_BLOCK_UUID,
            COLUMN_NAME_IS_NOT_FAVORIZABLE,
            COLUMN_NAME_IS_HIDDEN_COMPETENCE,
            COLUMN_NAME_RATING_CONTENT_BLOCK_UUIDS,
            COLUMN_NAME_APP_CONTENT_UUID,
        )

    /**
     * The seventh value is the converted string, not the list itself, matching the seventh column
     * ratingContentBlockUuids.
     */
    override fun getColumnValuesExcludingIdColumn(entity: Competence): Array<Any?> =
        arrayOf(
            entity.uuid,
            entity.name,
            entity.description,
            entity.introVideoContentBlockUuid,
            entity.isNotFavorizable,
            entity.isHiddenCompetence,
            Competence.convertRatingContentBlockUuidsToString(json, entity.ratingContentBlockUuids),
            entity.appContentUuid,
        )

    /**
     * The constructor reads the row on its own and gets json so it can decode the rating uuid
     * string back into a list.
     */
    override fun convertSqlQueryResultRowToEntity(sqlQueryResultRow: SqlQueryResultRow): Competence =
        Competence(
            json = json,
            sqlQueryResultRow = sqlQueryResultRow,
        )

    /**
     * uuid is UNIQUE, so a second insert with the same uuid fails on the constraint;
     * introVideoContentBlockUuid is the only nullable column.
     */
    override val createTableSqlStatement: String get() =
        """
        |CREATE TABLE IF NOT EXISTS $TABLE_NAME (
        |    _id INTEGER PRIMARY KEY NOT NULL,
        |    $COLUMN_NAME_UUID TEXT UNIQUE NOT NULL,
        |    $COLUMN_NAME_NAME TEXT NOT NULL,
        |    $COLUMN_NAME_DESCRIPTION TEXT NOT NULL,
        |    $COLUMN_NAME_INTRO_VIDEO_CONTENT_BLOCK_UUID TEXT,
        |    $COLUMN_NAME_IS_NOT_FAVORIZABLE INTEGER NOT NULL,
        |    $COLUMN_NAME_IS_HIDDEN_COMPETENCE INTEGER NOT NULL,
        |    $COLUMN_NAME_RATING_CONTENT_BLOCK_UUIDS TEXT NOT NULL,
        |    $COLUMN_NAME_APP_CONTENT_UUID TEXT NOT NULL
        |)
        """.trimMargin()

    override val tableName: String get() = TABLE_NAME
}
