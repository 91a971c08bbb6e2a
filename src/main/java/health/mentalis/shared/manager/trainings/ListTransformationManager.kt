/*
 * Contract for reshaping a participant's input list items by the transformations stored on a list
 * reference, reading item properties through a TaskStateManager.
 */
package health.mentalis.shared.manager.trainings

import health.mentalis.shared.model.database.appcontent.list.ListReference
import health.mentalis.shared.model.database.appcontent.list.participant.ParticipantInputListItem

interface ListTransformationManager {

    fun applyListTransformations(
        taskStateManager: TaskStateManager,
        listReference: ListReference,
        originalInputListItems: List<ParticipantInputListItem>
    ): List<ParticipantInputListItem>

}
