/*
 * Starts a training run and fills its participant input lists with values carried over from
 * earlier work or from CMS content. getOrCreateTrainingRun returns the active run, or calls
 * createTrainingRun, which looks through each input list definition of the training. For each
 * definition it copies items from the participant list of the latest resolved run whose blocks
 * share its reuse tags, or from the definition's CMS list if there is no such run.
 * getParticipantItemProperties decides which blocks each copied value attaches to, and
 * createParticipantItemProperty clones the typed value under new identity fields. The new rows
 * stay in memory and are inserted together in one transaction call, while task runs are inserted
 * one at a time.
 */
package health.mentalis.shared.manager.trainings

import health.mentalis.shared.util.servicelocator.get

import com.soywiz.klock.DateTimeTz

import health.mentalis.shared.database.CmsInputListDao
import health.mentalis.shared.database.CmsInputListItemDao
import health.mentalis.shared.database.CmsItemPropertyDao
import health.mentalis.shared.database.ContentBlockDao
import health.mentalis.shared.database.InputListDefinitionDao
import health.mentalis.shared.database.ParticipantInputListDao
import health.mentalis.shared.database.ParticipantInputListItemDao
import health.mentalis.shared.database.ParticipantItemPropertyDao
import health.mentalis.shared.database.TaskRunDao
import health.mentalis.shared.database.TrainingRunDao
import health.mentalis.shared.database.connection.DatabaseConnection
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.ConfigurableInputContentBlock
import health.mentalis.shared.model.database.appcontent.list.InputListDefinition
import health.mentalis.shared.model.database.appcontent.list.cms.CmsInputList
import health.mentalis.shared.model.database.appcontent.list.cms.properties.AudioCmsItemProperty
import health.mentalis.shared.model.database.appcontent.list.cms.properties.BooleanCmsItemProperty
import health.mentalis.shared.model.database.appcontent.list.cms.properties.CoordinateCmsItemProperty
import health.mentalis.shared.model.database.appcontent.list.cms.properties.ImageCmsItemProperty
import health.mentalis.shared.model.database.appcontent.list.cms.properties.IntegerCmsItemProperty
import health.mentalis.shared.model.database.appcontent.list.cms.properties.StringCmsItemProperty
import health.mentalis.shared.model.database.appcontent.list.participant.ParticipantInputList
import health.mentalis.shared.model.database.appcontent.list.participant.ParticipantInputListItem
import health.mentalis.shared.model.database.appcontent.list.participant.ParticipantItemProperty
import health.mentalis.shared.model.database.appcontent.list.participant.properties.AudioParticipantItemProperty
import health.mentalis.shared.model.database.appcontent.list.participant.properties.BooleanParticipantItemProperty
import health.mentalis.shared.model.database.appcontent.list.participant.properties.CoordinateParticipantItemProperty
import health.mentalis.shared.model.database.appcontent.list.participant.properties.ImageParticipantItemProperty
import health.mentalis.shared.model.database.appcontent.list.participant.properties.IntegerParticipantItemProperty
import health.mentalis.shared.model.database.appcontent.list.participant.properties.StimulusResultParticipantItemProperty
import health.mentalis.shared.model.database.appcontent.list.participant.properties.StringParticipantItemProperty
import health.mentalis.shared.model.database.appcontent.run.TaskRun
import health.mentalis.shared.model.database.appcontent.run.TrainingRun
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.uuid.UuidGenerator

/**
 * Every dependency is a property delegate from the service locator, so the class has no state of
 * its own beyond these lookups.
 */
internal class TrainingRunManagerImpl constructor(serviceLocator: ServiceLocator) : TrainingRunManager {

    private val databaseConnection: DatabaseConnection by serviceLocator.get()
    private val uuidGenerator: UuidGenerator by serviceLocator.get()
    private val contentBlockDao: ContentBlockDao by serviceLocator.get()
    private val trainingRunDao: TrainingRunDao by serviceLocator.get()
    private val taskRunDao: TaskRunDao by serviceLocator.get()
    private val inputListDefinitionDao: InputListDefinitionDao by serviceLocator.get()
    private val cmsInputListDao: CmsInputListDao by serviceLocator.get()
    private val cmsInputListItemDao: CmsInputListItemDao by serviceLocator.get()
    private val cmsItemPropertyDao: CmsItemPropertyDao by serviceLocator.get()
    private val participantInputListDao: ParticipantInputListDao by serviceLocator.get()
    private val participantInputListItemDao: ParticipantInputListItemDao by serviceLocator.get()
    private val participantItemPropertyDao: ParticipantItemPropertyDao by serviceLocator.get()

    /**
     * Reuses whatever getActiveTrainingRun returns and falls back to building a new run only when
     * the DAO yields null.
     */
    override fun getOrCreateTrainingRun(trainingUuid: String): TrainingRun {
        return trainingRunDao.getActiveTrainingRun(trainingUuid)
                ?: createTrainingRun(trainingUuid)
    }

    /**
     * Every new row gets uuid null and links to its parent through the parent's clientUuid, so the
     * whole tree can be built before any row is stored.
     */
    private fun createTrainingRun(trainingUuid: String): TrainingRun {
        // These buffers collect the rows for all definitions, and nothing is written until the
        // transaction block at the end.
        val trainingRuns = ArrayList<TrainingRun>()
        val participantInputLists = ArrayList<ParticipantInputList>()
        val participantInputListItems = ArrayList<ParticipantInputListItem>()
        val participantItemProperties = ArrayList<ParticipantItemProperty>()

        // The same instant sets startedAt and lastVisitedAt. resolvedAt stays null until the run is
        // resolved.
        val startedAt = DateTimeTz.nowLocal()
        // This client UUID is the foreign key that every participant input list created below
        // points to.
        val trainingRunClientUuid = uuidGenerator.generateRandomUuid()
        val trainingRun = TrainingRun(uuid = null, clientUuid = trainingRunClientUuid, trainingUuid = trainingUuid, startedAt = startedAt, lastVisitedAt = startedAt, resolvedAt = null)
        trainingRuns.add(trainingRun)

        // One participant list is created for each definition, even when it ends up with no items.
        for (inputListDefinition in inputListDefinitionDao.getByTrainingUuid(trainingUuid)) {
            val participantInputListClientUuid = uuidGenerator.generateRandomUuid()
            val participantInputList = ParticipantInputList(uuid = null, clientUuid = participantInputListClientUuid, inputListDefinitionUuid = inputListDefinition.uuid, trainingRunClientUuid = trainingRunClientUuid)
            participantInputLists.add(participantInputList)

            // The participant source takes precedence. Because the CMS lookup is lazy, it is only
            // queried when no earlier participant list is found, and the `!!` below is needed
            // because a delegated local cannot be smart-cast.
            val initializationParticipantInputList = getInitializationParticipantInputList(inputListDefinition.uuid)
            val initializationCmsInputList by lazy { getInitializationCmsInputList(inputListDefinition.uuid) }
            if (initializationParticipantInputList != null) {
                // Each source item becomes a new item with a fresh client UUID in the new list, so
                // the earlier run's rows are left untouched.
                for (participantInputListItem in participantInputListItemDao.getByParticipantInputListClientUuid(initializationParticipantInputList.clientUuid)) {
                    val participantInputListItemClientUuid = uuidGenerator.generateRandomUuid()
                    val inputListItem = ParticipantInputListItem(uuid = null, clientUuid = participantInputListItemClientUuid, participantInputListClientUuid = participantInputListClientUuid)
                    participantInputListItems.add(inputListItem)

                    for (participantItemProperty in participantItemPropertyDao.getByParticipantInputListItemClientUuid(participantInputListItem.clientUuid)) {
                        // A single source property can yield zero, one or two new properties,
                        // depending on how the definition's blocks relate to its block.
                        val properties = getParticipantItemProperties(inputListDefinition, participantItemProperty, participantItemProperty.inputContentBlockUuid, participantItemProperty.inputConfigUuid, participantItemProperty.isPredefinedAppContent, participantItemProperty.reuseTag, participantInputListItemClientUuid)
                        participantItemProperties.addAll(properties)
                    }
                }
            } else if (initializationCmsInputList != null) {
                for (cmsInputListItem in cmsInputListItemDao.getByCmsInputListUuid(initializationCmsInputList!!.uuid)) {
                    val participantInputListItemClientUuid = uuidGenerator.generateRandomUuid()
                    val inputListItem = ParticipantInputListItem(uuid = null, clientUuid = participantInputListItemClientUuid, participantInputListClientUuid = participantInputListClientUuid)
                    participantInputListItems.add(inputListItem)

                    for (cmsItemProperty in cmsItemPropertyDao.getByCmsInputListItemUuid(cmsInputListItem.uuid)) {
                        // CMS values are passed in as predefined app content (true).
                        // getParticipantItemProperties can turn this to false only when the reuse
                        // or prefill block is marked editable.
                        val properties = getParticipantItemProperties(inputListDefinition, cmsItemProperty, cmsItemProperty.inputContentBlockUuid, cmsItemProperty.inputConfigUuid, true, cmsItemProperty.reuseTag, participantInputListItemClientUuid)
                        participantItemProperties.addAll(properties)
                    }
                }
            }

            // Items are filtered by this list's client UUID because the shared buffer also holds
            // the items of lists built earlier in the loop.
            val configurableInputContentBlocks = contentBlockDao.getConfigurableInputContentBlocksByInputListDefinition(inputListDefinition.uuid)
            val items = participantInputListItems.filter { it.participantInputListClientUuid == participantInputListClientUuid }
            // a list without reference that is not a creatable multi-item list starts with one empty item
            val hasSingleItemBlock = configurableInputContentBlocks.any {
                val maxCreatableItems = it.maxCreatableItems
                // The two clauses reduce to: no reference and a maxCreatableItems that is set and
                // at most 1. For example, a value of 1 gives a single-item block, while null or 3
                // make the block creatable and any referencing block never counts.
                val isCreatableItem = it.referenceInputInputContentBlockUuid == null && (maxCreatableItems == null || maxCreatableItems > 1)
                !isCreatableItem && it.referenceInputInputContentBlockUuid == null
            }
            // The empty item is added only when nothing was copied, and it gets no properties.
            if (hasSingleItemBlock && items.isEmpty()) {
                val inputListItem = ParticipantInputListItem(uuid = null, clientUuid = uuidGenerator.generateRandomUuid(), participantInputListClientUuid = participantInputListClientUuid)
                participantInputListItems.add(inputListItem)
            }
        }

        // Rows are inserted from parent to child, so a list is inserted after its run and items
        // after their list.
        databaseConnection.transaction {
            trainingRunDao.insertList(trainingRuns)
            participantInputListDao.insertList(participantInputLists)
            participantInputListItemDao.insertList(participantInputListItems)
            participantItemPropertyDao.insertList(participantItemProperties)
        }

        // The returned instance is the in-memory object, so its uuid is still null.
        return trainingRun
    }

    /**
     * Input reuse tags that are null are dropped, and a definition with no tagged blocks yields an
     * empty set.
     */
    private fun getDistinctInputReuseTagsOfInputListDefinition(inputListDefinitionUuid: String): Set<String> {
        return contentBlockDao.getConfigurableInputContentBlocksByInputListDefinition(inputListDefinitionUuid).mapNotNull { it.inputReuseTag }
                .toSet()
    }

    /**
     * Finds the definitions that produce this definition's input tags through some block's output
     * tag and whose own input tags cover all of them. For example, with tags {A,B}, a definition
     * whose blocks output A and take {A,B,C} qualifies, while one that takes only {A} does not.
     * Among those definitions' participant lists it returns the one whose run has the latest
     * resolvedAt.
     */
    private fun getInitializationParticipantInputList(inputListDefinitionUuid: String): ParticipantInputList? {
        val inputReuseTags = getDistinctInputReuseTagsOfInputListDefinition(inputListDefinitionUuid)
        // With an empty tag set no block can match, so the method returns null and the CMS path is
        // tried instead.
        val inputListDefinitionUuids = contentBlockDao.getAllConfigurableInputContentBlocks()
                .asSequence()
                .filter { it.outputReuseTag in inputReuseTags }
                .map { it.listReference.inputListDefinitionUuid }
                .toSet()
                .filter { getDistinctInputReuseTagsOfInputListDefinition(it).containsAll(inputReuseTags) }

        return inputListDefinitionUuids
                .flatMap { participantInputListDao.getByInputListDefinitionUuid(it) }
                .mapNotNull {
                    // Lists whose training run cannot be found are skipped instead of failing.
                    val trainingRun = trainingRunDao.getByClientUuid(it.trainingRunClientUuid)
                    // Unresolved runs are dropped, including the run being built, which is not yet
                    // inserted and has a null resolvedAt. If two runs have the same resolvedAt,
                    // maxByOrNull keeps the first one found.
                    if (trainingRun != null) Pair(it, trainingRun) else null
                }
                .filter { it.second.resolvedAt != null }
                .maxByOrNull { it.second.resolvedAt!! }?.first
    }

    /**
     * Returns null when the definition has no CMS list, and then the new participant list receives
     * no copied items.
     */
    private fun getInitializationCmsInputList(inputListDefinitionUuid: String): CmsInputList? {
        return cmsInputListDao.getCmsInputListByInputListDefinitionUuid(inputListDefinitionUuid)
    }

    /**
     * The source is typed as Any so that CMS and participant properties share one path. Rules are
     * tried in the order reuse block, prefill block, then predefined-content reference, and an
     * empty list means the value is not carried over.
     */
    private fun getParticipantItemProperties(
        inputListDefinition: InputListDefinition,
        cmsOrParticipantItemProperty: Any,
        inputContentBlockUuid: String,
        inputConfigUuid: String,
        isPredefinedAppContent: Boolean,
        reuseTag: String?,
        participantInputListItemClientUuid: String
    ): List<ParticipantItemProperty> {
        val configurableInputContentBlocks = contentBlockDao.getConfigurableInputContentBlocksByInputListDefinition(inputListDefinition.uuid)
        // A null reuseTag never matches, so only tagged sources can take the reuse route.
        val reuseContentBlock = configurableInputContentBlocks
            .firstOrNull { reuseTag != null && it.inputReuseTag == reuseTag }
        val predefinedAppContentInputContentBlockUuids = contentBlockDao
            .getPredefinedAppContentConfigurableInputContentBlocksByInputListDefinition(inputListDefinition.uuid)
            .map { it.uuid }
        // Collects the blocks anywhere in the training that are referenced by another block,
        // keeping only those that are predefined-app-content blocks of this definition.
        val referenceIsPredefinedAppContentConfigurableInputContentBlockUuids = contentBlockDao
            .getConfigurableInputContentBlocksByTraining(inputListDefinition.trainingUuid)
            .mapNotNull { it.referenceInputInputContentBlockUuid }
            .toSet()
            .filter { it in predefinedAppContentInputContentBlockUuids }
        val hasThisPredefinedAppContentReference = referenceIsPredefinedAppContentConfigurableInputContentBlockUuids.contains(inputContentBlockUuid)
        // This is the block in this definition that prefills from the source's block, if there is
        // one.
        val prefillConfigurableInputContentBlock = configurableInputContentBlocks.firstOrNull { inputContentBlockUuid == it.prefillInputInputContentBlockUuid }
        // The cast throws if the lookup returns null or a block that is not configurable, and the
        // `first` below throws if no config has this UUID.
        val currentConfigurableInputContentBlock = contentBlockDao.getByUuid(inputContentBlockUuid) as ConfigurableInputContentBlock
        val currentInputConfig = currentConfigurableInputContentBlock.inputConfigs.first { it.uuid == inputConfigUuid }

        val participantItemProperties = ArrayList<ParticipantItemProperty>()
        if (reuseContentBlock == null && !hasThisPredefinedAppContentReference && prefillConfigurableInputContentBlock == null)
            return participantItemProperties.toList()

        if (reuseContentBlock != null) {
            // The config is matched by its Kotlin class, so the value lands in the reuse block's
            // config of the same kind, and `first` throws if there is none. The new property takes
            // the reuse block's outputReuseTag.
            val inputConfig = reuseContentBlock.inputConfigs.first { it::class == currentInputConfig::class }
            participantItemProperties.add(createParticipantItemProperty(
                cmsOrParticipantItemProperty,
                reuseContentBlock.uuid,
                inputConfig.uuid,
                reuseContentBlock.outputReuseTag,
                if (reuseContentBlock.isPredefinedAppContentEditable) false else isPredefinedAppContent,
                participantInputListItemClientUuid
            ))
        } else if (prefillConfigurableInputContentBlock != null) {
            // Prefill produces two properties: a copy at the original block and config, and a
            // second at the prefill block. Both keep the source reuse tag.
            participantItemProperties.add(createParticipantItemProperty(
                cmsOrParticipantItemProperty,
                inputContentBlockUuid,
                inputConfigUuid,
                reuseTag,
                isPredefinedAppContent,
                participantInputListItemClientUuid
            ))

            val inputConfig = prefillConfigurableInputContentBlock.inputConfigs.first { it::class == currentInputConfig::class }
            participantItemProperties.add(createParticipantItemProperty(
                cmsOrParticipantItemProperty,
                prefillConfigurableInputContentBlock.uuid,
                inputConfig.uuid,
                reuseTag,
                if (prefillConfigurableInputContentBlock.isPredefinedAppContentEditable) false else isPredefinedAppContent,
                participantInputListItemClientUuid
            ))
        } else if (hasThisPredefinedAppContentReference) {
            // A referenced predefined block keeps its original block, config, tag and flag, and
            // only its identity is new.
            participantItemProperties.add(createParticipantItemProperty(
                cmsOrParticipantItemProperty,
                inputContentBlockUuid,
                inputConfigUuid,
                reuseTag,
                isPredefinedAppContent,
                participantInputListItemClientUuid
            ))
        }

        return participantItemProperties.toList()
    }

    /**
     * Maps each supported participant or CMS property class to the matching participant class and
     * copies only its value fields. Stimulus results come only from participant properties, and
     * any other type throws.
     */
    private fun createParticipantItemProperty(
        cmsOrParticipantItemProperty: Any,
        inputContentBlockUuid: String,
        inputConfigUuid: String,
        reuseTag: String?,
        isPredefinedAppContent: Boolean,
        participantInputListItemClientUuid: String
    ): ParticipantItemProperty {
        val participantItemProperty: ParticipantItemProperty =
            if (cmsOrParticipantItemProperty is AudioParticipantItemProperty) {
                val s = AudioParticipantItemProperty()
                s.fileExtension = cmsOrParticipantItemProperty.fileExtension
                s.mimeType = cmsOrParticipantItemProperty.mimeType
                s
            } else if (cmsOrParticipantItemProperty is AudioCmsItemProperty) {
                val s = AudioParticipantItemProperty()
                s.fileExtension = cmsOrParticipantItemProperty.fileExtension
                s.mimeType = cmsOrParticipantItemProperty.mimeType
                s
            } else if (cmsOrParticipantItemProperty is BooleanParticipantItemProperty) {
                val s = BooleanParticipantItemProperty()
                s.boolean = cmsOrParticipantItemProperty.boolean
                s
            } else if (cmsOrParticipantItemProperty is BooleanCmsItemProperty) {
                val s = BooleanParticipantItemProperty()
                s.boolean = cmsOrParticipantItemProperty.boolean
                s
            } else if (cmsOrParticipantItemProperty is CoordinateParticipantItemProperty) {
                val s = CoordinateParticipantItemProperty()
                s.coordinate = cmsOrParticipantItemProperty.coordinate
                s
            } else if (cmsOrParticipantItemProperty is CoordinateCmsItemProperty) {
                val s = CoordinateParticipantItemProperty()
                s.coordinate = cmsOrParticipantItemProperty.coordinate
                s
            } else if (cmsOrParticipantItemProperty is ImageParticipantItemProperty) {
                val s = ImageParticipantItemProperty()
                s.fileExtension = cmsOrParticipantItemProperty.fileExtension
                s.mimeType = cmsOrParticipantItemProperty.mimeType
                s
            } else if (cmsOrParticipantItemProperty is ImageCmsItemProperty) {
                val s = ImageParticipantItemProperty()
                s.fileExtension = cmsOrParticipantItemProperty.fileExtension
                s.mimeType = cmsOrParticipantItemProperty.mimeType
                s
            } else if (cmsOrParticipantItemProperty is IntegerParticipantItemProperty) {
                val s = IntegerParticipantItemProperty()
                s.integer = cmsOrParticipantItemProperty.integer
                s
            } else if (cmsOrParticipantItemProperty is IntegerCmsItemProperty) {
                val s = IntegerParticipantItemProperty()
                s.integer = cmsOrParticipantItemProperty.integer
                s
            } else if (cmsOrParticipantItemProperty is StimulusResultParticipantItemProperty) {
                val s = StimulusResultParticipantItemProperty()
                s.correctAnswer = cmsOrParticipantItemProperty.correctAnswer
                s.responseTimeMillis = cmsOrParticipantItemProperty.responseTimeMillis
                s.stimulusUuid = cmsOrParticipantItemProperty.stimulusUuid
                s
            } else if (cmsOrParticipantItemProperty is StringParticipantItemProperty) {
                val s = StringParticipantItemProperty()
                s.string = cmsOrParticipantItemProperty.string
                s
            } else if (cmsOrParticipantItemProperty is StringCmsItemProperty) {
                val s = StringParticipantItemProperty()
                s.string = cmsOrParticipantItemProperty.string
                s
            } else {
                throw RuntimeException("unknown item property type $cmsOrParticipantItemProperty")
            }

        // The identity fields are reset and the property is linked to the new item, so the copy
        // never shares a row identity with its source.
        participantItemProperty.uuid = null
        participantItemProperty.clientUuid = uuidGenerator.generateRandomUuid()
        participantItemProperty.inputContentBlockUuid = inputContentBlockUuid
        participantItemProperty.inputConfigUuid = inputConfigUuid
        participantItemProperty.reuseTag = reuseTag
        participantItemProperty.isPredefinedAppContent = isPredefinedAppContent
        participantItemProperty.participantInputListItemClientUuid = participantInputListItemClientUuid
        return participantItemProperty
    }

    /**
     * A task run is unique for each training run client UUID and task, so an existing one is
     * returned unchanged.
     */
    override fun getOrCreateTaskRun(trainingRunClientUuid: String, taskUuid: String): TaskRun {
        return taskRunDao.getByTrainingRunAndTask(trainingRunClientUuid, taskUuid)
            ?: createTaskRun(trainingRunClientUuid, taskUuid)
    }

    private fun createTaskRun(trainingRunClientUuid: String, taskUuid: String): TaskRun {
        // Only the training run's clientUuid is set. nowLocal is called twice, so firstVisitedAt
        // and lastVisitedAt can differ slightly.
        val taskRun = TaskRun(uuid = null, clientUuid = uuidGenerator.generateRandomUuid(), taskUuid = taskUuid, contentBlockInstanceStates = null, trainingRunClientUuid = trainingRunClientUuid, firstVisitedAt = DateTimeTz.nowLocal(), lastVisitedAt = DateTimeTz.nowLocal(), resolvedAt = null)
        // Unlike training runs, a task run is a single row inserted directly, without a
        // transaction call.
        taskRunDao.insert(taskRun)
        return taskRun
    }

}
