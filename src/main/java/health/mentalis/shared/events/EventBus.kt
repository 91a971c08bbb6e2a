/*
 * Contract to post an object of any type, not only Event subclasses.
 */
package health.mentalis.shared.events

interface EventBus {
    fun <T> post(obj: T)
}
