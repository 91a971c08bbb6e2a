/*
 * Stores the link between an input list's uuid and a training's uuid. It is built either from a
 * query result row or from a REST model plus the training uuid.
 */
package health.mentalis.shared.model.database.appcontent.list

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.DatabaseModel
import health.mentalis.shared.model.rest.appcontent.list.InputListDefinitionRestModel

/**
 * The REST constructor leaves id at its default of -1. Only the row constructor reads a real id.
 */
data class InputListDefinition (

    override val id: Long = -1,

    val uuid: String,
    val trainingUuid: String
) : DatabaseModel() {

    /**
     * Columns are looked up by name, so the order of columns in the query does not matter.
     */
    @Suppress("unused")
    constructor(sqlQueryResultRow: SqlQueryResultRow) : this(
        sqlQueryResultRow.getLongNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("_id")),
        sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("uuid")),
        sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("trainingUuid"))
    )


    /**
     * The training uuid comes from the caller. Only the uuid field is taken from the REST model.
     */
    constructor(
        inputListDefinitionRestModel: InputListDefinitionRestModel,
        trainingUuid: String
    ) : this(
        uuid = inputListDefinitionRestModel.uuid,
        trainingUuid = trainingUuid
    )

}
