/*
 * Holds one task run as stored in the database, with its content block states kept in memory as a
 * map from string keys to ContentBlockRun. It can be built from a SQL result row, from a REST
 * model plus a training run client uuid, or directly. The row and REST constructors both go
 * through the json-taking constructor, which decodes the states from JSON text; the companion
 * encodes them back to JSON text with the same serializer.
 */
package health.mentalis.shared.model.database.appcontent.run

import com.soywiz.klock.DateTimeTz

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.DatabaseModel
import health.mentalis.shared.model.rest.appcontent.run.TaskRunRestModel

import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

data class TaskRun(
		override val id: Long = -1L,
		var uuid: String?,
		var clientUuid: String,
		var taskUuid: String,
		var contentBlockInstanceStates: Map<String, ContentBlockRun>?,
		var trainingRunClientUuid: String,
		var firstVisitedAt: DateTimeTz,
		var lastVisitedAt: DateTimeTz,
		var resolvedAt: DateTimeTz?
) : DatabaseModel() {
	companion object {
		/**
		 * A null map gives null instead of JSON text; otherwise the map is written as a JSON
		 * object keyed by the map's string keys.
		 */
		fun convertContentBlockInstanceStatesToString(json: Json, contentBlockInstanceStates: Map<String, ContentBlockRun>?): String? {
			return contentBlockInstanceStates?.let {
				json.encodeToString(MapSerializer(String.serializer(), ContentBlockRun.serializer()), it)
			}
		}

		/**
		 * This is the inverse of the encoder: null text gives a null map, and text that is not a
		 * valid map of ContentBlockRun makes decodeFromString throw.
		 */
		fun parseContentBlockInstanceStatesFromString(json: Json, string: String?): Map<String, ContentBlockRun>? {
			return string?.let {
				json.decodeFromString(MapSerializer(String.serializer(), ContentBlockRun.serializer()), it)
			}
		}
	}

	/**
	 * This constructor takes the states as raw JSON text, so the row and REST constructors share
	 * one decoding path before reaching the primary constructor.
	 */
	constructor(
			json: Json,
			id: Long,
			uuid: String?,
			clientUuid: String,
			taskUuid: String,
			contentBlockInstanceStates: String?,
			trainingRunClientUuid: String,
			firstVisitedAt: DateTimeTz,
			lastVisitedAt: DateTimeTz,
			resolvedAt: DateTimeTz?
	) : this(
			id,
			uuid,
			clientUuid,
			taskUuid,
			parseContentBlockInstanceStatesFromString(json, contentBlockInstanceStates),
			trainingRunClientUuid,
			firstVisitedAt,
			lastVisitedAt,
			resolvedAt
	)

	/**
	 * Each column is looked up by name and a missing column throws; uuid,
	 * contentBlockInstanceStates and resolvedAt use nullable getters, while the other columns must
	 * be non-null.
	 */
	constructor(json: Json, sqlQueryResultRow: SqlQueryResultRow) : this(
			json,
			sqlQueryResultRow.getLongNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("_id")),
			sqlQueryResultRow.getString(sqlQueryResultRow.getColumnIndexByNameOrThrow("uuid")),
			sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("clientUuid")),
			sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("taskUuid")),
			sqlQueryResultRow.getString(sqlQueryResultRow.getColumnIndexByNameOrThrow("contentBlockInstanceStates")),
			sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("trainingRunClientUuid")),
			sqlQueryResultRow.getDateTimeTzNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("firstVisitedAt")),
			sqlQueryResultRow.getDateTimeTzNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("lastVisitedAt")),
			sqlQueryResultRow.getDateTimeTz(sqlQueryResultRow.getColumnIndexByNameOrThrow("resolvedAt"))
	)

	/**
	 * The id is always -1L here, and trainingRunClientUuid comes from the caller rather than from
	 * the REST model; the model's states arrive as text and are parsed in the next constructor.
	 */
	constructor(json: Json, taskRunRestModel: TaskRunRestModel, trainingRunClientUuid: String) : this(
			json,
			-1L,
			taskRunRestModel.uuid,
			taskRunRestModel.clientUuid,
			taskRunRestModel.taskUuid,
			taskRunRestModel.contentBlockInstanceStates,
			trainingRunClientUuid,
			taskRunRestModel.firstVisitedAt,
			taskRunRestModel.lastVisitedAt,
			taskRunRestModel.resolvedAt
	)
}
