/*
 * Holds one conversation message as a database-storable model that can be built from a query
 * result row or from its REST model. Both secondary constructors delegate to the primary one, so
 * every path fills the same fields.
 */
package health.mentalis.shared.model.database

import com.soywiz.klock.DateTimeTz
import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.rest.ConversationMessageRestModel

/**
 * id overrides the abstract id from DatabaseModel and defaults to -1; all other fields are mutable
 * vars.
 */
data class ConversationMessage(
    override val id: Long = -1,
    var uuid: String,
    var text: String,
    var sendTime: DateTimeTz,
    var senderUuid: String,
    var minutes: Int,
) : DatabaseModel() {

    /**
     * Reads every field by column name, including _id for id, so the order of columns in the query
     * does not matter; none of these reads uses a nullable getter.
     */
    constructor(sqlQueryResultRow: SqlQueryResultRow) : this(
        id = sqlQueryResultRow.getLongNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("_id")),
        uuid = sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("uuid")),
        text = sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("text")),
        sendTime = sqlQueryResultRow.getDateTimeTzNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("sendTime")),
        senderUuid = sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("senderUuid")),
        minutes = sqlQueryResultRow.getIntNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("minutes")),
    )

    /**
     * Copies every field except id from the REST model, so the result keeps the default id of -1.
     */
    constructor(conversationMessageRestModel: ConversationMessageRestModel) : this(
        uuid = conversationMessageRestModel.uuid,
        text = conversationMessageRestModel.text,
        sendTime = conversationMessageRestModel.sendTime,
        senderUuid = conversationMessageRestModel.senderUuid,
        minutes = conversationMessageRestModel.minutes,
    )
}
