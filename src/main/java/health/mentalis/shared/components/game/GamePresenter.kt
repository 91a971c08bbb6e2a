/*
 * Drives a game screen for one content block inside a training run. Run and block UUIDs arrive
 * through navigation data in initializeExtras, and create then loads the runs, the block, its game
 * input config and the task, training and competence above it, so create must come after
 * initializeExtras. For swipe stimuli games it restores or builds a stimuli order kept in the task
 * run's content block instance states. It also works out where to resume from the stimulus results
 * already stored. The screen reports results back through callbacks, and they are persisted as
 * participant input list items with stimulus result properties, skipping stimuli that already have
 * one.
 */
package health.mentalis.shared.components.game

import health.mentalis.shared.components.BasePresenter
import health.mentalis.shared.components.ComponentIdentifier
import health.mentalis.shared.database.CompetenceDao
import health.mentalis.shared.database.ContentBlockDao
import health.mentalis.shared.database.ParticipantInputListDao
import health.mentalis.shared.database.ParticipantInputListItemDao
import health.mentalis.shared.database.ParticipantItemPropertyDao
import health.mentalis.shared.database.StimulusDao
import health.mentalis.shared.database.TaskDao
import health.mentalis.shared.database.TaskRunDao
import health.mentalis.shared.database.TrainingDao
import health.mentalis.shared.database.TrainingRunDao
import health.mentalis.shared.model.database.appcontent.Competence
import health.mentalis.shared.model.database.appcontent.Task
import health.mentalis.shared.model.database.appcontent.Training
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.ConfigurableInputContentBlock
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.GameInputConfig
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.Stimulus
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.SwipeStimuliGameInputConfig
import health.mentalis.shared.model.database.appcontent.list.participant.ParticipantInputList
import health.mentalis.shared.model.database.appcontent.list.participant.ParticipantInputListItem
import health.mentalis.shared.model.database.appcontent.list.participant.properties.StimulusResultParticipantItemProperty
import health.mentalis.shared.model.database.appcontent.run.StimuliGameContentBlockRun
import health.mentalis.shared.model.database.appcontent.run.SwipeStimuliGameContentBlockRun
import health.mentalis.shared.model.database.appcontent.run.TaskRun
import health.mentalis.shared.model.database.appcontent.run.TrainingRun
import health.mentalis.shared.navigation.ComponentNavigationData
import health.mentalis.shared.statistics.StatisticEventLoggerDataProvider
import health.mentalis.shared.statistics.logger.GameStatisticEventLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.uuid.UuidGenerator

/**
 * Presenter for GameScreen that also supplies the UUIDs the statistic logger attaches to its
 * events.
 */
class GamePresenter(
        serviceLocator: ServiceLocator,
        screen: GameScreen
) : BasePresenter<GameScreen>(serviceLocator, screen),
        StatisticEventLoggerDataProvider {

  companion object {
    val COMPONENT_IDENTIFIER =
            ComponentIdentifier("Game")

    /**
     * Keys under which the caller puts the training run client UUID, task run client UUID and
     * content block UUID into the navigation data read in initializeExtras.
     */
    const val GAME_TRAINING_RUN_CLIENT_UUID = "GAME_TRAINING_RUN_CLIENT_UUID"
    const val GAME_TASK_RUN_CLIENT_UUID = "GAME_TASK_RUN_CLIENT_UUID"
    const val GAME_CONTENT_BLOCK_UUID = "GAME_CONTENT_BLOCK_UUID"

    const val FEEDBACK_CONTINUE_DELAY_IN_MS = 500L

    const val FEEDBACK_HIDE_DELAY_IN_MS = 2000L

    const val FEEDBACK_DECISION_WRONG_VIBRATE_DURATION_IN_MS = 1000L
  }

  private lateinit var trainingRunClientUuid: String
  private lateinit var trainingRun: TrainingRun

  private lateinit var taskRunClientUuid: String
  private lateinit var taskRun: TaskRun

  private lateinit var gameContentBlockUuid: String
  private lateinit var contentBlock: ConfigurableInputContentBlock

  private lateinit var inputConfig: GameInputConfig

  private lateinit var task: Task
  private lateinit var training: Training
  private lateinit var competence: Competence

  /**
   * Each dependency is kept as the locator's holder, and a getter reads its value, so the instance
   * is only fetched when first used.
   */
  private val uuidGeneratorLazy = serviceLocator.get(UuidGenerator::class)
  private val uuidGenerator: UuidGenerator get() = uuidGeneratorLazy.value

  private val competenceDaoLazy = serviceLocator.get(CompetenceDao::class)
  private val competenceDao: CompetenceDao get() = competenceDaoLazy.value
  private val trainingDaoLazy = serviceLocator.get(TrainingDao::class)
  private val trainingDao: TrainingDao get() = trainingDaoLazy.value
  private val taskDaoLazy = serviceLocator.get(TaskDao::class)
  private val taskDao: TaskDao get() = taskDaoLazy.value

  private val contentBlockDaoLazy = serviceLocator.get(ContentBlockDao::class)
  private val contentBlockDao: ContentBlockDao get() = contentBlockDaoLazy.value

  private val stimulusDaoLazy = serviceLocator.get(StimulusDao::class)
  private val stimulusDao: StimulusDao get() = stimulusDaoLazy.value

  private val trainingRunDaoLazy = serviceLocator.get(TrainingRunDao::class)
  private val trainingRunDao: TrainingRunDao get() = trainingRunDaoLazy.value
  private val taskRunDaoLazy = serviceLocator.get(TaskRunDao::class)
  private val taskRunDao: TaskRunDao get() = taskRunDaoLazy.value

  private val participantInputListDaoLazy = serviceLocator.get(ParticipantInputListDao::class)
  private val participantInputListDao: ParticipantInputListDao get() = participantInputListDaoLazy.value
  private val participantInputListItemDaoLazy = serviceLocator.get(ParticipantInputListItemDao::class)
  private val participantInputListItemDao: ParticipantInputListItemDao get() = participantInputListItemDaoLazy.value
  private val participantItemPropertyDaoLazy = serviceLocator.get(ParticipantItemPropertyDao::class)
  private val participantItemPropertyDao: ParticipantItemPropertyDao get() = participantItemPropertyDaoLazy.value

  /**
   * The logger gets this presenter as its data provider, so it reads the competence, training and
   * task UUIDs below. Those properties are lateinit and only assigned in create, so reading them
   * earlier throws UninitializedPropertyAccessException.
   */
  override val statisticEventLogger = statisticEventLoggerFactory
          .createGameStatisticEventLogger(
                  GameStatisticEventLogger.Component.GameScreen,
                  this
          )

  ///////////////
  // StatisticEventLoggerDataProvider
  ///////////////

  override val componentIdentifier: ComponentIdentifier get() {
    return COMPONENT_IDENTIFIER
  }

  override val statisticEventCompetenceUuid: String get() {
    return competence.uuid
  }

  override val statisticEventTrainingUuid: String get() {
    return training.uuid
  }

  override val statisticEventTaskUuid: String get() {
    return task.uuid
  }

  ///////////////
  // Component handling
  ///////////////

  override fun initializeExtras(componentNavigationData: ComponentNavigationData) {
    // The base class handles the navigation data first, then the three UUIDs used by create are
    // read.
    super.initializeExtras(componentNavigationData)

    trainingRunClientUuid = componentNavigationData
            .getStringNotNull(GAME_TRAINING_RUN_CLIENT_UUID)
    taskRunClientUuid = componentNavigationData.getStringNotNull(GAME_TASK_RUN_CLIENT_UUID)
    gameContentBlockUuid =
            componentNavigationData.getStringNotNull(GAME_CONTENT_BLOCK_UUID)
  }

  override fun create() {
    super.create()

    // The !! makes create throw if no training run exists for the passed client UUID, and the same
    // holds for the task run below.
    trainingRun = trainingRunDao.getByClientUuid(
            trainingRunClientUuid
    )!!

    taskRun = taskRunDao.getByClientUuid(taskRunClientUuid)!!

    // The cast fails with ClassCastException if the UUID names a block of another type.
    contentBlock = contentBlockDao.getByUuid(
            gameContentBlockUuid
    ) as ConfigurableInputContentBlock

    // Takes the block's first GameInputConfig, and first throws NoSuchElementException if the
    // block has none.
    inputConfig = contentBlock.inputConfigs.first { it is GameInputConfig } as GameInputConfig

    // The task comes from the block's taskUuid, and training and competence are then looked up in
    // a chain from it. These three fields feed the statistic UUID getters.
    task = taskDao.getByUuid(contentBlock.taskUuid!!)!!
    training = trainingDao.getByUuid(task.trainingUuid)
    competence = competenceDao.getByUuid(training.competenceUuid)

    // The screen is initialized before any game-specific setup calls into it.
    screen.initialize()

    // Only the swipe stimuli variant gets a game started here, and other game configs leave the
    // screen just initialized.
    if (inputConfig is SwipeStimuliGameInputConfig) {
      initializeSwipeStimuliGame()
    }
  }

  private fun initializeSwipeStimuliGame() {
    // The lambda builds the swipe-specific run object, so the shared helper can store a run
    // without knowing its concrete type.
    val (stimuliOrder, indexToStartWith) = initializeStimuliGameContentBlockRun {
      SwipeStimuliGameContentBlockRun(
              stimuliOrder = it
      )
    }

    screen.initializeSwipeStimuliGame(
            stimuliOrder,
            indexToStartWith
    )
  }

  /**
   * Returns the stimuli in play order and the index to resume at. The order comes from the task
   * run if one was stored for this block; otherwise a new one is generated and stored, so
   * reopening the block gives the same sequence.
   */
  private fun initializeStimuliGameContentBlockRun(createContentBlockRun: (List<String>) -> StimuliGameContentBlockRun): Pair<List<Stimulus>, Int> {
    val taskRunContentBlockInstanceStates = taskRun.contentBlockInstanceStates
    // A stored state for this block's UUID is assumed to be a StimuliGameContentBlockRun, and its
    // stimulus UUIDs are resolved back to stimuli one by one.
    val stimuliOrder = if (taskRunContentBlockInstanceStates != null &&
            taskRunContentBlockInstanceStates.containsKey(contentBlock.uuid)
    ) {
      val stimuliOrderStimulusUuids =
              (taskRunContentBlockInstanceStates[contentBlock.uuid] as StimuliGameContentBlockRun)
                      .stimuliOrder
      stimuliOrderStimulusUuids.map { stimulusDao.getByUuid(it) }
    } else {
      val newStimuliOrder = createStimuliGameStimuliOrder()

      val newContentBlockRun = createContentBlockRun(
              newStimuliOrder.map { it.uuid }
      )

      // The new order is written through the DAO keyed by block UUID, while the taskRun field
      // loaded in create stays as it was.
      taskRunDao.updateContentBlockInstanceState(
              taskRun.clientUuid,
              contentBlock.uuid,
              newContentBlockRun
      )

      newStimuliOrder
    }

    // Holds one stimulus result property per item of this block's participant input list.
    val stimulusResultItemPropertiesForInputConfig =
            getStimulusResultItemProperties()

    // The accumulator is the index of the last stimulus in the unbroken leading run that has a
    // result, starting at -1. Example: order A,B,C,D with results for A, B and D gives 0, 1, then
    // stays 1 at C, and stays 1 at D because 3 is not 2. Adding 1 gives 2, so the game resumes at
    // C. With no results it starts at 0, and with all results at the list size.
    val indexToStartWith = stimuliOrder.foldIndexed(-1) { index, previousIndex, stimulus ->
      val stimulusResultExists = stimulusResultItemPropertiesForInputConfig
              .any { it.stimulusUuid == stimulus.uuid }

      if (stimulusResultExists && index == previousIndex + 1) {
        index
      } else {
        previousIndex
      }
    } + 1 // Point to the index after the last leading stimulus that already has a result

    return Pair(stimuliOrder, indexToStartWith)
  }

  /**
   * @return ensures that for all stimuli with the same fixed order group,
   * all are already inlcuded before continuing with other groups.
   * Hence, a stimulus with a fixed order group has to wait until the other
   * stimulus of that group are included.
   */
  private fun createStimuliGameStimuliOrder(): List<Stimulus> {
    // The pool is every stimulus of this input config, and each loop pass moves exactly one of
    // them into the result, so the loop ends when the pool is empty.
    val availableStimuli =
            stimulusDao.getByStimuliGameInputConfigUuid(inputConfig.uuid).toMutableList()

    val resultingOrder = mutableListOf<Stimulus>()

    // Group and index of the last stimulus added, used to keep walking one fixed order group. Null
    // or -1 in either means there is no group to continue.
    var previousFixedOrderGroup: Int? = null
    var previousFixedOrderGroupIndex: Int? = null

    while (availableStimuli.isNotEmpty()) {
      val nextStimulus =
              if (previousFixedOrderGroup == null ||
                      previousFixedOrderGroup == -1 ||
                      previousFixedOrderGroupIndex == null ||
                      previousFixedOrderGroupIndex == -1
              ) {
                null
              } else {
                // Continues the current group with the member whose index is one higher. If no
                // such member is left, the elvis branch falls back to a random pick.
                val nextFixedOrderIndex = previousFixedOrderGroupIndex + 1
                availableStimuli.firstOrNull {
                  it.fixedOrderGroup == previousFixedOrderGroup &&
                          it.fixedOrderGroupIndex == nextFixedOrderIndex
                }
              }
                      ?: availableStimuli.let {
                        // The pool is non-empty here because of the loop condition, so the random
                        // index is always valid.
                        val randomNextStimulus = it[it.indices.random()]

                        // If the randomly selected stimulus is not the first stimulus of a group,
                        // select the first stimulus of that group.
                        // This ensures that when continuing with other groups or non-grouped items
                        // that all of the group have already been included in list
                        val lowestFixedOrderIndex =
                                if (randomNextStimulus.fixedOrderGroup == null) {
                                  randomNextStimulus
                                } else if (randomNextStimulus.fixedOrderGroupIndex == -1 ||
                                        randomNextStimulus.fixedOrderGroupIndex == null) {
                                  randomNextStimulus
                                } else if (randomNextStimulus.fixedOrderGroupIndex == -1) {
                                  randomNextStimulus
                                } else {
                                  // Replaces a randomly picked grouped stimulus with its group's
                                  // member at index 1. Example: picking index 3 of group 2 adds
                                  // index 1 first, then the next passes add 2 and 3. The call to
                                  // first throws if no index-1 member of that group is left in the
                                  // pool.
                                  availableStimuli.first {
                                    (it.fixedOrderGroup == randomNextStimulus.fixedOrderGroup &&
                                            it.fixedOrderGroupIndex == 1)
                                  }
                                }

                        lowestFixedOrderIndex
                      }

      // The stimulus actually added must leave the pool so it is neither repeated nor lost
      availableStimuli.remove(nextStimulus)

      // Recording the added stimulus's group and index lets the next pass continue the same group.
      previousFixedOrderGroup = nextStimulus.fixedOrderGroup
      previousFixedOrderGroupIndex = nextStimulus.fixedOrderGroupIndex

      resultingOrder.add(nextStimulus)
    }

    return resultingOrder
  }

  ///////////////
  // Callbacks
  ///////////////

  fun onStimuliGamePersistState(resultList: List<StimuliGameStimulusResult>) {
    insertStimulusResultItemProperties(resultList)
  }

  fun onStimuliGameFinished() {
    // Ends the component once the screen reports that the game is over.
    screen.finishComponent()
  }

  ///////////////
  // Result
  ///////////////

  private fun getStimulusResultItemProperties(): List<StimulusResultParticipantItemProperty> {
    val participantInputList = getInputList()

    val items = participantInputListItemDao
            .getByParticipantInputListClientUuid(participantInputList.clientUuid)

    return items.map {
      participantItemPropertyDao.getByParticipantInputListItemClientUuid(it.clientUuid)
              .filterIsInstance<StimulusResultParticipantItemProperty>()
              .first()
    }
  }

  private fun insertStimulusResultItemProperties(
          stimulusResults: List<StimuliGameStimulusResult>
  ) {
    val stimulusResultItemProperties: List<StimulusResultParticipantItemProperty> =
            getStimulusResultItemProperties()

    // Results whose stimulus UUID is already stored are dropped, and only the rest are written.
    val persistedStimulusUuids = stimulusResultItemProperties.map {
      it.stimulusUuid
    }

    val filteredStimulusResults = stimulusResults.filter {
      !persistedStimulusUuids.contains(it.stimulusUuid)
    }

    val participantInputList = getInputList()

    // Each new result gets its own list item and property with freshly generated client UUIDs, and
    // the property points to its item through the item's client UUID.
    filteredStimulusResults.forEach {
      val participantInputListItem =
              ParticipantInputListItem(
                      uuid = null,
                      clientUuid = uuidGenerator.generateRandomUuid(),
                      participantInputListClientUuid = participantInputList.clientUuid
              )

      val participantItemProperty = StimulusResultParticipantItemProperty()
      participantItemProperty.uuid = null
      participantItemProperty.clientUuid = uuidGenerator.generateRandomUuid()
      participantItemProperty.inputContentBlockUuid = contentBlock.uuid
      participantItemProperty.inputConfigUuid = inputConfig.uuid
      participantItemProperty.isPredefinedAppContent = false
      // The block's output reuse tag is copied onto every result property written here.
      participantItemProperty.reuseTag = contentBlock.outputReuseTag
      participantItemProperty.participantInputListItemClientUuid = participantInputListItem.clientUuid
      participantItemProperty.correctAnswer = it.correctAnswer
      participantItemProperty.responseTimeMillis = it.responseTimeMillis
      participantItemProperty.stimulusUuid = it.stimulusUuid

      // The item is stored before the property that refers to it by client UUID.
      participantInputListItemDao.insertOrUpdate(
              participantInputListItem
      )
      participantItemPropertyDao.insertOrUpdate(
              participantItemProperty
      )
    }
  }

  /**
   * Picks the input list of the current training run whose definition matches the block's list
   * reference, and first throws if the run has none.
   */
  private fun getInputList(): ParticipantInputList {
    return participantInputListDao.getByTrainingRunClientUuid(trainingRun.clientUuid)
            .first {
              it.inputListDefinitionUuid == contentBlock.listReference.inputListDefinitionUuid
            }
  }
}
