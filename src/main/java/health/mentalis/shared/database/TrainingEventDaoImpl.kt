/*
 * Queries and inserts TrainingEvent rows through a TrainingEventContract. The two list queries
 * build their SQL text at run time. They add a WHERE or LIMIT clause only when the matching
 * argument is given, and they pass exactly as many bind arguments as the text has placeholders.
 * Both sort by comparableDatetime(timestamp).
 */
package health.mentalis.shared.database

import health.mentalis.shared.util.servicelocator.get

import com.soywiz.klock.DateTimeTz

import health.mentalis.shared.database.contracts.TrainingEventContract
import health.mentalis.shared.model.database.algorithm.TrainingEvent
import health.mentalis.shared.util.servicelocator.ServiceLocator

class TrainingEventDaoImpl(serviceLocator: ServiceLocator) :
    AbstractDao(serviceLocator), TrainingEventDao {
    private val contract: TrainingEventContract by serviceLocator.get()

    // --------------------------------------------------------------------------------------------
    // Get
    // --------------------------------------------------------------------------------------------
    override fun getByUuid(uuid: String): TrainingEvent {
        return databaseConnection.getNotNull(
            contract,
            "SELECT * FROM TrainingEvent WHERE uuid =?",
            uuid
        )
    }

    override fun getTrainingEvents(
        orderByTimestampDesc: Boolean,
        limit: Int?,
        trainingUuid: String?
    ): List<TrainingEvent> {
        // Example: orderByTimestampDesc = true, limit = 5 and trainingUuid = null give ORDER BY
        // ... DESC LIMIT 5 with no WHERE and no bind arguments, that is, the five newest events.
        val order = if (orderByTimestampDesc) "DESC" else "ASC"
        // limit is an Int spliced into the SQL text rather than bound; null leaves the clause
        // empty, and all matching rows come back.
        val limitClause = if (limit != null) "LIMIT $limit" else ""
        val whereClause = if (trainingUuid != null) "WHERE trainingUuid = ?" else ""
        // The spread passes trainingUuid only when whereClause holds its placeholder, which keeps
        // the placeholder and argument counts equal.
        return databaseConnection.getListNotNull(
            contract,
            """
                SELECT
                    *
                FROM
                    TrainingEvent
                $whereClause
                ORDER BY
                    comparableDatetime(timestamp) $order
                $limitClause
            """.trimIndent(),
            *(if (trainingUuid != null) arrayOf<Any?>(trainingUuid) else arrayOf())
        )
    }

    override fun getTrainingEventsForUpload(lastTrainingEventUploadTimestamp: DateTimeTz?): List<TrainingEvent> {
        // The comparison is strict, so an event whose timestamp equals the last upload timestamp
        // is not returned again. With null, every event is returned, oldest first.
        val (whereClause, args) = if (lastTrainingEventUploadTimestamp != null) {
            "WHERE comparableDatetime(timestamp) > comparableDatetime(?)" to arrayOf<Any>(
                lastTrainingEventUploadTimestamp
            )
        } else {
            "" to arrayOf<Any>()
        }
        return databaseConnection.getListNotNull(
            contract,
            """
                SELECT
                    *
                FROM
                    TrainingEvent trainingEvent
                $whereClause
                ORDER BY
                    comparableDatetime(timestamp) ASC
            """.trimIndent(),
            *args
        )
    }

    // --------------------------------------------------------------------------------------------
    // Insert
    // --------------------------------------------------------------------------------------------
    override fun insert(trainingEvent: TrainingEvent) {
        databaseConnection.insert(contract, trainingEvent)
    }

    override fun insertList(trainingEvents: List<TrainingEvent>) {
        databaseConnection.insertList(contract, trainingEvents)
    }
}
