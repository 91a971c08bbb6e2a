/*
 * Downloads the app content tree for a logged-in user, flattens it into one list per table, and
 * replaces every stored content table with those lists. fetchAppContents serializes calls through
 * APP_CONTENT_SERVICE_LOCK and maps exceptions to result codes, while doFetch does the work.
 * doFetch reads the stored update marker for the "AppContent" key, passes it to the API, and
 * treats a null response as no changes. Each child entity gets the uuid of its parent, and
 * trainings, tasks and content blocks also get their position among their siblings. After the
 * tables are rewritten, the server's lastModified value is saved for the next request.
 */
package health.mentalis.shared.sync.appcontent

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.database.AppContentDao
import health.mentalis.shared.database.CmsInputListDao
import health.mentalis.shared.database.CmsInputListItemDao
import health.mentalis.shared.database.CmsItemPropertyDao
import health.mentalis.shared.database.CompetenceDao
import health.mentalis.shared.database.ContentBlockDao
import health.mentalis.shared.database.InputListDefinitionDao
import health.mentalis.shared.database.LastTableUpdateDao
import health.mentalis.shared.database.MotivationAreaContentDao
import health.mentalis.shared.database.StimulusDao
import health.mentalis.shared.database.TaskDao
import health.mentalis.shared.database.TrainingDao
import health.mentalis.shared.database.connection.DatabaseConnection
import health.mentalis.shared.manager.user.UserManager
import health.mentalis.shared.model.database.appcontent.AppContent
import health.mentalis.shared.model.database.appcontent.Competence
import health.mentalis.shared.model.database.appcontent.MotivationAreaContent
import health.mentalis.shared.model.database.appcontent.Task
import health.mentalis.shared.model.database.appcontent.Training
import health.mentalis.shared.model.database.appcontent.contentblock.ContentBlock
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.Stimulus
import health.mentalis.shared.model.database.appcontent.list.InputListDefinition
import health.mentalis.shared.model.database.appcontent.list.cms.CmsInputList
import health.mentalis.shared.model.database.appcontent.list.cms.CmsInputListItem
import health.mentalis.shared.model.database.appcontent.list.cms.CmsItemProperty
import health.mentalis.shared.model.rest.appcontent.contentblock.ConfigurableInputContentBlockRestModel
import health.mentalis.shared.model.rest.appcontent.contentblock.StimuliGameInputConfigRestModel
import health.mentalis.shared.rest.AppContentApi
import health.mentalis.shared.rest.exceptions.ConnectionException
import health.mentalis.shared.sync.NetworkSyncDataResult
import health.mentalis.shared.util.logging.Logger
import health.mentalis.shared.util.logging.factory.getLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator

import kotlinx.coroutines.sync.Mutex

class AppContentSyncImpl(private val serviceLocator: ServiceLocator) : AppContentSync {

    private val userManager: UserManager by serviceLocator.get()
    private val appContentApi: AppContentApi by serviceLocator.get()
    private val databaseConnection: DatabaseConnection by serviceLocator.get()
    private val appContentDao: AppContentDao by serviceLocator.get()
    private val motivationAreaContentDao: MotivationAreaContentDao by serviceLocator.get()
    private val competenceDao: CompetenceDao by serviceLocator.get()
    private val trainingDao: TrainingDao by serviceLocator.get()
    private val taskDao: TaskDao by serviceLocator.get()
    private val contentBlockDao: ContentBlockDao by serviceLocator.get()
    private val stimulusDao: StimulusDao by serviceLocator.get()
    private val inputListDefinitionDao: InputListDefinitionDao by serviceLocator.get()
    private val cmsInputListDao: CmsInputListDao by serviceLocator.get()
    private val cmsInputListItemDao: CmsInputListItemDao by serviceLocator.get()
    private val cmsItemPropertyDao: CmsItemPropertyDao by serviceLocator.get()
    private val lastTableUpdateDao: LastTableUpdateDao by serviceLocator.get()


    private val logger: Logger by getLogger(serviceLocator, this)

    /**
     * The lock is held for the whole network call and database write, so a second caller suspends
     * until the first finishes. ConnectionException is caught before the general Exception so that
     * network failures map to NETWORK_ERROR rather than UNEXPECTED_ERROR.
     */
    override suspend fun fetchAppContents(): NetworkSyncDataResult {
        // To avoid concurrency issues, only one service call at a time is allowed
        APP_CONTENT_SERVICE_LOCK.lock()
        return try {
            doFetch()
        } catch (e: ConnectionException) {
            logger.w("failed to fetch app contents: network error", e)
            NetworkSyncDataResult(NetworkSyncDataResult.Result.NETWORK_ERROR)
        } catch (e: Exception) {
            logger.e("failed to fetch app contents: unknown error", e)
            NetworkSyncDataResult(NetworkSyncDataResult.Result.UNEXPECTED_ERROR)
        } finally {
            // Unlocking in finally runs on every path, including thrown exceptions. If it were
            // skipped, the mutex would stay held and every later call would suspend forever.
            APP_CONTENT_SERVICE_LOCK.unlock()
        }
    }

    private suspend fun doFetch(): NetworkSyncDataResult {
        // fetching for anonymous users is forbidden
        if (!userManager.isUserLoggedIn()) {
            // Anonymous users get SUCCESS_BUT_NO_CHANGES without any API call, so wasSuccessful()
            // is true even though nothing was fetched or stored.
            return NetworkSyncDataResult(NetworkSyncDataResult.Result.SUCCESS_BUT_NO_CHANGES)
        }

        // get lastUpdate to only fetch data that has changed
        val lastModified = lastTableUpdateDao.getLastTableUpdate(APP_CONTENT_TABLE)?.lastUpdate
        // get updates from server
        val appContentResult = appContentApi.getAppContent(lastModified)

        // A null response leaves every stored table and the update marker untouched.
        return if (appContentResult != null) {
            // content hierarchy entities
            val motivationalAreaContents = mutableListOf<MotivationAreaContent>()
            // Each list gathers the rows for one table across the whole tree, and nothing is
            // written until the walk completes. If building any entity throws, the database is
            // left as it was and the caller reports UNEXPECTED_ERROR.
            val competences = mutableListOf<Competence>()
            val trainings = mutableListOf<Training>()
            val tasks = mutableListOf<Task>()
            val contentBlocks = mutableListOf<ContentBlock>()
            val stimuli = mutableListOf<Stimulus>()
            val inputListDefinitions = mutableListOf<InputListDefinition>()
            val cmsInputLists = mutableListOf<CmsInputList>()
            val cmsInputListItems = mutableListOf<CmsInputListItem>()
            val cmsItemProperties = mutableListOf<CmsItemProperty>()

            val appContentDto = appContentResult.appContent

            // create entity AppContent instance
            val appContentEntity = AppContent(appContentDto)

            // create entity introVideo ContentBlock instance
            appContentDto.introVideo?.let { introVideoDto ->
                contentBlocks += ContentBlock.create(introVideoDto, 0, null, null)
            }

            // Motivation area contents hang directly off the app content uuid and carry no
            // position index.
            appContentDto.motivationAreaContents.forEach { motivationAreaContent ->
                motivationalAreaContents += MotivationAreaContent(motivationAreaContent, appContentDto.uuid)
            }

            appContentDto.competences.forEach { competenceDto ->
                competences += Competence(competenceDto, appContentDto.uuid)

                // Intro videos for the app and for each competence go into the same table as task
                // blocks, at index 0 with both parent arguments null.
                competenceDto.introVideo?.let { introVideoDto ->
                    contentBlocks += ContentBlock.create(introVideoDto, 0, null, null)
                }

                // The index is the training's position within its competence, e.g. the third
                // training gets 2.
                competenceDto.trainings.forEachIndexed { index, trainingDto ->
                    trainings += Training(trainingDto, index, competenceDto.uuid)

                    trainingDto.inputListDefinitions.forEach { inputListDefinitionDto ->
                        inputListDefinitions += InputListDefinition(inputListDefinitionDto, trainingDto.uuid)

                        // This inner index shadows the training index and counts CMS input blocks
                        // within their definition. These blocks pass null as the task uuid and the
                        // definition uuid as the last argument, the reverse of task blocks below.
                        inputListDefinitionDto.cmsInputContentBlocks.forEachIndexed { index, cmsInputContentBlock  ->
                            contentBlocks += ContentBlock.create(cmsInputContentBlock, index, null, inputListDefinitionDto.uuid)
                        }

                        // When a definition has no CMS input list, no list, item or property rows
                        // are produced for it.
                        inputListDefinitionDto.cmsInputList?.let { cmsInputListDto ->
                            cmsInputLists += CmsInputList(cmsInputListDto, inputListDefinitionDto.uuid)

                            cmsInputListDto.cmsInputListItems.forEach { cmsInputListItemDto ->
                                cmsInputListItems += CmsInputListItem(cmsInputListItemDto, cmsInputListDto.uuid)

                                // Properties are linked to their item's uuid, and items to their
                                // list's uuid, so the three tables form a chain below the
                                // definition.
                                cmsInputListItemDto.cmsItemProperties.forEach { property ->
                                    cmsItemProperties += CmsItemProperty.create(property, cmsInputListItemDto.uuid)
                                }
                            }
                        }
                    }

                    // Task indices restart at 0 for each training, and block indices restart at 0
                    // for each task.
                    trainingDto.tasks.forEachIndexed { index, taskDto ->
                        tasks += Task(taskDto, index, trainingDto.uuid)

                        taskDto.contentBlocks.forEachIndexed { index, contentBlockDto ->
                            contentBlocks += ContentBlock.create(contentBlockDto, index, taskDto.uuid, null)

                            // do stimulus extraction
                            if (contentBlockDto is ConfigurableInputContentBlockRestModel) {
                                // Stimuli come only from configurable input blocks whose configs
                                // are stimuli-game configs. They are keyed by the input config
                                // uuid, not the block or task uuid; other config types add
                                // nothing.
                                contentBlockDto.inputConfigs.forEach { inputConfigDto ->
                                    if (inputConfigDto is StimuliGameInputConfigRestModel) {
                                        inputConfigDto.stimuli.forEach { stimulusDto ->
                                            stimuli += Stimulus(stimulusDto, inputConfigDto.uuid)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Every content table is emptied before any insert. After this block the stored tree
            // holds exactly what the response contained, and any row missing from the response is
            // gone.
            databaseConnection.transaction {
                appContentDao.deleteAll()
                motivationAreaContentDao.deleteAll()
                competenceDao.deleteAll()
                trainingDao.deleteAll()
                taskDao.deleteAll()
                contentBlockDao.deleteAll()
                stimulusDao.deleteAll()
                inputListDefinitionDao.deleteAll()
                cmsInputListDao.deleteAll()
                cmsInputListItemDao.deleteAll()
                cmsItemPropertyDao.deleteAll()

                appContentDao.insert(appContentEntity)
                motivationAreaContentDao.insertList(motivationalAreaContents)
                competenceDao.insertList(competences)
                trainingDao.insertList(trainings)
                taskDao.insertList(tasks)
                contentBlockDao.insertList(contentBlocks)
                stimulusDao.insertList(stimuli)
                inputListDefinitionDao.insertList(inputListDefinitions)
                cmsInputListDao.insertList(cmsInputLists)
                cmsInputListItemDao.insertList(cmsInputListItems)
                cmsItemPropertyDao.insertList(cmsItemProperties)

                // Without a server timestamp the previous marker stays, so the next request sends
                // the same value again.
                if (appContentResult.lastModified != null) {
                    lastTableUpdateDao.insertOrUpdateLastTableUpdate(APP_CONTENT_TABLE, appContentResult.lastModified)
                }
            }

            // SUCCESS is returned even when the response produced empty lists, which leaves all
            // content tables empty.
            NetworkSyncDataResult(NetworkSyncDataResult.Result.SUCCESS)
        } else {
            NetworkSyncDataResult(NetworkSyncDataResult.Result.SUCCESS_BUT_NO_CHANGES)
        }
    }

}

/**
 * Declared at file level, so all instances of AppContentSyncImpl share one lock. The kotlinx Mutex
 * is not reentrant, so calling fetchAppContents while already holding it would suspend forever.
 */
private val APP_CONTENT_SERVICE_LOCK = Mutex()

/**
 * Key under which lastTableUpdateDao stores and reads the update marker for this sync.
 */
private const val APP_CONTENT_TABLE = "AppContent"
