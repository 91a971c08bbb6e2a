/*
 * Shows a list of stimuli one at a time. For each, it records whether the user's positive or
 * negative rating matched the stimulus and how long the answer took. initializeStimuli must run
 * before onInitialize, which reads the list size for the progress bar. The loop runs from
 * onStartGame to nextStimulus, then to the subclass through onNextStimulusReady, which calls
 * onUserRated back; the feedback callback then calls nextStimulus. Once the index passes the end,
 * the activity is told the game has finished. On each pause the activity receives all results
 * gathered so far.
 */
package health.mentalis.android.components.game.types

import health.mentalis.shared.components.game.StimuliGameStimulusResult
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.Stimulus

/**
 * Base class for one category stimuli games
 */
abstract class StimuliGameFragment : GameFragment() {

    companion object {
        const val FRAME_TIME_CALLBACKS_STARTING = -1L
        const val FRAME_TIME_NOT_INITIALIZED = -2L
        const val FRAME_TIME_CALLBACKS_STOPPED = -3L
        const val FRAME_TIME_WAITING = -4L
    }

    private lateinit var stimuli: List<Stimulus>
    private val gameResultList: MutableList<StimuliGameStimulusResult> = arrayListOf()
    /**
     * This is the index of the stimulus to show next, and so the number already shown. Starting at
     * 3 of 10 sets progress to 3/10 and shows stimuli[3] first.
     */
    private var nextStimulusIndex = 0
    private var currentStimulus: Stimulus? = null

    // stimulus response time
    private var elapsedTime = 0L
    /**
     * Only a started counter adds time when stopped, so a pause that comes after a rating adds
     * nothing.
     */
    private var elapsedTimeMeasuring = false
    private var elapsedTimeLastStartTimestamp: Long = 0

    fun initializeStimuli(
        stimuli: List<Stimulus>,
        initialStimulusIndex: Int,
    ) {
        this.stimuli = stimuli
        nextStimulusIndex = initialStimulusIndex
    }

    protected abstract fun onNextStimulusReady(stimulus: Stimulus)

    override fun onInitialize() {
        super.onInitialize()

        setProgressMax(stimuli.size)
        setProgress(nextStimulusIndex)
    }

    override fun onStartGame() {
        super.onStartGame()

        nextStimulus()
    }

    override fun onPauseGame() {
        super.onPauseGame()
        stopElapsedTimeCounter()
    }

    override fun onResumeGame() {
        super.onResumeGame()
        startElapsedTimeCounter()
    }

    override fun onPersistState() {
        gameActivity.onStimuliGamePersistState(gameResultList)
    }

    private fun nextStimulus() {
        // If the list is empty, or the start index is at or past its end, the game finishes
        // without showing a stimulus.
        if (nextStimulusIndex < stimuli.size) {
            // get next stimulus
            val nextStimulus = stimuli[nextStimulusIndex]
            currentStimulus = nextStimulus
            nextStimulusIndex++

            // update elapsed time for response time statistic
            resetElapsedTime()
            startElapsedTimeCounter()

            onNextStimulusReady(nextStimulus)
        } else {
            // task is finished
            gameActivity.onStimuliGameFinished()
        }
    }

    protected fun onUserRated(positive: Boolean) {
        // A rating that arrives before the first stimulus is ignored.
        currentStimulus?.let {
            // update elapsed time for response time statistic
            stopElapsedTimeCounter()

            // A rating is correct only when it matches isPositive, so a positive stimulus rated
            // negative counts as wrong.
            val isCorrect = it.isPositive == positive
            gameResultList.add(StimuliGameStimulusResult(isCorrect, elapsedTime, it.uuid))
            gameActivity.presenter.statisticEventLogger.logStimulusRated(isCorrect)

            if (isCorrect) {
                gameActivity.showFeedbackRightDecision { nextStimulus() }
            } else {
                gameActivity.showFeedbackWrongDecision { nextStimulus() }
            }

            // The index has already been advanced, so after rating the first of 10 stimuli the
            // progress reads 1.
            setProgress(nextStimulusIndex)
        }
    }

    private fun resetElapsedTime() {
        elapsedTime = 0
        elapsedTimeMeasuring = false
    }

    private fun startElapsedTimeCounter() {
        elapsedTimeLastStartTimestamp = System.currentTimeMillis()
        elapsedTimeMeasuring = true
    }

    private fun stopElapsedTimeCounter() {
        val now = System.currentTimeMillis()
        if (elapsedTimeMeasuring) {
            // stop measuring
            elapsedTime += now - elapsedTimeLastStartTimestamp
        }
        elapsedTimeMeasuring = false
    }
}
