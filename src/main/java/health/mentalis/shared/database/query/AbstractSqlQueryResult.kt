/*
 * Turns the rows from the iterator into one value or a list through a caller's factory. The result
 * is closed afterwards even when the factory or the check throws.
 */
package health.mentalis.shared.database.query

abstract class AbstractSqlQueryResult : SqlQueryResult {

    /**
     * Returns null when there are no rows. After building from the first row it reads one more
     * row, and if one exists it throws instead of returning.
     */
    override fun <Type> getUnique(factory: (SqlQueryResultRow) -> Type): Type? {
        return try {
            iterator.run {
                next()?.let { resultRow ->
                    val result = factory(resultRow)
                    if (next() != null) {
                        throw RuntimeException("result of the sql query is not unique")
                    }

                    result
                }
            }
        } finally {
            close()
        }
    }

    /**
     * Rows are mapped in iterator order. The list is only returned after close has run.
     */
    override fun <Type> getList(factory: (SqlQueryResultRow) -> Type): List<Type> {
        val result = mutableListOf<Type>()
        try {
            iterate { resultRow ->
                result.add(factory(resultRow))
            }
        } finally {
            close()
        }
        return result
    }

    private fun iterate(
        iterate: (SqlQueryResultRow) -> Unit
    ) {
        val iterator = iterator
        // Stops at the first null from next, so no row after a null is ever read.
        do {
            val resultRow = iterator.next()
            if (resultRow != null) {
                iterate(resultRow)
            }
        } while (resultRow != null)
    }

}
