/*
 * Yields result rows one by one, with null after the last.
 */
package health.mentalis.shared.database.query

interface SqlQueryResultIterator {

    fun next(): SqlQueryResultRow?

}
