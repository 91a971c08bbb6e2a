/*
 * Contract for reading and changing the state of a participant's input list items and their item
 * properties, keyed by configurable input content blocks and client uuids. Readers return typed
 * properties or filtered item lists; writers add, update or remove one property per call, the
 * add-or-update ones returning a nullable string; refreshState and saveState take no arguments and
 * return nothing.
 */
package health.mentalis.shared.manager.trainings

import health.mentalis.shared.model.Coordinate
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.ConfigurableInputContentBlock
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.InputConfig
import health.mentalis.shared.model.database.appcontent.list.ListReference
import health.mentalis.shared.model.database.appcontent.list.participant.ParticipantInputListItem
import health.mentalis.shared.model.database.appcontent.list.participant.ParticipantItemProperty

interface TaskStateManager {

    /**
     * Each getter's property type is picked by the caller through the type parameter and comes
     * back nullable; ListTransformationManagerImpl asks for the base ParticipantItemProperty,
     * treats null as the item having no value for that block, and narrows the type with is-checks.
     */
    fun <ItemPropertyType : ParticipantItemProperty> getItemPropertyByClientUuid(
        inputListItemClientUuid: String,
        itemPropertyClientUuid: String?
    ): ItemPropertyType?

    fun <ItemPropertyType : ParticipantItemProperty> getItemPropertyByInputContentBlock(
        inputListItem: ParticipantInputListItem,
        inputContentBlockUuid: String?
    ): ItemPropertyType?

    fun <ItemPropertyType : ParticipantItemProperty> getReferenceItemProperty(
        inputListItem: ParticipantInputListItem,
        configurableInputContentBlock: ConfigurableInputContentBlock
    ): ItemPropertyType?

    fun <ItemPropertyType : ParticipantItemProperty> getContentItemProperty(
        inputListItem: ParticipantInputListItem,
        configurableInputContentBlock: ConfigurableInputContentBlock
    ): ItemPropertyType?

    fun <ItemPropertyType : ParticipantItemProperty> getContentOrPrefillItemProperty(
        inputListItem: ParticipantInputListItem,
        configurableInputContentBlock: ConfigurableInputContentBlock
    ): ItemPropertyType?

    fun isItemPropertyEditable(
        inputListItem: ParticipantInputListItem,
        contentBlock: ConfigurableInputContentBlock
    ): Boolean

    fun isConfigurableInputContentBlockCreateListContentBlock(
        configurableInputContentBlockUuid: String,
    ): Boolean

    /**
     * Both block uuids are optional, and the list reference carries transformations of the kind
     * ListTransformationManager applies.
     */
    fun getFilteredInputListItemsForOutputContentBlock(
        listReference: ListReference,
        referenceInputInputContentBlockUuid: String?,
        contentInputInputContentBlockUuid: String?
    ): List<ParticipantInputListItem>

    fun getFilteredInputListItemsForConfigurableInputContentBlock(
        configurableInputContentBlock: ConfigurableInputContentBlock
    ): List<ParticipantInputListItem>

    /**
     * The result is nullable, so callers must handle getting no block back.
     */
    fun getConfigurableInputContentBlockByUuid(configurableInputContentBlockUuid: String): ConfigurableInputContentBlock?

    fun refreshState()

    /**
     * The six addOrUpdate methods share one shape: the block and its input config, the list item's
     * client uuid, a nullable property client uuid, and the new value; the image and audio
     * variants take a file extension and mime type instead of content.
     */
    fun addOrUpdateStringItemProperty(
        configurableInputContentBlock: ConfigurableInputContentBlock,
        inputConfig: InputConfig,
        inputListItemClientUuid: String,
        itemPropertyClientUuid: String?,
        newString: String
    ): String?

    fun addOrUpdateBooleanItemProperty(
        configurableInputContentBlock: ConfigurableInputContentBlock,
        inputConfig: InputConfig,
        inputListItemClientUuid: String,
        itemPropertyClientUuid: String?,
        newBoolean: Boolean
    ): String?

    fun addOrUpdateImageItemProperty(
        configurableInputContentBlock: ConfigurableInputContentBlock,
        inputConfig: InputConfig,
        inputListItemClientUuid: String,
        itemPropertyClientUuid: String?,
        newFileExtension: String,
        newMimeType: String
    ): String?

    fun addOrUpdateAudioItemProperty(
        configurableInputContentBlock: ConfigurableInputContentBlock,
        inputConfig: InputConfig,
        inputListItemClientUuid: String,
        itemPropertyClientUuid: String?,
        newFileExtension: String,
        newMimeType: String
    ): String?

    fun addOrUpdateCoordinateItemProperty(
        configurableInputContentBlock: ConfigurableInputContentBlock,
        inputConfig: InputConfig,
        inputListItemClientUuid: String,
        itemPropertyClientUuid: String?,
        newCoordinate: Coordinate
    ): String?

    fun addOrUpdateIntegerItemProperty(
        configurableInputContentBlock: ConfigurableInputContentBlock,
        inputConfig: InputConfig,
        inputListItemClientUuid: String,
        itemPropertyClientUuid: String?,
        newInteger: Int
    ): String?

    fun removeItemProperty(
        configurableInputContentBlock: ConfigurableInputContentBlock,
        inputListItemClientUuid: String,
    )

    /**
     * Takes nullable client uuids for one list definition and returns a list of nullable strings.
     */
    fun addOrUpdateInputListItems(
        inputListDefinitionUuid: String,
        inputListItemClientUuids: List<String?>
    ): List<String?>

    fun saveState()

}
