/*
 * Stores chat messages in the ConversationMessage table and answers ordering and unread questions
 * by send time. Every sort and time comparison wraps sendTime in the comparableDatetime SQL
 * function, so ordering goes through that function rather than the raw column text. The unread
 * count combines two sources: the last-read message uuid per conversation, kept as a
 * string-to-string map in app preferences, and that message's send time looked up here.
 */
package health.mentalis.shared.database

import health.mentalis.shared.database.contracts.ConversationMessageContract
import health.mentalis.shared.model.database.ConversationMessage
import health.mentalis.shared.util.servicelocator.ServiceLocator

import kotlinx.serialization.builtins.serializer

class ConversationMessageDaoImpl(
    serviceLocator: ServiceLocator
) : AbstractDao(serviceLocator), ConversationMessageDao {
    private val appPreferenceDao by serviceLocator.get(AppPreferenceDao::class)
    private val contract by serviceLocator.get(ConversationMessageContract::class)

    /**
     * Returns the whole message history oldest first.
     */
    override fun getMessages(): List<ConversationMessage> {
        val query = """
            SELECT
                *
            FROM
                ConversationMessage
            ORDER BY
                comparableDatetime(${ConversationMessage::sendTime.name}) ASC
        """.trimIndent()

        return databaseConnection.getListNotNull(contract, query)
    }

    override fun insertConversationMessages(conversationMessages: List<ConversationMessage>) =
        databaseConnection.insertList(
            contract,
            conversationMessages
        )

    override fun getConversationMessageByUuid(uuid: String): ConversationMessage? {
        val query = """
            SELECT
                *
            FROM
                ConversationMessage
            WHERE
                uuid=?
        """.trimIndent()

        return databaseConnection.get(
            contract,
            query,
            uuid
        )
    }

    /**
     * Finds the last read message uuid for the conversation in the chat_last_read_message
     * preference map, looks up that message's send time, and counts rows sent strictly later. For
     * example, if the map holds conversation c to message m sent at T, a message also sent at T is
     * not counted. The conversationUuid only selects the map entry; neither count query filters by
     * it.
     */
    override fun getNumberOfUnreadMessages(conversationUuid: String): Int {
        val lastRead =
            appPreferenceDao.getMap(
                "chat_last_read_message",
                String.serializer(),
                String.serializer()
            )

        // A missing map, a missing entry, or a uuid with no stored message each leave timestamp
        // null.
        val latestReadId = lastRead?.get(conversationUuid)
        val timestamp = latestReadId?.let { latestId ->
            getConversationMessageByUuid(latestId)?.sendTime
        }

        // Without a known last read message every message counts as unread
        return timestamp?.let { databaseConnection.getIntNotNull(
            """
            |SELECT
            |    COUNT(*)
            |FROM
            |    ConversationMessage
            |WHERE
            |    comparableDatetime(${ConversationMessage::sendTime.name}) > comparableDatetime(?)
            """.trimMargin(),
            timestamp
        )
        } ?: databaseConnection.getIntNotNull(
            """
                |SELECT
                |    COUNT(*)
                |FROM
                |    ConversationMessage
                """.trimMargin()
        )
    }

    /**
     * Sorts by send time descending and keeps one row; an empty table yields no row.
     */
    override fun getLatestMessage(): ConversationMessage? {
        val query = """
            SELECT
                *
            FROM
                ConversationMessage
            ORDER BY
                comparableDatetime(${ConversationMessage::sendTime.name}) DESC
            LIMIT 1
        """.trimIndent()

        return databaseConnection.get(
            contract,
            query
        )
    }
}
