/*
 * Concrete serializable run whose only data is the stimulus order it overrides.
 */
package health.mentalis.shared.model.database.appcontent.run

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName(value = "SwipeStimuliGameContentBlockRun")
data class SwipeStimuliGameContentBlockRun(
    override val stimuliOrder: List<String>
): StimuliGameContentBlockRun()
