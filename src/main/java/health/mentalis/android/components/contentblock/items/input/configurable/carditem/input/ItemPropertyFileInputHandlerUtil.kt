/*
 * Tracks the client UUID of the item property that holds one audio or image file for a participant
 * list item, and links it to both the task state and the upload table. registerFile adds or
 * updates the property through TaskStateManager, saves the state and then records the UUID for
 * upload. deleteFile removes the property and its upload entry and clears the UUID. Validity and
 * file lookup both depend only on whether a UUID is set.
 */
package health.mentalis.android.components.contentblock.items.input.configurable.carditem.input

import health.mentalis.android.util.files.FileUtils
import health.mentalis.shared.database.ItemPropertyFileUploadDao
import health.mentalis.shared.manager.trainings.TaskStateManager
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.AudioInputConfig
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.ConfigurableInputContentBlock
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.ImageInputConfig
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.InputConfig
import health.mentalis.shared.model.database.appcontent.list.participant.ParticipantInputListItem
import health.mentalis.shared.util.logging.Logger
import health.mentalis.shared.util.logging.factory.getLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator

import java.io.File

class ItemPropertyFileInputHandlerUtil(
    serviceLocator: ServiceLocator,
    private val taskStateManager: TaskStateManager,
    private val inputConfig: InputConfig,
    private val contentBlock: ConfigurableInputContentBlock,
    private val inputListItem: ParticipantInputListItem,
) {
    private val itemPropertyFileUploadDao: ItemPropertyFileUploadDao by serviceLocator.get(ItemPropertyFileUploadDao::class)
    private val fileUtils: FileUtils by serviceLocator.get(FileUtils::class)
    private val logger: Logger by getLogger(serviceLocator, this)

    /**
     * Set by the handlers' init when a stored property exists and replaced on each registration;
     * null means no file is linked.
     */
    var activeItemPropertyClientUuid: String? = null
    val itemPropertyClientUuid: String?
        get() = activeItemPropertyClientUuid

    fun registerFile(mimeType: String?, fileExtension: String?) {
        // Both values are required; if either is missing, only an error is logged and the UUID
        // keeps its old value.
        if (fileExtension == null || mimeType == null) {
            logger.e("failed to register file: fileExtension or mimeType is null")
        } else {
            // The current UUID is passed in with the file data, and the returned UUID replaces it;
            // a config that is neither audio nor image yields null.
            activeItemPropertyClientUuid = when (inputConfig) {
                is AudioInputConfig -> taskStateManager.addOrUpdateAudioItemProperty(
                    contentBlock,
                    inputConfig,
                    inputListItem.clientUuid!!,
                    activeItemPropertyClientUuid,
                    fileExtension,
                    mimeType,
                )

                is ImageInputConfig -> taskStateManager.addOrUpdateImageItemProperty(
                    contentBlock,
                    inputConfig,
                    inputListItem.clientUuid!!,
                    activeItemPropertyClientUuid,
                    fileExtension,
                    mimeType,
                )

                else -> null
            }

            taskStateManager.saveState()

            // The upload row is keyed by the UUID set just above, which the non-null assertion
            // requires.
            itemPropertyFileUploadDao.insertItemPropertyFileUpload(activeItemPropertyClientUuid!!)
        }
    }

    fun deleteFile() {
        // The property is removed by the list item's UUID, while the upload entry on the next line
        // uses the active UUID, which must still be set.
        taskStateManager.removeItemProperty(contentBlock, inputListItem.clientUuid!!)
        itemPropertyFileUploadDao.deleteItemPropertyFileUpload(activeItemPropertyClientUuid!!)
        activeItemPropertyClientUuid = null
    }

    fun isValid(): Boolean = activeItemPropertyClientUuid != null

    /**
     * Returns null until a file is registered or restored; FileUtils resolves the path from the
     * UUID alone.
     */
    fun getFile(): File? =
        activeItemPropertyClientUuid?.let { clientUuid -> fileUtils.getUserContentFile(clientUuid) }
}
