/*
 * Sealed serializable branch for runs that carry an ordered list of stimulus strings.
 */
package health.mentalis.shared.model.database.appcontent.run

import kotlinx.serialization.Serializable

@Serializable
sealed class StimuliGameContentBlockRun: ContentBlockRun() {
    abstract val stimuliOrder: List<String>
}
