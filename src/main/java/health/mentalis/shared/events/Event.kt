/*
 * Base event type that records whether the user or the system triggered it.
 */
package health.mentalis.shared.events

abstract class Event(val origin: Origin) {

    enum class Origin {
        UserInitiated,
        SystemInitiated
    }
}
