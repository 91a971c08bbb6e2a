/*
 * Wires a recorded audio file to an item property of one participant list item inside a
 * configurable input block. On construction it restores any stored audio property, taking its
 * extension, MIME type and client UUID, so the handler reopens in its saved state. Registering,
 * deleting, validating and fetching the file are then forwarded to a shared
 * ItemPropertyFileInputHandlerUtil, which holds the active property UUID.
 */
package health.mentalis.android.components.contentblock.items.input.configurable.carditem.input

import health.mentalis.shared.components.Presenter
import health.mentalis.shared.manager.trainings.TaskStateManager
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.AudioInputConfig
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.ConfigurableInputContentBlock
import health.mentalis.shared.model.database.appcontent.list.participant.ParticipantInputListItem
import health.mentalis.shared.model.database.appcontent.list.participant.properties.AudioParticipantItemProperty
import health.mentalis.shared.util.servicelocator.ServiceLocator

import java.io.File

class ItemPropertyAudioInputHandler(
    serviceLocator: ServiceLocator,
    presenter: Presenter,
    taskStateManager: TaskStateManager,
    inputConfig: AudioInputConfig,
    contentBlock: ConfigurableInputContentBlock,
    inputListItem: ParticipantInputListItem,
) : AudioInputHandler(serviceLocator, presenter) {
    private val itemPropertyFileInputHandlerUtil = ItemPropertyFileInputHandlerUtil(
        serviceLocator, taskStateManager, inputConfig, contentBlock, inputListItem
    )

    /**
     * The safe cast yields null when no property is stored or it is not an audio one, so
     * extension, MIME type and UUID then stay unset.
     */
    init {
        (taskStateManager.getContentItemProperty(inputListItem, contentBlock) as? AudioParticipantItemProperty)?.let {
            fileExtension = it.fileExtension
            mimeType = it.mimeType
            itemPropertyFileInputHandlerUtil.activeItemPropertyClientUuid = it.clientUuid
        }
    }

    val itemPropertyClientUuid: String?
        get() = itemPropertyFileInputHandlerUtil.itemPropertyClientUuid

    override fun registerFile() {
        // Passes the extension and MIME type held by this handler; the util only logs an error if
        // either is null.
        itemPropertyFileInputHandlerUtil.registerFile(mimeType, fileExtension)
    }

    override fun deleteFile() {
        // The base class cleanup runs first, then the item property and its upload entry are
        // removed.
        super.deleteFile()
        itemPropertyFileInputHandlerUtil.deleteFile()
    }

    /**
     * Valid only while a property UUID is set, whether restored in init or returned by
     * registration.
     */
    override fun isValid(): Boolean = itemPropertyFileInputHandlerUtil.isValid()

    override fun getFile(): File? = itemPropertyFileInputHandlerUtil.getFile()
}
