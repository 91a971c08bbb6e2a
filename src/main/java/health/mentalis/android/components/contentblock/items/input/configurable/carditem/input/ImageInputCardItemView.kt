/*
 * View for one image input inside a configurable content block, optionally shown inside a card.
 * initialize must run before any other member, because it sets the lateinit presenter, handler,
 * task state manager and child ImageInputView. Clicks on the child's button open the handler's
 * camera/gallery menu. Activity results are forwarded to the handler, and the view is refreshed
 * once a new image is stored. The card's cancel button asks for confirmation and then deletes the
 * stored file. Validity comes from the handler, and the cancel button is shown only when the view
 * is editable and the handler reports a valid file.
 */
package health.mentalis.android.components.contentblock.items.input.configurable.carditem.input

import health.mentalis.shared.util.servicelocator.get

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import health.mentalis.android.components.asAbstractPresenterActivity
import health.mentalis.android.components.contentblock.items.input.ConfigurableInputContentBlockItemView
import health.mentalis.android.views.task.card.CardView
import health.mentalis.android.views.task.image.ImageInputView
import health.mentalis.shared.components.training.TrainingPresenter
import health.mentalis.shared.dialogs.contentblock.ConfirmResetSelectedInputTypeDialogFacade
import health.mentalis.shared.manager.trainings.TaskStateManager
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.ConfigurableInputContentBlock
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.ImageInputConfig
import health.mentalis.shared.model.database.appcontent.list.participant.ParticipantInputListItem

class ImageInputCardItemView : AbstractInputCardItemView {

    /**
     * Resolved lazily through the serviceLocator inherited from the superclass, on first use in
     * the cancel listener.
     */
    private val confirmResetSelectedInputTypeDialogFacade: ConfirmResetSelectedInputTypeDialogFacade by serviceLocator.get()
    private lateinit var presenter: TrainingPresenter

    private lateinit var itemPropertyImageInputHandler: ItemPropertyImageInputHandler

    private lateinit var taskStateManager: TaskStateManager

    /**
     * Only non-null if this view is part of a card, else null.
     */
    private var cardView: CardView? = null

    private var contentBlock: ConfigurableInputContentBlock? = null
    private var inputConfig: ImageInputConfig? = null
    private var inputListItem: ParticipantInputListItem? = null

    private lateinit var imageInputView: ImageInputView

    /**
     * Defaults to editable until setReadOnlyMode is called. updateCancelButtonVisibility reads it.
     */
    private var isReadOnlyMode = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet?, defaultStyle: Int) : super(
        context,
        attributeSet,
        defaultStyle
    )

    fun initialize(
        presenter: TrainingPresenter,
        itemPropertyImageInputHandler: ItemPropertyImageInputHandler,
        taskStateManager: TaskStateManager,
        contentBlockItemView: ConfigurableInputContentBlockItemView,
        cardView: CardView? = null,
        contentBlock: ConfigurableInputContentBlock,
        inputConfig: ImageInputConfig,
        inputListItem: ParticipantInputListItem
    ) {
        this.presenter = presenter
        this.itemPropertyImageInputHandler = itemPropertyImageInputHandler
        this.taskStateManager = taskStateManager
        // Stored on the superclass rather than here, so the base view can reach its enclosing
        // content block item.
        super.contentBlockItemView = contentBlockItemView
        this.cardView = cardView
        this.contentBlock = contentBlock
        this.inputConfig = inputConfig
        this.inputListItem = inputListItem

        // Without a card there is no cancel button, so no reset path is wired.
        cardView?.setOnCancelButtonClickListener {
            confirmResetSelectedInputTypeDialogFacade.showConfirmResetSelectedInputTypeDialog(
                screen = presenter.screen,
                onConfirmReset = {
                    itemPropertyImageInputHandler.deleteFile()
                    updateState()
                }
            )
        }

        // The image view is built here, not in the constructors, because its click listener needs
        // the handler passed to initialize.
        imageInputView = ImageInputView(context).apply {
            setOnSelectImageInputTypeButtonClickedListener { buttonView ->
                itemPropertyImageInputHandler.showImageOptionsMenu(buttonView)
            }
        }.also { addView(it) }

        // Renders the current state right away, for example an image stored in an earlier session,
        // and sets the initial cancel button visibility.
        updateImage()
    }

    /**
     * Every result is forwarded. The handler ignores results whose request code is not its own or
     * that were not RESULT_OK, and it invokes the lambda only after a file has been moved to its
     * target.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        itemPropertyImageInputHandler.onActivityResult(
            requestCode = requestCode,
            resultCode = resultCode,
            data = data
        ) {
            updateState()
        }
    }

    override fun isValid(): Boolean = itemPropertyImageInputHandler.isValid()

    /**
     * Visibility is recomputed because the cancel button depends on both the read-only flag and
     * validity.
     */
    override fun setReadOnlyMode(readOnlyMode: Boolean) {
        isReadOnlyMode = readOnlyMode
        updateCancelButtonVisibility()
        imageInputView.isEnabled = !readOnlyMode
    }

    /**
     * Hook from the superclass's state update. Reloading the image also refreshes the cancel
     * button.
     */
    override fun doUpdateState() {
        updateImage()
    }

    /**
     * The image view locates the picture through the handler's client UUID together with the
     * activity.
     */
    private fun updateImage() {
        imageInputView.setItemPropertyClientUuid(
            activity = presenter.screen.asAbstractPresenterActivity(),
            itemPropertyClientUuid = itemPropertyImageInputHandler.itemPropertyClientUuid
        )

        updateCancelButtonVisibility()
    }

    private fun updateCancelButtonVisibility() {
        cardView?.cancelButtonVisibility =
            if (!isReadOnlyMode && isValid()) {
                View.VISIBLE
            } else {
                // INVISIBLE rather than GONE keeps the button's space in the card layout, so the
                // layout does not shift when validity changes.
                View.INVISIBLE
            }
    }
}
