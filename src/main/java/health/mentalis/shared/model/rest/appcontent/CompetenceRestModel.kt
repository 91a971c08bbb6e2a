package health.mentalis.shared.model.rest.appcontent

import health.mentalis.shared.model.rest.appcontent.contentblock.VideoContentBlockRestModel
import kotlinx.serialization.Serializable

/**
 * Contains all information about a competence.
 * @param uuid UUID of the competence
 * @param name Name of the competence
 * @param description Description of the competence
 * @param introVideo An intro video for the competence
 * @param isNotFavorizable Specifies if the competence cannot be added to the user's favorites
 * @param isHiddenCompetence Specifies if this competence is hidden
 * @param trainings This competence's trainings
 * @param ratingContentBlockUuids UUIDs of the competence's rating content blocks
 */
@Serializable
data class CompetenceRestModel(
    val uuid: String,
    val name: String,
    val description: String,
    val introVideo: VideoContentBlockRestModel?,
    val isNotFavorizable: Boolean,
    val isHiddenCompetence: Boolean,
    val trainings: List<TrainingRestModel>,
    val ratingContentBlockUuids: List<String>
)
