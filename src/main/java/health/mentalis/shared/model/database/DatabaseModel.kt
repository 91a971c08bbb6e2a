package health.mentalis.shared.model.database

/**
 * The superclass for models that can be
 * stored in the database.
 */
abstract class DatabaseModel {
    /**
     * Both subclasses default this to -1 when no row id is known.
     */
    abstract val id: Long
}
