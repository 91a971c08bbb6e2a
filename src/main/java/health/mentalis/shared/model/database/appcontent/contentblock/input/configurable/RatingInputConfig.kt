/*
 * Holds a rating input's configuration, a uuid and its ordered labels, as a serializable
 * InputConfig subtype that can be built from its REST model.
 */
package health.mentalis.shared.model.database.appcontent.contentblock.input.configurable

import health.mentalis.shared.model.rest.appcontent.contentblock.RatingInputConfigRestModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("RatingInputConfig")
data class RatingInputConfig(
    override val uuid: String,
    val labels: List<String>
) : InputConfig() {
    /**
     * Takes uuid and labels straight from the REST model, passing the list through as given.
     */
    constructor(ratingInputConfigRestModel: RatingInputConfigRestModel) : this(
        ratingInputConfigRestModel.uuid,
        ratingInputConfigRestModel.labels
    )
}
