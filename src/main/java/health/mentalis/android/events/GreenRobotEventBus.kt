/*
 * Forwards each posted object to the process-wide default greenrobot EventBus.
 */
package health.mentalis.android.events

import health.mentalis.shared.events.EventBus

class GreenRobotEventBus : EventBus {
    override fun <T> post(obj: T) {
        org.greenrobot.eventbus.EventBus.getDefault().post(obj)
    }
}
