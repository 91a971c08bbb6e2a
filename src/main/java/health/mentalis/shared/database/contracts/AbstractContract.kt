/*
 * Base for per-table contracts. Subclasses give the table, the columns and the row conversion
 * without the id. This class adds the _id column in front of both the names and the values, so
 * columnNames and getColumnValues line up position by position.
 */
package health.mentalis.shared.database.contracts

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.model.database.DatabaseModel
import health.mentalis.shared.util.servicelocator.ServiceLocator
import kotlinx.serialization.json.Json

abstract class AbstractContract<ModelType : DatabaseModel>(
    serviceLocator: ServiceLocator
) : Contract<ModelType> {
    /**
     * Available to subclasses and resolved lazily from the service locator.
     */
    protected val json: Json by serviceLocator.get()

    override val columnNames: List<String>
        get() = mutableListOf(COLUMN_NAME_ID).apply {
            addAll(columnNamesExcludingIdColumn)
        }.toList()

    // An id of 0 or less means the row is not stored yet, so the database assigns one
    override fun getColumnValues(entity: ModelType): Array<Any?> = arrayOf<Any?>(
        if (entity.id > 0L) entity.id else null,
        *getColumnValuesExcludingIdColumn(entity)
    )

    companion object {
        const val COLUMN_NAME_ID = "_id"
    }
}
