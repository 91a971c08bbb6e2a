/*
 * Holds one training run as stored in the database, built either from a SQL result row or from a
 * REST model. Unlike TaskRun, it has no JSON-encoded column, so both constructors map fields
 * straight onto the primary constructor.
 */
package health.mentalis.shared.model.database.appcontent.run

import com.soywiz.klock.DateTimeTz

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.DatabaseModel
import health.mentalis.shared.model.rest.appcontent.run.TrainingRunRestModel

data class TrainingRun(
		override val id: Long = -1,
		var uuid: String?,
		var clientUuid: String,
		var trainingUuid: String,
		var startedAt: DateTimeTz,
		var lastVisitedAt: DateTimeTz,
		var resolvedAt: DateTimeTz?
) : DatabaseModel() {
	/**
	 * Columns are read by name and a missing one throws; only uuid and resolvedAt may be null.
	 */
	constructor(sqlQueryResultRow: SqlQueryResultRow) : this(
			sqlQueryResultRow.getLongNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("_id")),
			sqlQueryResultRow.getString(sqlQueryResultRow.getColumnIndexByNameOrThrow("uuid")),
			sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("clientUuid")),
			sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("trainingUuid")),
			sqlQueryResultRow.getDateTimeTzNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("startedAt")),
			sqlQueryResultRow.getDateTimeTzNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("lastVisitedAt")),
			sqlQueryResultRow.getDateTimeTz(sqlQueryResultRow.getColumnIndexByNameOrThrow("resolvedAt"))
	)
	/**
	 * The id is always -1L, the same as the default, and every other field is copied unchanged
	 * from the REST model.
	 */
	constructor(trainingRunRestModel: TrainingRunRestModel) : this(
			-1L,
			trainingRunRestModel.uuid,
			trainingRunRestModel.clientUuid,
			trainingRunRestModel.trainingUuid,
			trainingRunRestModel.startedAt,
			trainingRunRestModel.lastVisitedAt,
			trainingRunRestModel.resolvedAt
	)
}
