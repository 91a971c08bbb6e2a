package health.mentalis.dashboard

import com.soywiz.klock.DateTimeTz
import com.soywiz.klock.days
import health.mentalis.account.logInAndSynchronise
import health.mentalis.android.AndroidApplication
import health.mentalis.android.HostTestRunner
import health.mentalis.shared.database.AppPreferenceDao
import health.mentalis.shared.database.TemporaryMessageDao
import health.mentalis.shared.database.TrainingEventDao
import health.mentalis.shared.manager.algorithm.CurrentTrainingInfo.AlgorithmStatus
import health.mentalis.shared.manager.algorithm.TherapyPlanAlgorithmManager
import health.mentalis.shared.manager.algorithm.logic.TherapyPlanAlgorithmTrainingLogic
import health.mentalis.shared.model.database.algorithm.TrainingEvent
import health.mentalis.shared.model.database.algorithm.TrainingEvent.Action
import health.mentalis.shared.model.database.algorithm.TrainingEvent.Origin
import health.mentalis.shared.util.servicelocator.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/**
 * The therapy-plan rules (jobs.md §4) the dashboard jobs rest on, through the app's TherapyPlanAlgorithmManager and
 * its logic classes, with the app content of the stand-in server in the real database. The content has one rated
 * competence with T1 → T2 → T3 (each the predecessor and successor of the next), T1 the initial and therapy-plan
 * training, T2 the risk-situations list, T3 the motivation and relapse-prevention lists, and a cap of 3 a week.
 */
@RunWith(HostTestRunner::class)
class TherapyPlanAlgorithmTest {

    private val locator: ServiceLocator get() = (RuntimeEnvironment.getApplication() as AndroidApplication).serviceLocator
    // each step a moment after the last: events are ordered by their millisecond timestamps, and a user's steps
    // never fall within the same millisecond
    private val manager get() = locator.getValue(TherapyPlanAlgorithmManager::class).also { Thread.sleep(3) }
    private val eventDao get() = locator.getValue(TrainingEventDao::class)
    private val events get() = eventDao.getTrainingEvents()

    @Before
    fun loginAndSync() {
        logInAndSynchronise()
    }

    @Test
    fun decisionOrderForTheCurrentTraining() {
        // 1. no events: the initial training is suggested
        val first = manager.getCurrentTrainingAndSuggestNewIfRequired()
        assertEquals(AlgorithmStatus.Default, first.algorithmStatus)
        assertEquals(T1, first.training!!.uuid)
        assertTrue(first.isTrainingNotStartedYet)
        assertTrue(first.allowSkip && first.allowRemove) // the competence has rating blocks
        assertEquals(listOf("Suggest/Algorithm/InitialTraining"), describe())

        // 3. the current suggestion from the history is kept, without a new event
        assertEquals(T1, manager.getCurrentTrainingAndSuggestNewIfRequired().training!!.uuid)
        assertEquals(1, events.size)

        // a started training stays current and counts as started
        manager.notifyTrainingStartedOrResumed(T1)
        val started = manager.getCurrentTrainingAndSuggestNewIfRequired()
        assertEquals(T1, started.training!!.uuid)
        assertFalse(started.isTrainingNotStartedYet)

        // 2. a deepen request is consumed; while a training of that competence is current nothing new is suggested
        manager.deepenCompetence(COMPETENCE)
        assertEquals(T1, manager.getCurrentTrainingAndSuggestNewIfRequired().training!!.uuid)
        assertNull(locator.getValue(AppPreferenceDao::class).getString("therapy_plan_algorithm_competence_uuid_for_deepen"))
        assertEquals(listOf("Suggest/Algorithm/InitialTraining", "Start/Training/null"), describe())
    }

    @Test
    fun startPauseResumeFinishAndSuccessor() {
        manager.getCurrentTrainingAndSuggestNewIfRequired()
        manager.notifyTrainingStartedOrResumed(T1)
        manager.notifyTrainingStartedOrResumed(T1) // already started: nothing added

        // a manual suggestion pauses the running training first
        manager.suggestTraining(T2, Origin.Favorites, null)
        assertEquals(T2, manager.getCurrentTrainingAndSuggestNewIfRequired().training!!.uuid)

        // going back to the paused training resumes its run
        manager.notifyTrainingStartedOrResumed(T1)
        manager.notifyTrainingFinished(T1)
        assertEquals(
            listOf(
                "Suggest/Algorithm/InitialTraining", "Start/Training/null", "Pause/Algorithm/null", "Suggest/Favorites/null",
                "Resume/Training/null", "Finish/Training/null", "Suggest/Algorithm/Successor"
            ),
            describe()
        )
        assertEquals(T2, events.last().trainingUuid)
        // the first finished training leaves the "therapy plan created" message
        assertEquals(listOf("THERAPY_PLAN_CREATED"), locator.getValue(TemporaryMessageDao::class).getByComponent("DASHBOARD").map { it.type })
    }

    @Test
    fun weeklyCapStopsNewSuggestions() {
        // each finished algorithm suggestion chains its successor: T1, T2 and T3 are three new trainings this week
        for (training in listOf(T1, T2, T3)) {
            assertEquals(training, manager.getCurrentTrainingAndSuggestNewIfRequired().training!!.uuid)
            manager.notifyTrainingStartedOrResumed(training)
            manager.notifyTrainingFinished(training)
        }
        val capped = manager.getCurrentTrainingAndSuggestNewIfRequired()
        assertEquals(AlgorithmStatus.NumberOfNewTrainingsReachedForCurrentWeek, capped.algorithmStatus)
        assertNull(capped.training)
        assertEquals(2, locator.getValue(TemporaryMessageDao::class).getByComponent("DASHBOARD").size)
    }

    @Test
    fun riskSituationsListFollowsTheRatingTraining() {
        // T1 done on the user's own choice: no successor is chained
        runManually(T1)
        assertEquals(Action.Finish, events.last().action)

        // the therapy-plan rating training is done (and the next rating not yet due), so the risk list comes next
        assertEquals(T2, manager.getCurrentTrainingAndSuggestNewIfRequired().training!!.uuid)
        assertEquals("AccomplishRiskSituations", events.last().cause)
    }

    @Test
    fun highestWeightWhenTheListsWait() {
        // with T2 just done the risk list keeps its distance, relapse prevention waits for its first training to be
        // done, and the motivation list waits a week: the highest-weighted competence gives its first open training
        runManually(T1)
        runManually(T2)
        assertEquals(T3, manager.getCurrentTrainingAndSuggestNewIfRequired().training!!.uuid)
        assertEquals("TrainingWithMaximumWeight", events.last().cause)
    }

    @Test
    fun motivationAfterATimePeriodComesBeforeTheWeights() {
        // a history that began two weeks ago (as downloaded at the initial synchronisation)
        val twoWeeksAgo = DateTimeTz.nowLocal() - 14.days
        eventDao.insert(TrainingEvent(clientUuid = "old-1", trainingUuid = T1, action = Action.Suggest, origin = Origin.TrainingSelection, cause = null, timestamp = twoWeeksAgo))
        eventDao.insert(TrainingEvent(clientUuid = "old-2", trainingUuid = T1, action = Action.Finish, origin = Origin.Training, cause = null, timestamp = twoWeeksAgo + 1.days))
        runManually(T2)
        assertEquals(T3, manager.getCurrentTrainingAndSuggestNewIfRequired().training!!.uuid)
        assertEquals("MotivationAfterTimePeriod", events.last().cause)
    }

    @Test
    fun availabilityNeedsFinishedPredecessors() {
        val logic = locator.getValue(TherapyPlanAlgorithmTrainingLogic::class)
        fun event(training: String, action: Action) =
            TrainingEvent(clientUuid = action.name, trainingUuid = training, action = action, origin = Origin.Training, cause = null, timestamp = DateTimeTz.nowLocal())

        assertTrue(logic.isAvailableForSuggestion(T1, emptyList()))
        assertFalse(logic.isAvailableForSuggestion(T2, emptyList()))
        assertTrue(logic.isAvailableForSuggestion(T2, listOf(event(T1, Action.Finish))))
        // a removed or skipped predecessor doesn't count as finished
        assertFalse(logic.isAvailableForSuggestion(T2, listOf(event(T1, Action.Remove))))
        assertFalse(logic.isAvailableForSuggestion(T2, listOf(event(T1, Action.Skip))))
        // finished and skipped trainings only when allowed; removed ones never
        assertFalse(logic.isAvailableForSuggestion(T1, listOf(event(T1, Action.Finish))))
        assertTrue(logic.isAvailableForSuggestion(T1, listOf(event(T1, Action.Finish)), allowResolved = true))
        assertFalse(logic.isAvailableForSuggestion(T1, listOf(event(T1, Action.Skip))))
        assertTrue(logic.isAvailableForSuggestion(T1, listOf(event(T1, Action.Skip)), allowSkipped = true))
        assertFalse(logic.isAvailableForSuggestion(T1, listOf(event(T1, Action.Remove)), allowResolved = true, allowSkipped = true))
    }

    @Test
    fun skipAndRemoveOnlyForTheCurrentTraining() {
        manager.getCurrentTrainingAndSuggestNewIfRequired()
        manager.skipTraining(T2)
        manager.removeTraining(T2)
        assertEquals(1, events.size)

        manager.skipTraining(T1)
        assertEquals("Skip/TrainingDashboardCard/null", describe().last())
        // the skipped training is no longer current and nothing else is open yet
        assertEquals(AlgorithmStatus.NoMoreTrainingsLeftForSuggestion, manager.getCurrentTrainingAndSuggestNewIfRequired().algorithmStatus)
        // starting it again resumes the skipped run
        manager.notifyTrainingStartedOrResumed(T1)
        assertEquals(Action.Resume, events.last().action)
        manager.removeTraining(T1)
        assertEquals(Action.Remove, events.last().action)
        assertNull(manager.getCurrentTrainingAndSuggestNewIfRequired().training)
    }

    /** The user picks [training] (e.g. in the history), starts and finishes it. */
    private fun runManually(training: String) {
        manager.suggestTraining(training, Origin.History, null)
        manager.notifyTrainingStartedOrResumed(training)
        manager.notifyTrainingFinished(training)
    }

    private fun describe() = events.map { "${it.action}/${it.origin}/${it.cause}" }

    companion object {
        const val T1 = "7a000000-0000-4000-8000-000000000001"
        const val T2 = "7a000000-0000-4000-8000-000000000002"
        const val T3 = "7a000000-0000-4000-8000-000000000003"
        const val COMPETENCE = "c0000000-0000-4000-8000-000000000001"
    }
}
