/*
 * Stores the config of a position-as-circles input as just its uuid, copied from the REST model;
 * its serial name tags it in polymorphic InputConfig data.
 */
package health.mentalis.shared.model.database.appcontent.contentblock.input.configurable

import health.mentalis.shared.model.rest.appcontent.contentblock.PositionAsCirclesInputConfigRestModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("PositionAsCirclesInputConfig")
data class PositionAsCirclesInputConfig(override val uuid: String) : InputConfig() {
    constructor(positionAsCirclesInputConfigRestModel: PositionAsCirclesInputConfigRestModel) : this(positionAsCirclesInputConfigRestModel.uuid)
}
