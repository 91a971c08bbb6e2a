/*
 * Declares access to recorded follow-up treatment steps: the latest step of one type, bulk insert
 * and a full wipe.
 */
package health.mentalis.shared.database

import health.mentalis.shared.model.database.FollowUpTreatmentStep

interface FollowUpTreatmentStepDao {

    fun getLastFollowUpTreatmentStepByType(followUpTreatmentUuid: String, type: FollowUpTreatmentStep.Type): FollowUpTreatmentStep?

    fun insertList(followUpTreatmentSteps: List<FollowUpTreatmentStep>)

    fun deleteAll()

}
