/*
 * Lets a participant choose one of the configured input types (audio, image or text) for a card
 * item, then builds and hosts the matching input view in place of the chooser. initialize must run
 * first: it stores the collaborators, passes each config's class name to selectInputTypeView and,
 * if the task state already holds a property for this list item, reopens the input type that
 * property's inputConfigUuid points to. Picking image opens an options menu, and the view is only
 * built later in onActivityResult; any other type is built at once. While a type is active, the
 * card's cancel button, after a confirmation dialog, deletes the stored input and brings the
 * chooser back. Show, hide, validity, read-only and state updates are passed on to the active
 * view.
 */
package health.mentalis.android.components.contentblock.items.input.configurable.carditem

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View

import androidx.fragment.app.Fragment

import health.mentalis.android.R
import health.mentalis.android.components.contentblock.items.input.ConfigurableInputContentBlockItemView
import health.mentalis.android.components.contentblock.items.input.configurable.carditem.input.AbstractInputCardItemView
import health.mentalis.android.components.contentblock.items.input.configurable.carditem.input.AudioInputCardItemView
import health.mentalis.android.components.contentblock.items.input.configurable.carditem.input.ImageInputCardItemView
import health.mentalis.android.components.contentblock.items.input.configurable.carditem.input.ItemPropertyAudioInputHandler
import health.mentalis.android.components.contentblock.items.input.configurable.carditem.input.ItemPropertyImageInputHandler
import health.mentalis.android.components.contentblock.items.input.configurable.carditem.input.TextInputCardItemView
import health.mentalis.android.components.training.TrainingActivity
import health.mentalis.android.components.training.pages.TaskPageFragment
import health.mentalis.android.views.audio.AudioPlayerView
import health.mentalis.android.views.task.card.CardView
import health.mentalis.shared.components.Presenter
import health.mentalis.shared.components.training.TrainingPresenter
import health.mentalis.shared.dialogs.contentblock.ConfirmResetSelectedInputTypeDialogFacade
import health.mentalis.shared.manager.trainings.TaskStateManager
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.AudioInputConfig
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.ConfigurableInputContentBlock
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.ImageInputConfig
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.InputConfig
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.TextInputConfig
import health.mentalis.shared.model.database.appcontent.list.participant.ParticipantInputListItem
import health.mentalis.shared.model.database.appcontent.list.participant.ParticipantItemProperty
import health.mentalis.shared.util.className
import health.mentalis.shared.util.logging.Logger
import health.mentalis.shared.util.logging.factory.getLogger
import health.mentalis.shared.util.servicelocator.ServiceLocatorAware
import kotlinx.android.synthetic.main.view_select_input_type_card_item.view.*

class SelectInputTypeCardItemView : AbstractCardItemView, ServiceLocatorAware {
    private val logger: Logger by getLogger(serviceLocator, this)

    // Resolved lazily from the service locator through the property delegate and used only for the
    // reset confirmation in the cancel listener.
    private val confirmResetSelectedInputTypeDialogFacade: ConfirmResetSelectedInputTypeDialogFacade by serviceLocator.get(
        ConfirmResetSelectedInputTypeDialogFacade::class
    )

    // Stored by initialize but not read anywhere in the code shown.
    private var activity: TrainingActivity? = null
    private lateinit var presenter: Presenter
    private lateinit var taskPageFragment: Fragment
    private lateinit var taskStateManager: TaskStateManager
    private lateinit var contentBlock: ConfigurableInputContentBlock
    private lateinit var inputConfigs: List<InputConfig>
    private lateinit var inputListItem: ParticipantInputListItem
    // The input view currently shown in contentContainer, or null while the chooser is visible or
    // when createContentView built nothing. Every forwarding override is a no-op while it is null.
    private var activeView: AbstractInputCardItemView? = null
    // Read by updateCancelButtonVisibility so that read-only mode hides the cancel button even
    // while an input is active.
    private var isReadOnlyMode: Boolean = false
    private lateinit var cardView: CardView

    // Built on first use, so it captures the values that initialize stored. Touching it before
    // initialize fails on the lateinit fields. first throws NoSuchElementException if inputConfigs
    // holds no ImageInputConfig.
    private val itemPropertyImageInputHandler by lazy {
        ItemPropertyImageInputHandler(
            serviceLocator,
            presenter,
            taskPageFragment,
            taskStateManager,
            inputConfigs.first { it is ImageInputConfig } as ImageInputConfig,
            contentBlock,
            inputListItem
        )
    }

    // Same lazy pattern as the image handler: it needs initialize to have run and needs an
    // AudioInputConfig among inputConfigs.
    private val itemPropertyAudioInputHandler by lazy {
        ItemPropertyAudioInputHandler(
            serviceLocator,
            presenter,
            taskStateManager,
            inputConfigs.first { it is AudioInputConfig } as AudioInputConfig,
            contentBlock,
            inputListItem
        )
    }

    override fun getLayoutResourceId(): Int? = R.layout.view_select_input_type_card_item

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    // Must be called once before the view is used, because every lateinit field read by the other
    // methods and the lazy handlers is assigned here.
    fun initialize(
        activity: TrainingActivity,
        presenter: Presenter,
        taskPageFragment: Fragment,
        taskStateManager: TaskStateManager,
        contentBlockItemView: ConfigurableInputContentBlockItemView,
        cardView: CardView,
        contentBlock: ConfigurableInputContentBlock,
        inputConfigs: List<InputConfig>,
        inputListItem: ParticipantInputListItem
    ) {
        this.activity = activity
        this.taskPageFragment = taskPageFragment
        this.presenter = presenter
        this.taskPageFragment = taskPageFragment
        this.taskStateManager = taskStateManager
        this.contentBlockItemView = contentBlockItemView
        this.cardView = cardView
        this.contentBlock = contentBlock
        this.inputConfigs = inputConfigs
        this.inputListItem = inputListItem

        // A non-null property means input was saved earlier, so the view skips the chooser and
        // restores that input type below.
        val contentItemProperty = taskStateManager.getContentItemProperty<ParticipantItemProperty>(inputListItem, contentBlock)

        selectInputTypeView.setAvailableInputConfigs(inputConfigs.map { it.className })
        selectInputTypeView.setOnInputTypeSelectedListener { selectedInputType ->
            selectInputType(selectInputTypeView, selectedInputType)
        }

        // Runs before any input is restored. With contentContainer not visible, the cancel button
        // becomes INVISIBLE.
        updateCancelButtonVisibility()

        if (contentItemProperty != null) {
            // The saved inputConfigUuid must match a config in inputConfigs; otherwise first
            // throws.
            initializeInputType(inputConfigs.first { it.uuid == contentItemProperty.inputConfigUuid }.className)
        }
    }

    // Maps a config class name to a new, initialized input view. Each type needs different
    // collaborators: audio needs the fragment cast to TaskPageFragment, image its handler, and
    // text the cardView. The presenter casts assume a TrainingPresenter.
    private fun createContentView(inputType: String): AbstractInputCardItemView? {
        val inputConfig: InputConfig = inputConfigs.first { it.className == inputType }
        var view: AbstractInputCardItemView? = null

        when {
            inputType == AudioInputConfig.className -> {
                view = AudioInputCardItemView(context)
                view.initialize(
                    presenter as TrainingPresenter,
                    taskPageFragment as TaskPageFragment,
                    itemPropertyAudioInputHandler,
                    taskStateManager,
                    contentBlockItemView,
                    contentBlock = contentBlock,
                    inputConfig = inputConfig as AudioInputConfig,
                    inputListItem = inputListItem
                )
            }

            inputType == ImageInputConfig.className -> {
                view = ImageInputCardItemView(context)
                view.initialize(
                    presenter as TrainingPresenter,
                    itemPropertyImageInputHandler,
                    taskStateManager,
                    contentBlockItemView,
                    contentBlock = contentBlock,
                    inputConfig = inputConfig as ImageInputConfig,
                    inputListItem = inputListItem
                )
            }

            inputType == TextInputConfig.className -> {
                view = TextInputCardItemView(context)
                view.initialize(
                    taskStateManager,
                    contentBlockItemView,
                    contentBlock,
                    inputConfig as TextInputConfig,
                    inputListItem,
                    cardView
                )
            }

            else -> {
                // An unknown type is only logged, and null is returned, so initializeInputType
                // leaves the content area hidden.
                logger.e("select input type view does not support the input type '$inputType'")
            }
        }

        return view
    }

    // buttonView is passed on as the anchor for the image options menu; the other types ignore it.
    private fun selectInputType(
        buttonView: View,
        inputType: String
    ) {
        when (inputType) {
            ImageInputConfig.className -> {
                itemPropertyImageInputHandler.showImageOptionsMenu(buttonView)
            }
            else -> {
                initializeInputType(inputType)
            }
        }
    }

    // Swaps the chooser for the content area. It then sets up the cancel listener, which holds
    // onto this inputType so that reset clears the right kind of data.
    private fun initializeInputType(inputType: String) {
        inputSelectionContainer.visibility = View.GONE
        activeView = createContentView(inputType)

        if (activeView != null) {
            contentContainer.visibility = View.VISIBLE
            // The container is emptied only on reset, so calling this twice without a reset would
            // stack two views in it.
            contentContainer.addView(activeView)
        }

        updateCancelButtonVisibility()

        cardView.setOnCancelButtonClickListener {
            // Nothing is reset unless the user confirms in the dialog.
            confirmResetSelectedInputTypeDialogFacade.showConfirmResetSelectedInputTypeDialog(presenter.screen) {
                activeView = null

                when (inputType) {
                    // Audio reset deletes the recorded file, then releases the player, found as
                    // the first child of the AudioInputCardItemView in contentContainer, and then
                    // the handler itself.
                    AudioInputConfig.className -> {
                        itemPropertyAudioInputHandler.deleteFile()
                        (contentContainer.getChildAt(0) as? AudioInputCardItemView)?.getChildAt(0)
                            ?.let { it as? AudioPlayerView }?.release()
                        itemPropertyAudioInputHandler.release()
                    }
                    ImageInputConfig.className -> {
                        itemPropertyImageInputHandler.deleteFile()
                    }
                    else -> {
                        // Text input has no file, so only the item property is removed. This
                        // requires the list item to have a clientUuid.
                        taskStateManager.removeItemProperty(contentBlock, inputListItem.clientUuid!!)
                    }
                }

                // The input was just removed, so the parent content block re-checks whether it is
                // still valid.
                contentBlockItemView.updateValidState()

                inputSelectionContainer.visibility = View.VISIBLE
                contentContainer.visibility = View.GONE
                contentContainer.removeAllViews()

                updateCancelButtonVisibility()
                // Clears the listener so that a stale reset cannot run again while the chooser is
                // showing.
                cardView.setOnCancelButtonClickListener(null)
            }
        }
    }

    override fun onShow() {
        activeView?.onShow()
    }

    override fun onHide() {
        activeView?.onHide()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Skips the result when no image type is configured, because touching the lazy image
        // handler would throw then.
        if (inputConfigs.none { it is ImageInputConfig }) return
        // The callback runs when the handler accepts the result. It then builds the image view and
        // refreshes its state.
        itemPropertyImageInputHandler.onActivityResult(requestCode, resultCode, data) {
            initializeInputType(ImageInputConfig.className)
            updateState()
        }
    }

    // Without an active view the item counts as invalid, so an unanswered card blocks validation.
    override fun isValid(): Boolean = activeView?.isValid() == true

    override fun setReadOnlyMode(readOnlyMode: Boolean) {
        this.isReadOnlyMode = readOnlyMode

        updateCancelButtonVisibility()
        // The chooser itself ignores read-only mode; only the cancel button and the active view
        // react to it.
        activeView?.setReadOnlyMode(readOnlyMode)
    }

    // updateState on the base class ends up here; this view only forwards it to the active input
    // view.
    override fun doUpdateState() {
        activeView?.updateState()
    }

    private fun updateCancelButtonVisibility() {
        // Example: not read-only with the content visible gives VISIBLE; read-only true, or the
        // chooser showing, gives INVISIBLE. INVISIBLE keeps the button's layout space, unlike
        // GONE.
        cardView.cancelButtonVisibility = if (!isReadOnlyMode && contentContainer.visibility == View.VISIBLE) View.VISIBLE else View.INVISIBLE
    }
}
