/*
 * Represents one stored app preference as a key, an optional value, a local-only flag and an
 * increment counter. It is built either from a database row or from a REST model.
 */
package health.mentalis.shared.model.database

import health.mentalis.shared.database.AppPreferences
import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.rest.AppPreferenceRestModel

data class AppPreference(
    override val id: Long = -1L,
    var key: String,
    var value: String?,
    var localOnly: Boolean,
    var increment: Long
) : DatabaseModel() {
    // Constructor to create a AppPreference from SqlQueryResultRow.
    constructor(sqlQueryResultRow: SqlQueryResultRow) : this(
        sqlQueryResultRow.getLongNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("_id")),
        sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("key")),
        sqlQueryResultRow.getString(sqlQueryResultRow.getColumnIndexByNameOrThrow("value")),
        sqlQueryResultRow.getBooleanNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("localOnly")),
        sqlQueryResultRow.getLongNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("increment"))
    )

    /**
     * Unlike the row constructor, this one does not receive localOnly but derives it from the key
     * through AppPreferences. Increment starts at 0 and id keeps its -1 default.
     */
    constructor(appPreferenceRestModel: AppPreferenceRestModel) : this(
        key = appPreferenceRestModel.key,
        value = appPreferenceRestModel.value,
        localOnly = AppPreferences.isAppPreferenceLocalOnly(appPreferenceRestModel.key),
        increment = 0
    )
}
