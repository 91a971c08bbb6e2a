/*
 * Base model for a participant item property that is stored as a database row and exchanged as a
 * REST model. Four constructors fill the shared fields from nothing, from explicit values, from a
 * SQL result row or from a REST model. Only the row constructor gives the instance a real id; the
 * others set it to -1. The two companion create functions pick the concrete subclass, one from a
 * stored type string and one from the runtime type of the REST model. Subclasses turn the row's
 * "data" column into their payload through getDataObject.
 */
package health.mentalis.shared.model.database.appcontent.list.participant

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.SerializedDatabaseModel
import health.mentalis.shared.model.database.appcontent.list.participant.properties.AudioParticipantItemProperty
import health.mentalis.shared.model.database.appcontent.list.participant.properties.BooleanParticipantItemProperty
import health.mentalis.shared.model.database.appcontent.list.participant.properties.CoordinateParticipantItemProperty
import health.mentalis.shared.model.database.appcontent.list.participant.properties.ImageParticipantItemProperty
import health.mentalis.shared.model.database.appcontent.list.participant.properties.IntegerParticipantItemProperty
import health.mentalis.shared.model.database.appcontent.list.participant.properties.StimulusResultParticipantItemProperty
import health.mentalis.shared.model.database.appcontent.list.participant.properties.StringParticipantItemProperty
import health.mentalis.shared.model.rest.appcontent.list.participant.AudioParticipantItemPropertyRestModel
import health.mentalis.shared.model.rest.appcontent.list.participant.BooleanParticipantItemPropertyRestModel
import health.mentalis.shared.model.rest.appcontent.list.participant.CoordinateParticipantItemPropertyRestModel
import health.mentalis.shared.model.rest.appcontent.list.participant.ImageParticipantItemPropertyRestModel
import health.mentalis.shared.model.rest.appcontent.list.participant.IntegerParticipantItemPropertyRestModel
import health.mentalis.shared.model.rest.appcontent.list.participant.ParticipantItemPropertyRestModel
import health.mentalis.shared.model.rest.appcontent.list.participant.StimulusResultParticipantItemPropertyRestModel
import health.mentalis.shared.model.rest.appcontent.list.participant.StringParticipantItemPropertyRestModel
import health.mentalis.shared.util.getClassName
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json

abstract class ParticipantItemProperty : SerializedDatabaseModel {
    /**
     * Assigned once in each constructor. It is read from the "_id" column when built from a row
     * and is -1 in every other case.
     */
    final override val id: Long
    var uuid: String? = null
    /**
     * These defaults remain only after the no-argument constructor; every other constructor
     * overwrites each of these fields.
     */
    var clientUuid: String = ""
    var inputContentBlockUuid: String = ""
    var inputConfigUuid: String = ""
    var isPredefinedAppContent = false
    var reuseTag: String? = null
    var participantInputListItemClientUuid: String = ""

    /**
     * Leaves every field at its declared default and sets id to -1.
     */
    constructor() {
        id = -1
    }

    /**
     * Copies the given values as they are. The instance is not yet tied to a database row, so id
     * is -1.
     */
    constructor(
        uuid: String?,
        clientUuid: String,
        inputContentBlockUuid: String,
        inputConfigUuid: String,
        isPredefinedAppContent: Boolean,
        reuseTag: String?,
        participantInputListItemClientUuid: String
    ) {
        id = -1
        this.uuid = uuid
        this.clientUuid = clientUuid
        this.inputContentBlockUuid = inputContentBlockUuid
        this.inputConfigUuid = inputConfigUuid
        this.isPredefinedAppContent = isPredefinedAppContent
        this.reuseTag = reuseTag
        this.participantInputListItemClientUuid = participantInputListItemClientUuid
    }

    /**
     * Each column is located by name before it is read, so the query that produced this row has to
     * select every column named here. Only uuid and reuseTag are read with the nullable getString.
     * Every other column is read with a NotNull getter, matching the non-null field types.
     */
    constructor(
        sqlQueryResultRow: SqlQueryResultRow
    ) {
        id = sqlQueryResultRow.getLongNotNull(
            sqlQueryResultRow.getColumnIndexByNameOrThrow(
                "_id"
            )
        )
        uuid = sqlQueryResultRow.getString(
            sqlQueryResultRow.getColumnIndexByNameOrThrow(
                "uuid"
            )
        )
        clientUuid = sqlQueryResultRow.getStringNotNull(
            sqlQueryResultRow.getColumnIndexByNameOrThrow(
                "clientUuid"
            )
        )
        inputContentBlockUuid = sqlQueryResultRow.getStringNotNull(
            sqlQueryResultRow.getColumnIndexByNameOrThrow(
                "inputContentBlockUuid"
            )
        )
        inputConfigUuid = sqlQueryResultRow.getStringNotNull(
            sqlQueryResultRow.getColumnIndexByNameOrThrow(
                "inputConfigUuid"
            )
        )
        isPredefinedAppContent = sqlQueryResultRow.getBooleanNotNull(
            sqlQueryResultRow.getColumnIndexByNameOrThrow(
                "isPredefinedAppContent"
            )
        )
        reuseTag = sqlQueryResultRow.getString(
            sqlQueryResultRow.getColumnIndexByNameOrThrow(
                "reuseTag"
            )
        )
        participantInputListItemClientUuid = sqlQueryResultRow.getStringNotNull(
            sqlQueryResultRow.getColumnIndexByNameOrThrow(
                "participantInputListItemClientUuid"
            )
        )
    }

    /**
     * Copies the shared fields from the REST model and keeps id at -1. The list item client uuid
     * is not taken from the REST model. It comes from the caller, who supplies the list item the
     * property belongs to.
     */
    constructor(
        participantItemPropertyRestModel: ParticipantItemPropertyRestModel,
        participantInputListItemClientUuid: String
    ) {
        id = -1
        uuid = participantItemPropertyRestModel.uuid
        clientUuid = participantItemPropertyRestModel.clientUuid
        inputContentBlockUuid = participantItemPropertyRestModel.inputContentBlockUuid
        inputConfigUuid = participantItemPropertyRestModel.inputConfigUuid
        isPredefinedAppContent = participantItemPropertyRestModel.isPredefinedAppContent
        reuseTag = participantItemPropertyRestModel.reuseTag
        this.participantInputListItemClientUuid = participantInputListItemClientUuid
    }

    companion object {

        // Picks the concrete subclass whose class name matches the stored type.
        fun create(
            type: String,
            json: Json,
            sqlQueryResultRow: SqlQueryResultRow
        ): ParticipantItemProperty {
            // Compares the stored type against each subclass's class name and passes json on so
            // the subclass can decode its data column. For example, a type equal to
            // getClassName<IntegerParticipantItemProperty>() yields an
            // IntegerParticipantItemProperty. Any other string ends in a RuntimeException whose
            // message includes the type.
            return when (type) {
                getClassName<AudioParticipantItemProperty>() ->
                    AudioParticipantItemProperty(json, sqlQueryResultRow)
                getClassName<BooleanParticipantItemProperty>() ->
                    BooleanParticipantItemProperty(json, sqlQueryResultRow)
                getClassName<CoordinateParticipantItemProperty>() ->
                    CoordinateParticipantItemProperty(json, sqlQueryResultRow)
                getClassName<ImageParticipantItemProperty>() ->
                    ImageParticipantItemProperty(json, sqlQueryResultRow)
                getClassName<IntegerParticipantItemProperty>() ->
                    IntegerParticipantItemProperty(json, sqlQueryResultRow)
                getClassName<StimulusResultParticipantItemProperty>() ->
                    StimulusResultParticipantItemProperty(json, sqlQueryResultRow)
                getClassName<StringParticipantItemProperty>() ->
                    StringParticipantItemProperty(json, sqlQueryResultRow)
                else -> throw RuntimeException("unknown participant item property type: $type")
            }
        }

        /**
         * Converts an incoming REST model into the matching database subclass. The second argument
         * becomes that subclass's participantInputListItemClientUuid.
         */
        fun create(
            itemPropertyRestModel: ParticipantItemPropertyRestModel,
            inputListItemClientServerUuid: String
        ): ParticipantItemProperty {
            // This when expression has no else branch, so it compiles only while its cases cover
            // every subtype of the sealed REST model. Adding a REST subtype therefore requires a
            // matching branch here.
            return when (itemPropertyRestModel) {
                is AudioParticipantItemPropertyRestModel -> AudioParticipantItemProperty(
                    itemPropertyRestModel,
                    inputListItemClientServerUuid
                )
                is BooleanParticipantItemPropertyRestModel -> BooleanParticipantItemProperty(
                    itemPropertyRestModel,
                    inputListItemClientServerUuid
                )
                is CoordinateParticipantItemPropertyRestModel -> CoordinateParticipantItemProperty(
                    itemPropertyRestModel,
                    inputListItemClientServerUuid
                )
                is ImageParticipantItemPropertyRestModel -> ImageParticipantItemProperty(
                    itemPropertyRestModel,
                    inputListItemClientServerUuid
                )
                is IntegerParticipantItemPropertyRestModel -> IntegerParticipantItemProperty(
                    itemPropertyRestModel,
                    inputListItemClientServerUuid
                )
                is StimulusResultParticipantItemPropertyRestModel -> StimulusResultParticipantItemProperty(
                    itemPropertyRestModel,
                    inputListItemClientServerUuid
                )
                is StringParticipantItemPropertyRestModel -> StringParticipantItemProperty(
                    itemPropertyRestModel,
                    inputListItemClientServerUuid
                )
            }
        }
    }

    /**
     * Reads the row's "data" column as a non-null string and hands it, together with json and the
     * deserializer, to the SerializedDatabaseModel implementation. Subclasses can call it to
     * rebuild their typed payload of type DataType.
     */
    protected fun <DataType> getDataObject(
        json: Json,
        sqlQueryResultRow: SqlQueryResultRow,
        deserializer: DeserializationStrategy<DataType>
    ): DataType = super.getDataObject(
        json,
        sqlQueryResultRow.getStringNotNull(
            sqlQueryResultRow.getColumnIndexByNameOrThrow(
                "data"
            )
        ),
        deserializer
    )
}
