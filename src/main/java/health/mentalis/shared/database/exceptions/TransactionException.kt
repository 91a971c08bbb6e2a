package health.mentalis.shared.database.exceptions

/**
 * Thrown by AbstractDatabaseConnection.transaction when the block or the transaction handling fails.
 */
class TransactionException(
    message: String,
    cause: Exception
) : RuntimeException(message, cause)
