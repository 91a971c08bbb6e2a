/*
 * Converts a stored participant item property into its serializable transfer shape. The sealed
 * base declares the fields that every variant shares. create checks the entity's runtime type,
 * copies those shared fields one by one, and then adds the fields that belong to that variant. An
 * entity type without a matching branch ends in a RuntimeException, so each new property kind
 * needs its own branch in create or conversion fails at runtime.
 */
package health.mentalis.shared.model.rest.appcontent.list.participant

import health.mentalis.shared.model.database.appcontent.list.participant.ParticipantItemProperty
import health.mentalis.shared.model.database.appcontent.list.participant.properties.AudioParticipantItemProperty
import health.mentalis.shared.model.database.appcontent.list.participant.properties.BooleanParticipantItemProperty
import health.mentalis.shared.model.database.appcontent.list.participant.properties.CoordinateParticipantItemProperty
import health.mentalis.shared.model.database.appcontent.list.participant.properties.ImageParticipantItemProperty
import health.mentalis.shared.model.database.appcontent.list.participant.properties.IntegerParticipantItemProperty
import health.mentalis.shared.model.database.appcontent.list.participant.properties.StimulusResultParticipantItemProperty
import health.mentalis.shared.model.database.appcontent.list.participant.properties.StringParticipantItemProperty
import kotlinx.serialization.Serializable

@Serializable
sealed class ParticipantItemPropertyRestModel {
    /**
     * uuid may be null while clientUuid may not; create copies both straight from the entity
     * without checking either.
     */
    abstract val uuid: String?
    abstract val clientUuid: String
    /**
     * Nullable, unlike clientUuid; create always fills it from the database entity's id.
     */
    abstract val remoteId: Long?
    abstract val inputContentBlockUuid: String
    /**
     * Like inputContentBlockUuid, this is copied verbatim by create, with no check that the
     * referenced config exists.
     */
    abstract val inputConfigUuid: String
    /**
     * Passed through from the entity unchanged; create supplies no default of its own.
     */
    abstract val isPredefinedAppContent: Boolean
    /**
     * Nullable, so a null tag on the entity stays null in the rest model.
     */
    abstract val reuseTag: String?

    companion object {
        // Branches are tested top to bottom and the first matching one wins; each branch
        // smart-casts the argument so that its variant fields can be read. Example: a
        // BooleanParticipantItemProperty skips the audio check and takes the second branch. It
        // yields a BooleanParticipantItemPropertyRestModel whose remoteId is the entity's id and
        // whose boolean is the entity's boolean.
        fun create(participantItemProperty: ParticipantItemProperty): ParticipantItemPropertyRestModel =
            when (participantItemProperty) {
                is AudioParticipantItemProperty -> {
                    // For audio, only file metadata (fileExtension and mimeType) is added beyond
                    // the shared fields; this branch reads nothing else from the entity.
                    AudioParticipantItemPropertyRestModel(
                        uuid = participantItemProperty.uuid,
                        clientUuid = participantItemProperty.clientUuid,
                        remoteId = participantItemProperty.id,
                        inputContentBlockUuid = participantItemProperty.inputContentBlockUuid,
                        inputConfigUuid = participantItemProperty.inputConfigUuid,
                        isPredefinedAppContent = participantItemProperty.isPredefinedAppContent,
                        reuseTag = participantItemProperty.reuseTag,
                        fileExtension = participantItemProperty.fileExtension,
                        mimeType = participantItemProperty.mimeType,
                    )
                }
                is BooleanParticipantItemProperty -> {
                    // The boolean value is the single variant field; it is copied as is.
                    BooleanParticipantItemPropertyRestModel(
                        uuid = participantItemProperty.uuid,
                        clientUuid = participantItemProperty.clientUuid,
                        remoteId = participantItemProperty.id,
                        inputContentBlockUuid = participantItemProperty.inputContentBlockUuid,
                        inputConfigUuid = participantItemProperty.inputConfigUuid,
                        isPredefinedAppContent = participantItemProperty.isPredefinedAppContent,
                        reuseTag = participantItemProperty.reuseTag,
                        boolean = participantItemProperty.boolean,
                    )
                }
                is CoordinateParticipantItemProperty -> {
                    // The entity's coordinate is handed over as the same value, and no conversion
                    // happens in this branch.
                    CoordinateParticipantItemPropertyRestModel(
                        uuid = participantItemProperty.uuid,
                        clientUuid = participantItemProperty.clientUuid,
                        remoteId = participantItemProperty.id,
                        inputContentBlockUuid = participantItemProperty.inputContentBlockUuid,
                        inputConfigUuid = participantItemProperty.inputConfigUuid,
                        isPredefinedAppContent = participantItemProperty.isPredefinedAppContent,
                        reuseTag = participantItemProperty.reuseTag,
                        coordinate = participantItemProperty.coordinate,
                    )
                }
                is ImageParticipantItemProperty -> {
                    // Reads the same two extra fields as the audio branch, but builds a distinct
                    // rest type, so image and audio stay distinguishable once serialized.
                    ImageParticipantItemPropertyRestModel(
                        uuid = participantItemProperty.uuid,
                        clientUuid = participantItemProperty.clientUuid,
                        remoteId = participantItemProperty.id,
                        inputContentBlockUuid = participantItemProperty.inputContentBlockUuid,
                        inputConfigUuid = participantItemProperty.inputConfigUuid,
                        isPredefinedAppContent = participantItemProperty.isPredefinedAppContent,
                        reuseTag = participantItemProperty.reuseTag,
                        fileExtension = participantItemProperty.fileExtension,
                        mimeType = participantItemProperty.mimeType,
                    )
                }
                is IntegerParticipantItemProperty -> {
                    // The integer value is the single variant field, and it is copied without
                    // range checks.
                    IntegerParticipantItemPropertyRestModel(
                        uuid = participantItemProperty.uuid,
                        clientUuid = participantItemProperty.clientUuid,
                        remoteId = participantItemProperty.id,
                        inputContentBlockUuid = participantItemProperty.inputContentBlockUuid,
                        inputConfigUuid = participantItemProperty.inputConfigUuid,
                        isPredefinedAppContent = participantItemProperty.isPredefinedAppContent,
                        reuseTag = participantItemProperty.reuseTag,
                        integer = participantItemProperty.integer,
                    )
                }
                is StimulusResultParticipantItemProperty -> {
                    // This is the only variant carrying three extra fields: the stimulus
                    // reference, the correctness flag and the response time in milliseconds, all
                    // copied unchanged.
                    StimulusResultParticipantItemPropertyRestModel(
                        uuid = participantItemProperty.uuid,
                        clientUuid = participantItemProperty.clientUuid,
                        remoteId = participantItemProperty.id,
                        inputContentBlockUuid = participantItemProperty.inputContentBlockUuid,
                        inputConfigUuid = participantItemProperty.inputConfigUuid,
                        isPredefinedAppContent = participantItemProperty.isPredefinedAppContent,
                        reuseTag = participantItemProperty.reuseTag,
                        stimulusUuid = participantItemProperty.stimulusUuid,
                        correctAnswer = participantItemProperty.correctAnswer,
                        responseTimeMillis = participantItemProperty.responseTimeMillis,
                    )
                }
                is StringParticipantItemProperty -> {
                    // This is the last typed branch; any other entity type falls through to the
                    // else. That branch throws and puts the entity's string form in the message.
                    StringParticipantItemPropertyRestModel(
                        uuid = participantItemProperty.uuid,
                        clientUuid = participantItemProperty.clientUuid,
                        remoteId = participantItemProperty.id,
                        inputContentBlockUuid = participantItemProperty.inputContentBlockUuid,
                        inputConfigUuid = participantItemProperty.inputConfigUuid,
                        isPredefinedAppContent = participantItemProperty.isPredefinedAppContent,
                        reuseTag = participantItemProperty.reuseTag,
                        string = participantItemProperty.string,
                    )
                }
                else -> throw RuntimeException("can not create rest model for unknown participant item property type $participantItemProperty")
            }
    }
}
