/*
 * Exception raised when a query result row has no column of the requested name.
 */
package health.mentalis.shared.database.exceptions

class ColumnNameNotFoundException(
    columnName: String
) : RuntimeException("A column with the name '$columnName' does not exist.")
