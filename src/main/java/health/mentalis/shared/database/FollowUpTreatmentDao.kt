/*
 * Declares lookups, bulk insert and a full wipe for stored follow-up treatments; the lookup by
 * uuid is nullable, while the list queries return non-null lists.
 */
package health.mentalis.shared.database

import health.mentalis.shared.model.database.FollowUpTreatment

interface FollowUpTreatmentDao {

    fun getFollowUpTreatmentByUuid(followUpTreatmentUuid: String): FollowUpTreatment?

    fun getActiveFollowUpTreatments(): List<FollowUpTreatment>

    fun getFollowUpTreatments(): List<FollowUpTreatment>

    fun insertList(followUpTreatments: List<FollowUpTreatment>)

    fun deleteAll()

}
