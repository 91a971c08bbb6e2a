/*
 * Maps ConversationMessage entities to and from the ConversationMessage table for
 * AbstractContract. It supplies the table name, an ordered list of column names, a value array in
 * that same order, a converter from a query row back to an entity, and the CREATE statement. A new
 * field has to be added in four places that stay in step: the companion constant, the column list,
 * the value array and the CREATE statement.
 */
package health.mentalis.shared.database.contracts

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.ConversationMessage
import health.mentalis.shared.util.servicelocator.ServiceLocator

class ConversationMessageContract(serviceLocator: ServiceLocator) : AbstractContract<ConversationMessage>(serviceLocator) {
    override val tableName: String get() {
        return TABLE_NAME
    }

    override val columnNamesExcludingIdColumn: List<String> get() {
        return listOf(
            COLUMN_NAME_UUID,
            COLUMN_NAME_TEXT,
            COLUMN_NAME_SEND_TIME,
            COLUMN_NAME_SENDER_UUID,
            COLUMN_NAME_MINUTES
        )
    }

    /**
     * Builds the values in the same order as columnNamesExcludingIdColumn (uuid, text, sendTime,
     * senderUuid, minutes), so index n in both refers to the same field; _id is in neither.
     */
    override fun getColumnValuesExcludingIdColumn(entity: ConversationMessage): Array<Any?> {
        return arrayOf(
            entity.uuid,
            entity.text,
            entity.sendTime,
            entity.senderUuid,
            entity.minutes
        )
    }

    override fun convertSqlQueryResultRowToEntity(sqlQueryResultRow: SqlQueryResultRow): ConversationMessage {
        return ConversationMessage(sqlQueryResultRow)
    }

    override val createTableSqlStatement: String get() {
        // Every column is NOT NULL and none is UNIQUE, so two rows may share a uuid; minutes is
        // the only INTEGER column besides _id.
        return """CREATE TABLE IF NOT EXISTS $TABLE_NAME (
    _id INTEGER PRIMARY KEY NOT NULL,
    $COLUMN_NAME_UUID TEXT NOT NULL,
    $COLUMN_NAME_TEXT TEXT NOT NULL,
    $COLUMN_NAME_SEND_TIME TEXT NOT NULL,
    $COLUMN_NAME_SENDER_UUID TEXT NOT NULL,
    $COLUMN_NAME_MINUTES INTEGER NOT NULL
)""".trimIndent()
    }

    companion object {
        const val TABLE_NAME = "ConversationMessage"
        const val COLUMN_NAME_UUID = "uuid"
        const val COLUMN_NAME_TEXT = "text"
        const val COLUMN_NAME_SEND_TIME = "sendTime"
        const val COLUMN_NAME_SENDER_UUID = "senderUuid"
        const val COLUMN_NAME_MINUTES = "minutes"
    }
}
