/*
 * Holds a query's rows, read through the iterator, and is released with close.
 */
package health.mentalis.shared.database.query

interface SqlQueryResult {

    fun <Type> getUnique(factory: (SqlQueryResultRow) -> Type): Type?

    fun <Type> getList(factory: (SqlQueryResultRow) -> Type): List<Type>

    val iterator: SqlQueryResultIterator

    fun close()

}
