package health.mentalis.shared.rest.exceptions.mapper

/**
 * Implementations return the mapped exception; the caller decides whether to throw it.
 */
interface ExceptionMapper {

    /**
     * Map generic exceptions to the specific exceptions mapped in your backend.
     */
    fun mapException(throwable: Throwable): Exception
}
