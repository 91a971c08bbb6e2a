/*
 * Keeps an in-memory working copy of one training run's participant input lists, their items and
 * each item's properties, and writes it back to the database as a whole. refreshState builds the
 * tree of containers from the DAOs and then strips properties from items that a configurable input
 * block of the current task no longer shows. The getters and filters read only that tree, and
 * filtered item lists are handed to the list transformation manager. The addOrUpdate and remove
 * methods change only the tree, so edits stay in memory until saveState compares the tree with the
 * stored rows in one transaction. Calling refreshState before saveState discards unsaved edits.
 */
package health.mentalis.shared.manager.trainings

import health.mentalis.shared.database.ContentBlockDao
import health.mentalis.shared.database.ParticipantInputListDao
import health.mentalis.shared.database.ParticipantInputListItemDao
import health.mentalis.shared.database.ParticipantItemPropertyDao
import health.mentalis.shared.database.TaskRunDao
import health.mentalis.shared.database.connection.DatabaseConnection
import health.mentalis.shared.model.Coordinate
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.ConfigurableInputContentBlock
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.InputConfig
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.SelectAsCirclesInputConfig
import health.mentalis.shared.model.database.appcontent.list.ListReference
import health.mentalis.shared.model.database.appcontent.list.participant.ParticipantInputList
import health.mentalis.shared.model.database.appcontent.list.participant.ParticipantInputListItem
import health.mentalis.shared.model.database.appcontent.list.participant.ParticipantItemProperty
import health.mentalis.shared.model.database.appcontent.list.participant.properties.AudioParticipantItemProperty
import health.mentalis.shared.model.database.appcontent.list.participant.properties.BooleanParticipantItemProperty
import health.mentalis.shared.model.database.appcontent.list.participant.properties.CoordinateParticipantItemProperty
import health.mentalis.shared.model.database.appcontent.list.participant.properties.ImageParticipantItemProperty
import health.mentalis.shared.model.database.appcontent.list.participant.properties.IntegerParticipantItemProperty
import health.mentalis.shared.model.database.appcontent.list.participant.properties.StringParticipantItemProperty
import health.mentalis.shared.util.getClassName
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.uuid.UuidGenerator

/**
 * Built for one training run and one task run. The item lookups use !!, so callers must pass
 * client uuids of items that are currently in the tree.
 */
class TaskStateManagerImpl(
    serviceLocator: ServiceLocator,
    private val trainingRunClientUuid: String,
    private val taskRunClientUuid: String
) : TaskStateManager {

    /**
     * The dependencies are delegated properties obtained from the service locator. They are
     * declared before the init block, so refreshState can use them during construction.
     */
    private val uuidGenerator by serviceLocator.get(UuidGenerator::class)
    private val taskRunDao by serviceLocator.get(TaskRunDao::class)
    private val participantInputListDao by serviceLocator.get(ParticipantInputListDao::class)
    private val participantInputListItemDao by serviceLocator.get(ParticipantInputListItemDao::class)
    private val participantItemPropertyDao by serviceLocator.get(ParticipantItemPropertyDao::class)
    private val contentBlockDao by serviceLocator.get(ContentBlockDao::class)
    private val listTransformationManager by serviceLocator.get(ListTransformationManager::class)
    private val databaseConnection by serviceLocator.get(DatabaseConnection::class)


    /**
     * This is the tree of lists, then items, then properties. refreshState replaces it wholesale,
     * and the edit methods mutate the containers inside it in place.
     */
    private var inputListDataContainers: List<InputListDataContainer> = emptyList()

    /**
     * Loading happens during construction. If no task run exists for taskRunClientUuid, the !! in
     * refreshState throws and the object is never created.
     */
    init {
        refreshState()
    }


    /**
     * Prints every list, item and property to standard output. Each property shows its class name
     * padded to 25 characters, then the typed value for the boolean, coordinate, integer and
     * string kinds, or the whole object for any other kind.
     */
    private fun debugPrintEntries() {
        println("DEBUG   -------------------------------------")
        println("DEBUG   --- DEBUG PRINT THE CURRENT STATE ---")
        println("DEBUG   -------------------------------------")
        inputListDataContainers.forEach { inputListDataContainer ->
            println("DEBUG   InputList " + inputListDataContainer.inputList)
            inputListDataContainer.inputListItemDataContainers.forEach { inputListItemDataContainer ->
                println("DEBUG      InputListItem " + inputListItemDataContainer.inputListItem)
                inputListItemDataContainer.itemProperties.forEach { itemProperty ->
                    println(
                        "DEBUG         ItemProperty   " +
                                itemProperty.getClassName().padEnd(25) + " " +
                                when (itemProperty) {
                                    is BooleanParticipantItemProperty -> itemProperty.boolean
                                    is CoordinateParticipantItemProperty -> itemProperty.coordinate
                                    is IntegerParticipantItemProperty -> itemProperty.integer
                                    is StringParticipantItemProperty -> itemProperty.string
                                    else -> itemProperty
                                }
                    )

                }
            }
            println("DEBUG   ---")
        }
    }


    /**
     * Matches on the list's definition uuid, not its client uuid. If several lists share a
     * definition uuid, only the first one in load order is ever returned.
     */
    private fun getInputListDataContainer(inputListDefinitionUuid: String): InputListDataContainer? {
        return inputListDataContainers.firstOrNull { it.inputList.inputListDefinitionUuid == inputListDefinitionUuid }
    }

    /**
     * Searches the items of every list, not just one list, because callers know only the item's
     * client uuid. A null uuid short-circuits to null.
     */
    private fun getInputListItemDataContainer(inputListItemClientUuid: String?): InputListItemDataContainer? {
        return if (inputListItemClientUuid == null) {
            null
        } else {
            inputListDataContainers.flatMap { it.inputListItemDataContainers }
                .firstOrNull { it.inputListItem.clientUuid == inputListItemClientUuid }
        }
    }

    /**
     * Returns an empty list when the training run has no list for this definition, so the filters
     * downstream simply yield nothing.
     */
    private fun getInputListItemsByInputListDefinitionUuid(inputListDefinitionUuid: String): List<ParticipantInputListItem> {
        return getInputListDataContainer(inputListDefinitionUuid)?.inputListItemDataContainers?.map { it.inputListItem }
            ?: emptyList()
    }


    /**
     * Rebuilds the tree with one query per list and one per item, so the cost grows with the
     * number of items. The result is a new tree, which drops any edits that were not saved.
     */
    override fun refreshState() {
        inputListDataContainers = participantInputListDao.getByTrainingRunClientUuid(trainingRunClientUuid)
            .map { participantInputList ->
                val inputListItemDataContainers =
                    participantInputListItemDao.getByParticipantInputListClientUuid(participantInputList.clientUuid)
                        .map { participantInputListItem ->
                            val itemProperties =
                                participantItemPropertyDao.getByParticipantInputListItemClientUuid(participantInputListItem.clientUuid)
                            InputListItemDataContainer(participantInputListItem, itemProperties.toMutableList())
                        }
                        .toMutableList()
                InputListDataContainer(participantInputList, inputListItemDataContainers)
            }

        // Now clean up after changes were performed to contents of input content blocks (in certain situations).
        val taskRun = taskRunDao.getByClientUuid(taskRunClientUuid)!!
        // Each configurable input block of the task loses its properties on items it no longer
        // shows. For example, if the block's list has items A, B and C but its filter shows only A
        // and C, B's property written by that block is removed. This happens only in memory and
        // reaches the database on the next saveState.
        contentBlockDao.getByTask(taskRun.taskUuid).filterIsInstance<ConfigurableInputContentBlock>().forEach { contentBlock ->
            val contentBlockInputListItems =
                getInputListItemsByInputListDefinitionUuid(contentBlock.listReference.inputListDefinitionUuid)
            val visibleContentBlockInputListItems =
                getFilteredInputListItemsForConfigurableInputContentBlock(contentBlock)
            // Items are compared by client uuid because the visible list has passed through the
            // list transformations.
            val hiddenContentBlockInputListItems = contentBlockInputListItems
                .filter { item -> visibleContentBlockInputListItems.none { item.clientUuid == it.clientUuid } }
            hiddenContentBlockInputListItems.forEach { removeItemProperty(contentBlock, it.clientUuid) }
        }
    }


    /**
     * The unchecked cast throws ClassCastException if the uuid names a content block of another
     * type.
     */
    override fun getConfigurableInputContentBlockByUuid(configurableInputContentBlockUuid: String): ConfigurableInputContentBlock {
        return contentBlockDao.getByUuid(configurableInputContentBlockUuid) as ConfigurableInputContentBlock
    }

    /**
     * A block counts as list-creating when it has no reference block and allows more than one
     * item. A maxCreatableItems of null or 3 gives true, a value of 1 gives false, and any
     * reference block gives false.
     */
    override fun isConfigurableInputContentBlockCreateListContentBlock(configurableInputContentBlockUuid: String): Boolean {
        val contentBlock = getConfigurableInputContentBlockByUuid(configurableInputContentBlockUuid)
        return (contentBlock.referenceInputInputContentBlockUuid == null) &&
                (contentBlock.maxCreatableItems == null || contentBlock.maxCreatableItems!! > 1)
    }


    /**
     * Applies three filters in order, then the list transformations. First it keeps only items
     * that have a property from the reference block, if one is given. Next it keeps only items
     * that have a property from the content block, if one is given. Last it requires the content
     * property and, for circle selection, a coordinate.
     */
    override fun getFilteredInputListItemsForOutputContentBlock(
        listReference: ListReference,
        referenceInputInputContentBlockUuid: String?,
        contentInputInputContentBlockUuid: String?
    ): List<ParticipantInputListItem> {
        return doGetFilteredInputListItemsByListReference(listReference) { inputListItems ->
            val inputListItemsFilteredByReferenceInputContentBlock = inputListItems
                .filter { inputListItem -> doFilterInputListItemsByInputContentBlock(inputListItem, referenceInputInputContentBlockUuid) }
            val inputListItemsFilteredByContentInputContentBlock = inputListItemsFilteredByReferenceInputContentBlock
                .filter { inputListItem -> doFilterInputListItemsByInputContentBlock(inputListItem, contentInputInputContentBlockUuid) }
            inputListItemsFilteredByContentInputContentBlock.filter { inputListItem ->
                var isContentItemPropertyEditableAndNotSet = false
                // With a null content block uuid, this lookup matches only properties whose
                // inputContentBlockUuid is null, so such items are normally dropped by the final
                // condition.
                val contentItemProperty =
                    getItemPropertyByInputContentBlock<ParticipantItemProperty>(inputListItem, contentInputInputContentBlockUuid)
                if (contentItemProperty != null) {
                    // The config is resolved from the block that owns the property, which is not
                    // necessarily the block passed in. first throws NoSuchElementException if that
                    // block has no config with the property's inputConfigUuid.
                    val contentInputConfig =
                        this.getConfigurableInputContentBlockByUuid(contentItemProperty.inputContentBlockUuid)
                            .inputConfigs.first { it.uuid == contentItemProperty.inputConfigUuid }
                    // For a circle-selection config, the item is kept only if it already has a
                    // coordinate property from the config's coordinate input block. Without that
                    // coordinate it is hidden.
                    if (contentInputConfig is SelectAsCirclesInputConfig) {
                        isContentItemPropertyEditableAndNotSet = this.getItemPropertyByInputContentBlock<CoordinateParticipantItemProperty>(
                            inputListItem,
                            contentInputConfig.coordinateInputInputContentBlockUuid
                        ) == null
                    }
                }
                // Items without a content item property are left out
                contentItemProperty != null && !isContentItemPropertyEditableAndNotSet
            }
        }
    }

    /**
     * Unlike the output variant, this keeps items that have no property of this block yet, so the
     * participant can still fill them in. It drops only items lacking the reference block's
     * property, and, when the block has a circle-selection config (the first one is used), items
     * lacking a coordinate from that config's coordinate block.
     */
    override fun getFilteredInputListItemsForConfigurableInputContentBlock(configurableInputContentBlock: ConfigurableInputContentBlock): List<ParticipantInputListItem> {
        return doGetFilteredInputListItemsByListReference(configurableInputContentBlock.listReference) { inputListItems ->
            inputListItems.filter { inputListItem -> doFilterInputListItemsByInputContentBlock(inputListItem, configurableInputContentBlock.referenceInputInputContentBlockUuid) }
                .filter { inputListItem ->
                    var isContentItemPropertyEditableAndNotSet = false
                    val contentInputConfig =
                        configurableInputContentBlock.inputConfigs.filterIsInstance<SelectAsCirclesInputConfig>().firstOrNull()
                    if (contentInputConfig != null) {
                        isContentItemPropertyEditableAndNotSet = this.getItemPropertyByInputContentBlock<CoordinateParticipantItemProperty>(
                            inputListItem,
                            contentInputConfig.coordinateInputInputContentBlockUuid
                        ) == null
                    }
                    !isContentItemPropertyEditableAndNotSet
                }
        }
    }

    /**
     * The filter runs before the transformations, so transformations such as ordering or limiting
     * see only the items that survived. The manager is passed itself so the transformation manager
     * can query item properties.
     */
    private fun doGetFilteredInputListItemsByListReference(
        listReference: ListReference,
        filterFunction: ((List<ParticipantInputListItem>) -> List<ParticipantInputListItem>)?,
    ): List<ParticipantInputListItem> {
        val inputListItems = getInputListItemsByInputListDefinitionUuid(listReference.inputListDefinitionUuid)
        val filteredInputListItems = if (filterFunction != null) filterFunction.invoke(inputListItems) else inputListItems
        return listTransformationManager.applyListTransformations(this, listReference, filteredInputListItems)
    }

    /**
     * A null block uuid means no restriction, so every item passes. Otherwise the item passes only
     * if it holds any property from that block.
     */
    private fun doFilterInputListItemsByInputContentBlock(inputListItem: ParticipantInputListItem, inputContentBlockUuid: String?): Boolean {
        return inputContentBlockUuid == null || this.getItemPropertyByInputContentBlock<ParticipantItemProperty>(
            inputListItem,
            inputContentBlockUuid
        ) != null

    }


    /**
     * The !! throws when the item has no property from the reference block, including when the
     * block has no reference block and no property carries a null block uuid.
     */
    override fun <ItemPropertyType : ParticipantItemProperty> getReferenceItemProperty(
        inputListItem: ParticipantInputListItem,
        configurableInputContentBlock: ConfigurableInputContentBlock
    ): ItemPropertyType {
        return this.getItemPropertyByInputContentBlock(
            inputListItem,
            configurableInputContentBlock.referenceInputInputContentBlockUuid
        )!!
    }

    /**
     * The participant's own answer wins. The property from the prefill block is returned only when
     * the item has no property from this block.
     */
    override fun <ItemPropertyType : ParticipantItemProperty> getContentOrPrefillItemProperty(
        inputListItem: ParticipantInputListItem,
        configurableInputContentBlock: ConfigurableInputContentBlock
    ): ItemPropertyType? {
        return getContentItemProperty(
            inputListItem,
            configurableInputContentBlock
        ) ?: this.getItemPropertyByInputContentBlock(
            inputListItem,
            configurableInputContentBlock.prefillInputInputContentBlockUuid
        )
    }

    override fun <ItemPropertyType : ParticipantItemProperty> getContentItemProperty(
        inputListItem: ParticipantInputListItem,
        configurableInputContentBlock: ConfigurableInputContentBlock
    ): ItemPropertyType? {
        return this.getItemPropertyByInputContentBlock(inputListItem, configurableInputContentBlock.uuid)
    }

    /**
     * Because ItemPropertyType is not reified, the as? cannot reject a property of another
     * subclass. A type mismatch surfaces as a ClassCastException where the caller uses the result,
     * not as null here.
     */
    override fun <ItemPropertyType : ParticipantItemProperty> getItemPropertyByInputContentBlock(
        inputListItem: ParticipantInputListItem,
        inputContentBlockUuid: String?
    ): ItemPropertyType? {
        val inputListItemDataContainer = getInputListItemDataContainer(inputListItem.clientUuid)!!
        return inputListItemDataContainer.itemProperties.firstOrNull { it.inputContentBlockUuid == inputContentBlockUuid } as? ItemPropertyType
    }

    /**
     * The lookup is limited to the named item, so a property client uuid that belongs to another
     * item yields null.
     */
    override fun <ItemPropertyType : ParticipantItemProperty> getItemPropertyByClientUuid(
        inputListItemClientUuid: String,
        itemPropertyClientUuid: String?
    ): ItemPropertyType? {
        val inputListItemDataContainer = getInputListItemDataContainer(inputListItemClientUuid)!!
        return inputListItemDataContainer.itemProperties.firstOrNull { it.clientUuid == itemPropertyClientUuid } as? ItemPropertyType
    }

    /**
     * A missing property counts as editable, because null is not true. A predefined property is
     * editable only if the block allows editing predefined content.
     */
    override fun isItemPropertyEditable(inputListItem: ParticipantInputListItem, contentBlock: ConfigurableInputContentBlock): Boolean {
        val contentOrPrefillItemProperty = getContentOrPrefillItemProperty<ParticipantItemProperty>(inputListItem, contentBlock)
        return contentBlock.isPredefinedAppContentEditable || contentOrPrefillItemProperty?.isPredefinedAppContent != true
    }


    /**
     * Replaces the list's items with exactly the given sequence, which also sets their order. For
     * example, [a, null, c] keeps a and c, adds a new item between them, and drops any other item.
     * The dropped items and their properties are deleted on saveState. The returned client uuids
     * let the caller learn the ids of the new items.
     */
    override fun addOrUpdateInputListItems(
        inputListDefinitionUuid: String,
        inputListItemClientUuids: List<String?>
    ): List<String?> {
        val inputListDataContainer = getInputListDataContainer(inputListDefinitionUuid)!!
        inputListDataContainer.inputListItemDataContainers =
            inputListItemClientUuids.map { inputListItemClientUuid ->
                if (inputListItemClientUuid == null) {
                    // New items get a generated client uuid and a null uuid, and their properties
                    // start empty.
                    InputListItemDataContainer(
                        ParticipantInputListItem(
                            uuid = null,
                            clientUuid = uuidGenerator.generateRandomUuid(),
                            participantInputListClientUuid = inputListDataContainer.inputList.clientUuid
                        ),
                        mutableListOf()
                    )
                } else {
                    // The lookup spans all lists, so a uuid from another list moves that container
                    // here without changing its participantInputListClientUuid.
                    getInputListItemDataContainer(inputListItemClientUuid)!!
                }
            }.toMutableList()
        return inputListDataContainer.inputListItemDataContainers.map { it.inputListItem.clientUuid }
    }


    /**
     * The extension and MIME type are overwritten on every call, including when the property
     * already exists.
     */
    override fun addOrUpdateAudioItemProperty(
        configurableInputContentBlock: ConfigurableInputContentBlock,
        inputConfig: InputConfig,
        inputListItemClientUuid: String,
        itemPropertyClientUuid: String?,
        newFileExtension: String,
        newMimeType: String
    ): String? {
        return addOrUpdateItemProperty(
            configurableInputContentBlock,
            inputConfig,
            inputListItemClientUuid,
            itemPropertyClientUuid,
            { AudioParticipantItemProperty() },
            { itemProp ->
                itemProp.fileExtension = newFileExtension
                itemProp.mimeType = newMimeType
            }
        )
    }

    override fun addOrUpdateBooleanItemProperty(
        configurableInputContentBlock: ConfigurableInputContentBlock,
        inputConfig: InputConfig,
        inputListItemClientUuid: String,
        itemPropertyClientUuid: String?,
        newBoolean: Boolean
    ): String? {
        return addOrUpdateItemProperty(
            configurableInputContentBlock,
            inputConfig,
            inputListItemClientUuid,
            itemPropertyClientUuid,
            { BooleanParticipantItemProperty() },
            { itemProp ->
                itemProp.boolean = newBoolean
            }
        )
    }

    override fun addOrUpdateCoordinateItemProperty(
        configurableInputContentBlock: ConfigurableInputContentBlock,
        inputConfig: InputConfig,
        inputListItemClientUuid: String,
        itemPropertyClientUuid: String?,
        newCoordinate: Coordinate
    ): String? {
        return addOrUpdateItemProperty(
            configurableInputContentBlock,
            inputConfig,
            inputListItemClientUuid,
            itemPropertyClientUuid,
            { CoordinateParticipantItemProperty() },
            { itemProp ->
                itemProp.coordinate = newCoordinate
            }
        )
    }

    override fun addOrUpdateImageItemProperty(
        configurableInputContentBlock: ConfigurableInputContentBlock,
        inputConfig: InputConfig,
        inputListItemClientUuid: String,
        itemPropertyClientUuid: String?,
        newFileExtension: String,
        newMimeType: String
    ): String? {
        return addOrUpdateItemProperty(
            configurableInputContentBlock,
            inputConfig,
            inputListItemClientUuid,
            itemPropertyClientUuid,
            { ImageParticipantItemProperty() },
            { itemProp ->
                itemProp.fileExtension = newFileExtension
                itemProp.mimeType = newMimeType
            }
        )
    }

    override fun addOrUpdateIntegerItemProperty(
        configurableInputContentBlock: ConfigurableInputContentBlock,
        inputConfig: InputConfig,
        inputListItemClientUuid: String,
        itemPropertyClientUuid: String?,
        newInteger: Int
    ): String? {
        return addOrUpdateItemProperty(
            configurableInputContentBlock,
            inputConfig,
            inputListItemClientUuid,
            itemPropertyClientUuid,
            { IntegerParticipantItemProperty() },
            { itemProp ->
                itemProp.integer = newInteger
            }
        )
    }

    override fun addOrUpdateStringItemProperty(
        configurableInputContentBlock: ConfigurableInputContentBlock,
        inputConfig: InputConfig,
        inputListItemClientUuid: String,
        itemPropertyClientUuid: String?,
        newString: String
    ): String? {
        return addOrUpdateItemProperty(
            configurableInputContentBlock,
            inputConfig,
            inputListItemClientUuid,
            itemPropertyClientUuid,
            { StringParticipantItemProperty() },
            { itemProp ->
                itemProp.string = newString
            }
        )
    }

    /**
     * Finds the property by client uuid within the item, or creates and attaches a new one. It
     * then applies the typed update and returns the property's client uuid. For example, a null
     * itemPropertyClientUuid on a boolean block creates a property with a fresh client uuid, sets
     * boolean, and returns that uuid for later updates.
     */
    private fun <ItemPropertyType : ParticipantItemProperty> addOrUpdateItemProperty(
        configurableInputContentBlock: ConfigurableInputContentBlock,
        inputConfig: InputConfig,
        inputListItemClientUuid: String,
        itemPropertyClientUuid: String?,
        createItemProperty: () -> ItemPropertyType,
        updateItemProperty: (ItemPropertyType) -> Unit
    ): String? {
        var itemProperty: ItemPropertyType? =
            this.getItemPropertyByClientUuid(inputListItemClientUuid, itemPropertyClientUuid)
        // Refuses to overwrite a property owned by a different block. The exception leaves the
        // tree unchanged.
        if (itemProperty != null && itemProperty.inputContentBlockUuid != configurableInputContentBlock.uuid)
            throw RuntimeException("The item property belongs to another content block")
        if (itemProperty == null) {
            val inputListItemDataContainer = getInputListItemDataContainer(inputListItemClientUuid)!!
            itemProperty = createItemProperty()
            // A new property takes its block and config uuids, its reuse tag and its item link
            // from the arguments, and is marked as not predefined.
            itemProperty.apply {
                this.uuid = null
                this.clientUuid = uuidGenerator.generateRandomUuid()
                this.inputContentBlockUuid = configurableInputContentBlock.uuid
                this.inputConfigUuid = inputConfig.uuid
                this.isPredefinedAppContent = false
                this.reuseTag = configurableInputContentBlock.outputReuseTag
                this.participantInputListItemClientUuid = inputListItemClientUuid
            }
            // The property is attached before the update runs. The list holds the same object, so
            // the update below is visible in the tree.
            inputListItemDataContainer.itemProperties.add(itemProperty)
        }
        updateItemProperty(itemProperty!!)
        return itemProperty.clientUuid
    }

    /**
     * Removes every property the block wrote on that item, not just one. The !! requires the item
     * to be in the tree.
     */
    override fun removeItemProperty(configurableInputContentBlock: ConfigurableInputContentBlock, inputListItemClientUuid: String) {
        val inputListItemDataContainer = getInputListItemDataContainer(inputListItemClientUuid)!!
        inputListItemDataContainer.itemProperties = inputListItemDataContainer.itemProperties
            .filter { it.inputContentBlockUuid != configurableInputContentBlock.uuid }.toMutableList()
    }


    /**
     * Compares the tree with what is stored for the training run. Stored items missing from the
     * tree are deleted together with their properties, and stored properties missing from the tree
     * are deleted. Then every item and property in the tree is inserted or updated. The comparison
     * queries run before the transaction, and only the writes run inside it.
     */
    override fun saveState() {
        val inputListItems = inputListDataContainers.flatMap { it.inputListItemDataContainers }.map { it.inputListItem }
        val modifiedInputListItemClientUuids = inputListItems.map { it.clientUuid }
        val savedInputListItemClientUuids = participantInputListDao.getByTrainingRunClientUuid(trainingRunClientUuid)
            .flatMap { participantInputListItemDao.getByParticipantInputListClientUuid(it.clientUuid) }
            .map { it.clientUuid }
        val deletedInputListItemClientUuids = savedInputListItemClientUuids.filter { it !in modifiedInputListItemClientUuids }

        val acceptedItemProperties = inputListDataContainers.flatMap { it.inputListItemDataContainers }.flatMap { it.itemProperties }
        val acceptedItemPropertyClientUuids = acceptedItemProperties.map { it.clientUuid }
        // These properties are read from every stored item, including ones deleted above. Any
        // stored property that is no longer in the tree, for example after removeItemProperty, is
        // collected here.
        val rejectedItemPropertyClientUuids = savedInputListItemClientUuids
            .flatMap { participantItemPropertyDao.getByParticipantInputListItemClientUuid(it) }
            .map { it.clientUuid }
            .filter { it !in acceptedItemPropertyClientUuids }

        databaseConnection.transaction {
            deletedInputListItemClientUuids.forEach { clientUuid ->
                participantItemPropertyDao.deleteByParticipantInputListItemClientUuid(clientUuid)
                // An item's properties are deleted before the item itself.
                participantInputListItemDao.deleteByClientUuid(clientUuid)
            }
            rejectedItemPropertyClientUuids.forEach { clientUuid ->
                participantItemPropertyDao.deleteByClientUuid(clientUuid)
            }
            // Items are written before the properties that refer to them through
            // participantInputListItemClientUuid. Every item and property is written again,
            // whether or not it changed.
            inputListItems.forEach { inputListItem -> participantInputListItemDao.insertOrUpdate(inputListItem) }
            acceptedItemProperties.forEach { itemProperty -> participantItemPropertyDao.insertOrUpdate(itemProperty) }
        }
    }


    /**
     * Data classes with var fields. They are mutated in place by the edit methods, and equality
     * compares contents rather than identity.
     */
    data class InputListDataContainer(
        var inputList: ParticipantInputList,
        var inputListItemDataContainers: MutableList<InputListItemDataContainer>
    )

    data class InputListItemDataContainer(var inputListItem: ParticipantInputListItem, var itemProperties: MutableList<ParticipantItemProperty>)
}
