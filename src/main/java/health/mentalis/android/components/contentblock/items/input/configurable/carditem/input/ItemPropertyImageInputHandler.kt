/*
 * Links a picked or captured image to an item property of one participant list item inside a
 * configurable input block. It is built on ImageInputHandler with a fragment and restores any
 * stored image property's extension, MIME type and client UUID at construction. Registering,
 * deleting, validating and fetching the file are forwarded to a shared
 * ItemPropertyFileInputHandlerUtil, which holds the active property UUID.
 */
package health.mentalis.android.components.contentblock.items.input.configurable.carditem.input

import androidx.fragment.app.Fragment

import health.mentalis.shared.components.Presenter
import health.mentalis.shared.manager.trainings.TaskStateManager
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.ConfigurableInputContentBlock
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.ImageInputConfig
import health.mentalis.shared.model.database.appcontent.list.participant.ParticipantInputListItem
import health.mentalis.shared.model.database.appcontent.list.participant.properties.ImageParticipantItemProperty
import health.mentalis.shared.util.servicelocator.ServiceLocator

import java.io.File

class ItemPropertyImageInputHandler(
    serviceLocator: ServiceLocator,
    presenter: Presenter,
    fragment: Fragment,
    taskStateManager: TaskStateManager,
    inputConfig: ImageInputConfig,
    contentBlock: ConfigurableInputContentBlock,
    inputListItem: ParticipantInputListItem,
) : ImageInputHandler(serviceLocator, presenter, fragment) {
    private val itemPropertyFileInputHandlerUtil = ItemPropertyFileInputHandlerUtil(
        serviceLocator, taskStateManager, inputConfig, contentBlock, inputListItem
    )

    /**
     * The safe cast yields null when no property is stored or it is not an image one, leaving
     * extension, MIME type and UUID unset.
     */
    init {
        (taskStateManager.getContentItemProperty(inputListItem, contentBlock) as? ImageParticipantItemProperty)?.let {
            fileExtension = it.fileExtension
            mimeType = it.mimeType
            itemPropertyFileInputHandlerUtil.activeItemPropertyClientUuid = it.clientUuid
        }
    }

    val itemPropertyClientUuid: String?
        get() = itemPropertyFileInputHandlerUtil.itemPropertyClientUuid

    override fun registerFile() {
        // Uses the extension and MIME type held by this handler; if either is null, the util only
        // logs an error.
        itemPropertyFileInputHandlerUtil.registerFile(mimeType, fileExtension)
    }

    override fun deleteFile() {
        // Base class cleanup runs before the item property and its upload entry are removed.
        super.deleteFile()
        itemPropertyFileInputHandlerUtil.deleteFile()
    }

    /**
     * Valid only while a property UUID is set.
     */
    override fun isValid(): Boolean = itemPropertyFileInputHandlerUtil.isValid()

    override fun getFile(): File? = itemPropertyFileInputHandlerUtil.getFile()
}
