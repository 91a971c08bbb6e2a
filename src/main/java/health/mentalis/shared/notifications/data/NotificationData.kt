/*
 * Base type for every notification description; each subclass must supply an integer id and a
 * string key.
 */
package health.mentalis.shared.notifications.data

abstract class NotificationData {

    abstract fun getId(): Int

    abstract fun getKey(): String
}
