/*
 * Tags each new logger with its owner's class name and leaves building the logger itself to
 * doCreateLogger.
 */
package health.mentalis.shared.util.logging.factory

import health.mentalis.shared.util.logging.Logger
import kotlin.reflect.KClass

abstract class AbstractLoggerFactory : LoggerFactory {

    override fun createLogger(owner: Any): Logger {
        // A KClass owner would be tagged with the reflection class's own name rather than the
        // class it describes, so it throws IllegalStateException.
        if (owner is KClass<*>) {
            error("KClass instances are not allowed in loggers")
        }

        return doCreateLogger(getLoggerTag(owner))
    }

    /**
     * A local class has no qualified name but does have a simple name, so its tag is that simple
     * name.
     */
    private fun getLoggerTag(owner: Any): String =
        when {
            owner::class.qualifiedName != null -> owner::class.qualifiedName!!
            owner::class.simpleName != null -> owner::class.simpleName!!
            else -> {
                getTagByUnknownClassType(owner, owner::class)
            }
        }

    /**
     * Anonymous classes and lambdas have no names
     */
    protected open fun getTagByUnknownClassType(owner: Any, ownerClass: KClass<*>): String =
        ownerClass.toString()

    protected abstract fun doCreateLogger(tag: String): Logger
}
