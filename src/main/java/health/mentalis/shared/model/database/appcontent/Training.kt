/*
 * Converts a training between a database row, a REST model and this data class, which links it to
 * a competence through competenceUuid and to other trainings through predecessorUuids and
 * successorUuid. The row constructor reads columns by name. It decodes predecessorUuids with a
 * kotlinx.serialization list-of-strings serializer and reads successorUuid through the only
 * nullable getter here, so that field may be null. The REST constructor takes orderIndex and
 * competenceUuid from the caller and leaves id at -1.
 */
package health.mentalis.shared.model.database.appcontent

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.DatabaseModel
import health.mentalis.shared.model.rest.appcontent.TrainingRestModel
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

/**
 * predecessorUuids and successorUuid are val while most other fields are var, so changing these
 * links on a training requires copy().
 */
data class Training(
    override val id: Long = -1,
    var uuid: String,
    var name: String,
    var description: String,
    var orderIndex: Int,
    val predecessorUuids: List<String>,
    val successorUuid: String?,
    var isBaseTraining: Boolean,
    var competenceUuid: String
) : DatabaseModel() {

    /**
     * Each column index is found by name, so column order in the query does not matter; only
     * successorUuid is read without a NotNull getter.
     */
    constructor(sqlQueryResultRow: SqlQueryResultRow) : this(
        id = sqlQueryResultRow.getLongNotNull(
            sqlQueryResultRow.getColumnIndexByNameOrThrow("_id")
        ),
        uuid = sqlQueryResultRow.getStringNotNull(
            sqlQueryResultRow.getColumnIndexByNameOrThrow("uuid")
        ),
        name = sqlQueryResultRow.getStringNotNull(
            sqlQueryResultRow.getColumnIndexByNameOrThrow("name")
        ),
        description = sqlQueryResultRow.getStringNotNull(
            sqlQueryResultRow.getColumnIndexByNameOrThrow("description")
        ),
        orderIndex = sqlQueryResultRow.getIntNotNull(
            sqlQueryResultRow.getColumnIndexByNameOrThrow("orderIndex")
        ),
        predecessorUuids = sqlQueryResultRow.getObjectNotNull(
            sqlQueryResultRow.getColumnIndexByNameOrThrow("predecessorUuids"),
            ListSerializer(String.serializer())
        ),
        successorUuid = sqlQueryResultRow.getString(
            sqlQueryResultRow.getColumnIndexByNameOrThrow("successorUuid")
        ),
        isBaseTraining = sqlQueryResultRow.getBooleanNotNull(
            sqlQueryResultRow.getColumnIndexByNameOrThrow("isBaseTraining")
        ),
        competenceUuid = sqlQueryResultRow.getStringNotNull(
            sqlQueryResultRow.getColumnIndexByNameOrThrow("competenceUuid")
        )
    )

    /**
     * The predecessor list and nullable successor are passed on from the REST model as they are,
     * while id keeps its default of -1.
     */
    constructor(trainingRestModel: TrainingRestModel, orderIndex: Int, competenceUuid: String) : this(
        uuid = trainingRestModel.uuid,
        name = trainingRestModel.name,
        description = trainingRestModel.description,
        orderIndex = orderIndex,
        predecessorUuids = trainingRestModel.predecessorUuids,
        successorUuid = trainingRestModel.successorUuid,
        isBaseTraining = trainingRestModel.isBaseTraining,
        competenceUuid = competenceUuid
    )
}
