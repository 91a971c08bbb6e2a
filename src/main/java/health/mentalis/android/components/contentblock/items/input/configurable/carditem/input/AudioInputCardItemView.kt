/*
 * Card item that records a participant's audio answer and then plays it back. initialize stores
 * the collaborators and renders once. After that the view swaps between a recorder child and a
 * player child, depending on whether the audio handler reports valid input. Every refresh goes
 * through updateState, so the parent item view revalidates. The card's cancel button shows only
 * for valid input outside read-only mode. It asks for confirmation, then releases the player,
 * deletes the file and refreshes, which brings the recorder back.
 */
package health.mentalis.android.components.contentblock.items.input.configurable.carditem.input

import health.mentalis.shared.util.servicelocator.get

import android.content.Context
import android.util.AttributeSet

import health.mentalis.android.components.asActivity
import health.mentalis.android.components.contentblock.items.input.ConfigurableInputContentBlockItemView
import health.mentalis.android.components.training.pages.TaskPageFragment
import health.mentalis.android.views.audio.AudioPlayerView
import health.mentalis.android.views.audio.AudioPlayerView_
import health.mentalis.android.views.audio.AudioRecorderView
import health.mentalis.android.views.task.card.CardView
import health.mentalis.shared.components.training.TrainingPresenter
import health.mentalis.shared.dialogs.contentblock.ConfirmResetSelectedInputTypeDialogFacade
import health.mentalis.shared.manager.trainings.TaskStateManager
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.AudioInputConfig
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.ConfigurableInputContentBlock
import health.mentalis.shared.model.database.appcontent.list.participant.ParticipantInputListItem

class AudioInputCardItemView : AbstractInputCardItemView {
    /**
     * Obtained through a property delegate from the service locator rather than passed to
     * initialize.
     */
    private val confirmResetSelectedInputTypeDialogFacade: ConfirmResetSelectedInputTypeDialogFacade by serviceLocator.get()

    private lateinit var presenter: TrainingPresenter
    private lateinit var fragment: TaskPageFragment
    private lateinit var itemPropertyAudioInputHandler: ItemPropertyAudioInputHandler
    private lateinit var taskStateManager: TaskStateManager
    private lateinit var contentBlock: ConfigurableInputContentBlock
    private lateinit var inputConfig: AudioInputConfig
    private lateinit var inputListItem: ParticipantInputListItem
    /**
     * Optional. When null, no cancel listener is set and visibility updates do nothing.
     */
    private var cardView: CardView? = null
    /**
     * These keep the last child built even after removeAllViews detaches it, so updateAudio checks
     * the parent, not null, to decide whether to rebuild.
     */
    private var audioPlayerView: AudioPlayerView? = null
    private var audioRecorderView: AudioRecorderView? = null
    private var isReadOnlyMode = false

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context) : super(context)

    /**
     * Must run before anything else. isValid, updateState and the click handlers read the lateinit
     * fields set here, including the inherited contentBlockItemView.
     */
    fun initialize(
            presenter: TrainingPresenter,
            fragment: TaskPageFragment,
            itemPropertyAudioInputHandler: ItemPropertyAudioInputHandler,
            taskStateManager: TaskStateManager,
            contentBlockItemView: ConfigurableInputContentBlockItemView,
            cardView: CardView? = null,
            contentBlock: ConfigurableInputContentBlock,
            inputConfig: AudioInputConfig,
            inputListItem: ParticipantInputListItem
    ) {
        this.presenter = presenter
        this.fragment = fragment
        this.itemPropertyAudioInputHandler = itemPropertyAudioInputHandler
        this.taskStateManager = taskStateManager
        this.contentBlockItemView = contentBlockItemView
        this.cardView = cardView

        this.contentBlock = contentBlock
        this.inputConfig = inputConfig
        this.inputListItem = inputListItem

        cardView?.setOnCancelButtonClickListener {
            confirmResetSelectedInputTypeDialogFacade.showConfirmResetSelectedInputTypeDialog(presenter.screen) {
                // The player is released before the file is deleted. updateState then finds the
                // input invalid and swaps in the recorder.
                audioPlayerView?.release()
                itemPropertyAudioInputHandler.deleteFile()
                updateState()
            }
        }

        // Renders the child for whatever input the handler already holds. For example, an existing
        // recording makes isValid true, so the player is attached first.
        updateAudio()
    }

    override fun isValid(): Boolean {
        return itemPropertyAudioInputHandler.isValid()
    }

    /**
     * Only the cancel button and the recorder's enabled state change. An attached player is left
     * as it is.
     */
    override fun setReadOnlyMode(readOnlyMode: Boolean) {
        isReadOnlyMode = readOnlyMode
        updateCancelButtonVisibility()
        audioRecorderView?.setEnabled(!readOnlyMode)
    }

    /**
     * Called by updateState, which then asks the parent item view to revalidate.
     */
    override fun doUpdateState() {
        updateAudio()
    }

    private fun updateAudio() {
        val valid = isValid()
        if (valid) {
            // Example: when a recording stops, isValid turns true while the recorder is attached.
            // audioPlayerView is null, or detached with no parent, so a fresh player replaces the
            // recorder. A child that is already shown is not rebuilt.
            if (audioPlayerView?.parent == null) {
                addAudioPlayerView()
            }
        } else {
            if (audioRecorderView?.parent == null) {
                addAudioRecorderView()
            }
        }
        updateCancelButtonVisibility()
    }

    private fun addAudioPlayerView() {
        // Only one child is attached at a time, so the previous recorder or player is detached
        // here.
        removeAllViews()
        val audioPlayerView = AudioPlayerView_.build(context, null)
        // With no client UUID, the player is attached but never initialized or loaded.
        itemPropertyAudioInputHandler.itemPropertyClientUuid?.let { clientUuid ->
            audioPlayerView.initialize(presenter.screen.asActivity(), fragment)
            audioPlayerView.loadItemPropertyClientUuid(clientUuid)
        }
        this.audioPlayerView = audioPlayerView
        addView(audioPlayerView)
    }

    private fun addAudioRecorderView() {
        removeAllViews()
        val audioRecorderView = AudioRecorderView(context)
        audioRecorderView.setRecordButtonOnClickListener {
            // Each tap re-applies the current read-only state to the button and is then ignored if
            // read-only.
            audioRecorderView.setEnabled(!isReadOnlyMode)
            if (isReadOnlyMode) return@setRecordButtonOnClickListener
            // The handler toggles on each call: the first tap starts recording, the next stops it.
            // onStop refreshes, so a stored file switches this view to the player.
            itemPropertyAudioInputHandler.recordAudio(
                    onRecording = {
                        audioRecorderView.startRecordingAnimation()
                    },
                    onStop = {
                        audioRecorderView.stopRecordingAnimation()
                        updateState()
                    }
            )
        }
        this.audioRecorderView = audioRecorderView
        addView(audioRecorderView)
    }

    private fun updateCancelButtonVisibility() {
        // INVISIBLE rather than GONE keeps the button's layout space when it is hidden.
        cardView?.cancelButtonVisibility = if (!isReadOnlyMode && isValid()) VISIBLE else INVISIBLE
    }
}
