/*
 * Maps media keys to Android resource ids by looking up resource names in the app package;
 * subclasses pass the name prefix and the resource type for each media kind.
 */
package health.mentalis.android.media

import health.mentalis.shared.util.servicelocator.get

import android.content.Context
import health.mentalis.shared.util.logging.Logger
import health.mentalis.shared.util.logging.factory.getLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator

abstract class MediaFileResolver(
    serviceLocator: ServiceLocator,
) {

    protected val context by serviceLocator.get<Context>()
    protected val logger: Logger by getLogger(serviceLocator, this)

    fun getMediaFile(key: String, mediaPrefix: String, resourceType: String): Int? {
        val id = if (key.length == 36) { // UUID keys are stored as prefixed resource names with underscores
            "${mediaPrefix}_${key.replace('-', '_')}"
        }
        else {
            key
        }
        // getIdentifier returns 0, never null, when no resource of that name and type exists, so a
        // miss reaches callers as 0.
        return context.resources.getIdentifier(id, resourceType, context.packageName)
    }
}
