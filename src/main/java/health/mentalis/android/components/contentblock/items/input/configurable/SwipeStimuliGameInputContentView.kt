/*
 * Shows the status of a swipe stimuli game attached to a configurable input block, with a button
 * that opens the game screen. initialize stores the managers and config, wires the button and
 * draws once. onShow redraws, because refreshView recomputes everything it displays from stored
 * data. refreshView compares the number of stimulus results for the block's input list items with
 * the number of stimuli the DAO holds for the config. It then picks one of three layouts: not
 * started, in progress with a progress bar, or finished with correct and wrong counts. The block
 * counts as valid only once the finished layout has been reached.
 */
package health.mentalis.android.components.contentblock.items.input.configurable

import health.mentalis.shared.util.servicelocator.get

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import health.mentalis.android.R
import health.mentalis.android.components.contentblock.items.input.ConfigurableInputContentBlockItemView
import health.mentalis.android.views.task.card.CardView
import health.mentalis.android.views.task.game.swipe.SwipeGameProgressBarView
import health.mentalis.android.views.text.MarkdownTextView
import health.mentalis.shared.components.training.TrainingPresenter
import health.mentalis.shared.components.training.pages.TaskPageManager
import health.mentalis.shared.database.StimulusDao
import health.mentalis.shared.manager.trainings.TaskStateManager
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.ConfigurableInputContentBlock
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.SwipeStimuliGameInputConfig
import health.mentalis.shared.model.database.appcontent.list.participant.properties.StimulusResultParticipantItemProperty
import health.mentalis.shared.navigation.ComponentNavigator

class SwipeStimuliGameInputContentView : AbstractConfigurableInputContentBlockContentView {

    /**
     * Both collaborators come from the service locator delegate rather than from initialize.
     */
    private val componentNavigator by serviceLocator.get<ComponentNavigator>()

    private val stimulusDao by serviceLocator.get<StimulusDao>()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private lateinit var presenter: TrainingPresenter

    private lateinit var taskStateManager: TaskStateManager

    private lateinit var contentBlock: ConfigurableInputContentBlock

    private lateinit var inputConfig: SwipeStimuliGameInputConfig

    private var isGameFinished: Boolean = false

    /**
     * Layout that supplies every view id looked up with findViewById in this class.
     */
    override fun getLayoutResourceId(): Int? {
        return R.layout.view_content_block_swipe_stimuli_game_content
    }

    fun initialize(presenter: TrainingPresenter, taskPageManager: TaskPageManager, taskStateManager: TaskStateManager, contentBlockItemView: ConfigurableInputContentBlockItemView, contentBlock: ConfigurableInputContentBlock, inputConfig: SwipeStimuliGameInputConfig) {
        this.presenter = presenter
        this.taskStateManager = taskStateManager
        this.contentBlockItemView = contentBlockItemView
        this.contentBlock = contentBlock
        this.inputConfig = inputConfig

        // taskPageManager is not stored. The listener captures it and reads the training run and
        // task run ids at click time, and passes them with the block's uuid to open the game.
        findViewById<Button>(R.id.startOrContinueGameButton).setOnClickListener {
            this.componentNavigator.goToGame(presenter.navigationComponentState, taskPageManager.getTrainingRun().clientUuid, taskPageManager.getTaskRun().clientUuid, contentBlock.uuid)
        }

        // Draws the current stored state once; onShow repeats this each time the view is shown.
        this.refreshView()

    }

    override fun onShow() {
        this.refreshView()
    }

    /**
     * Nothing is written from here, since this view only reads stimulus results and holds no
     * pending input of its own.
     */
    override fun doUpdateState() {

    }

    /**
     * isGameFinished is set only in refreshView's finished branch and is never cleared, so
     * validity can only switch from false to true.
     */
    override fun isValid(): Boolean {
        return this.isGameFinished
    }

    /**
     * Only the start/continue button is affected, and in the finished state it is already hidden.
     */
    override fun setReadOnlyMode(readOnlyMode: Boolean) {
        findViewById<Button>(R.id.startOrContinueGameButton).setEnabled(!readOnlyMode)
    }

    private fun refreshView() {

        val description = this.inputConfig.description
        // The number of stimuli stored for this config is used as the number of rounds, for
        // example 10.
        val gameRounds = this.stimulusDao.getByStimuliGameInputConfigUuid(this.inputConfig.uuid).size
        // Each result is one answered stimulus. Items with no property, or with a property of
        // another type, drop out.
        val itemProperties = this.taskStateManager.getFilteredInputListItemsForConfigurableInputContentBlock(this.contentBlock).mapNotNull {
            this.taskStateManager.getItemPropertyByInputContentBlock(it, this.contentBlock.uuid)
        }.filterIsInstance<StimulusResultParticipantItemProperty>()

        // Everything is hidden first, so each branch below only switches on its own parts.
        this.hideAllComponents()

        if (description != null) {
            findViewById<MarkdownTextView>(R.id.descriptionTextView).visibility = View.VISIBLE
            findViewById<MarkdownTextView>(R.id.descriptionTextView).text = description
        } else {
            findViewById<MarkdownTextView>(R.id.descriptionTextView).visibility = GONE
        }

        // This is checked before the round comparison, so with zero results the not-started layout
        // shows even when the config has zero stimuli.
        if (itemProperties.isEmpty()) {
            this.showGameNotStartedComponents()
            findViewById<CardView>(R.id.cardView).titleText = resources.getString(R.string.configurable_input_content_block_item_view_stimuli_game_title_not_finished)
            findViewById<Button>(R.id.startOrContinueGameButton).setText(resources.getString(R.string.configurable_input_content_block_item_view_stimuli_game_start_game_button))
        } else if (itemProperties.size in 1 until gameRounds) {
            this.showGameInProgressComponents(itemProperties.size, gameRounds)
            findViewById<CardView>(R.id.cardView).titleText = resources.getString(R.string.configurable_input_content_block_item_view_stimuli_game_title_not_finished)
            findViewById<Button>(R.id.startOrContinueGameButton).setText(resources.getString(R.string.configurable_input_content_block_item_view_stimuli_game_continue_game_button))
        } else if (itemProperties.size >= gameRounds) {
            this.isGameFinished = true
            this.showGameFinishedComponents(itemProperties.count { x -> x.correctAnswer }, itemProperties.count { x -> !x.correctAnswer })
            findViewById<CardView>(R.id.cardView).titleText = resources.getString(R.string.configurable_input_content_block_item_view_stimuli_game_title_finished)
        }

    }

    private fun hideAllComponents() {
        findViewById<LinearLayout>(R.id.gameNotFinishedContainer).visibility = GONE
        findViewById<Button>(R.id.startOrContinueGameButton).visibility = GONE
        findViewById<SwipeGameProgressBarView>(R.id.progressBar).visibility = GONE
        findViewById<LinearLayout>(R.id.gameFinishedContainer).visibility = GONE
    }

    private fun showGameNotStartedComponents() {
        findViewById<LinearLayout>(R.id.gameNotFinishedContainer).visibility = VISIBLE
        findViewById<Button>(R.id.startOrContinueGameButton).visibility = VISIBLE
        // INVISIBLE rather than GONE keeps the bar's space in the layout while it is not drawn.
        findViewById<SwipeGameProgressBarView>(R.id.progressBar).visibility = INVISIBLE
    }

    private fun showGameInProgressComponents(resolvedStimuliCount: Int, stimuliCount: Int) {
        findViewById<LinearLayout>(R.id.gameNotFinishedContainer).visibility = VISIBLE
        findViewById<Button>(R.id.startOrContinueGameButton).visibility = VISIBLE
        findViewById<SwipeGameProgressBarView>(R.id.progressBar).visibility = VISIBLE
        findViewById<SwipeGameProgressBarView>(R.id.progressBar).max = stimuliCount
        findViewById<SwipeGameProgressBarView>(R.id.progressBar).progress = resolvedStimuliCount
    }

    private fun showGameFinishedComponents(correctCount: Int, wrongCount: Int) {
        findViewById<LinearLayout>(R.id.gameFinishedContainer).visibility = VISIBLE
        findViewById<TextView>(R.id.correctReactionCounter).text = correctCount.toString()
        findViewById<TextView>(R.id.wrongReactionCounter).text = wrongCount.toString()
    }

}
