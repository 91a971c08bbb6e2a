package health.mentalis.shared.model.rest.appcontent

import kotlinx.serialization.Serializable

/**
 * All information concerning the motivation area's content.
 *
 * @param title The motivation area menu's title.
 * @param contentBlockUuid The UUID of the motivation area's content block.
 */
@Serializable
data class MotivationAreaContentRestModel(
    val uuid: String,
    val title: String,
    val contentBlockUuid: String
)
