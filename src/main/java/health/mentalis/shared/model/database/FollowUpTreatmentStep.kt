/*
 * Holds one step of a follow-up treatment, linked to a parent through followUpTreatmentUuid and
 * built either from a SQL result row or from a REST model plus that parent uuid. The step kind is
 * stored as text and turned back into the nested Type enum by its constant name.
 */
package health.mentalis.shared.model.database

import com.soywiz.klock.DateTimeTz

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.rest.FollowUpTreatmentStepRestModel

data class FollowUpTreatmentStep(
    override val id: Long = -1,
    var uuid: String,
    var type: Type,
    var executedAt: DateTimeTz,
    var checked: Boolean,
    var followUpTreatmentUuid: String
) : DatabaseModel() {
    /**
     * Type.valueOf throws IllegalArgumentException unless the stored text matches a constant name
     * exactly, so firstContact fails where FirstContact succeeds.
     */
    constructor(sqlQueryResultRow: SqlQueryResultRow) : this(
        sqlQueryResultRow.getLongNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("_id")),
        sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("uuid")),
        Type.valueOf(sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("type"))),
        sqlQueryResultRow.getDateTimeTzNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("executedAt")),
        sqlQueryResultRow.getBooleanNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("checked")),
        sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("followUpTreatmentUuid"))
    )

    /**
     * The parent uuid comes from the caller, and id keeps its default of -1.
     */
    constructor(followUpTreatmentStepRestModel: FollowUpTreatmentStepRestModel, followUpTreatmentUuid: String) : this(
        uuid = followUpTreatmentStepRestModel.uuid,
        type = followUpTreatmentStepRestModel.type,
        executedAt = followUpTreatmentStepRestModel.executedAt,
        checked = followUpTreatmentStepRestModel.checked,
        followUpTreatmentUuid = followUpTreatmentUuid
    )

    /**
     * Renaming a constant breaks reading rows stored under the old name.
     */
    enum class Type {
        SelectedInstitution,
        FirstContact,
        ArrangedMeeting,
        AttendedFirstAppointment,
        AppropriateMeasureStarted
    }
}
