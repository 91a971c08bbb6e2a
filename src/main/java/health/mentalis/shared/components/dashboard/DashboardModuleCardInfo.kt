/*
 * Describes one dashboard module card: its name, image key and component identifier.
 */
package health.mentalis.shared.components.dashboard

import health.mentalis.shared.components.ComponentIdentifier

data class DashboardModuleCardInfo(
    var name: String,
    var imageKey: String,
    var componentIdentifier: ComponentIdentifier
)
