/*
 * Host-side Robolectric tests for the dashboard and the screens reached from it. Each test first
 * calls loginAndSync, which starts a local server with a post-onboarding account, logs in and
 * synchronises. openDashboard then builds the dashboard activity and waits through
 * TestHost.runUntil until the training card has loaded, so assertions do not race the asynchronous
 * presenter. Tests act through views or presenter callbacks and check results in the DAOs from the
 * application's service locator, in started-activity intents recorded by Robolectric, or in the
 * shadow AlarmManager.
 */
package health.mentalis.dashboard

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.soywiz.klock.DateTimeTz
import com.soywiz.klock.days
import health.mentalis.account.annaAfterOnboarding
import health.mentalis.account.logInAndSynchronise
import health.mentalis.android.AndroidApplication
import health.mentalis.android.HostTestRunner
import health.mentalis.android.R
import health.mentalis.android.TestHost
import health.mentalis.android.components.avatar.AvatarSelectionActivity_
import health.mentalis.android.components.competence.CompetenceIntroVideoActivity_
import health.mentalis.android.components.dashboard.DashboardActivity_
import health.mentalis.android.components.emergency.EmergencyAreaActivity_
import health.mentalis.android.components.history.HistoryActivity_
import health.mentalis.android.components.imprint.ImprintActivity_
import health.mentalis.android.components.settings.SettingsActivity_
import health.mentalis.android.components.timeslotselection.TimeSlotSelectionActivity_
import health.mentalis.android.components.training.TrainingActivity_
import health.mentalis.android.components.trainingselection.TrainingSelectionActivity_
import health.mentalis.android.views.messages.TemporaryMessageView
import health.mentalis.shared.components.trainingselection.TrainingSelectionPresenter
import health.mentalis.shared.database.AppPreferenceDao
import health.mentalis.shared.database.StatisticEventDao
import health.mentalis.shared.database.TemporaryMessageDao
import health.mentalis.shared.database.TrainingDao
import health.mentalis.shared.database.TrainingEventDao
import health.mentalis.shared.database.TrainingRunDao
import health.mentalis.shared.manager.temporarymessage.TemporaryMessagesManager
import health.mentalis.shared.manager.timeslots.TimeSlotsManager
import health.mentalis.shared.manager.trainings.TrainingRunManager
import health.mentalis.shared.model.TimeOfDay
import health.mentalis.shared.model.database.algorithm.TrainingEvent
import health.mentalis.shared.rest.serializer.dayOfWeekSerializer
import health.mentalis.shared.rest.serializer.timeOfDaySerializer
import health.mentalis.shared.util.date.DayOfWeekUtil
import health.mentalis.shared.util.date.LocalTime
import health.mentalis.shared.util.date.withTime
import health.mentalis.shared.util.servicelocator.ServiceLocator
import kotlinx.serialization.builtins.SetSerializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * J13–J19, J26, J27: the dashboard and what the user does from it, logged in as anna against the stand-in server
 * after the initial synchronisation.
 */
@RunWith(HostTestRunner::class)
class DashboardJobsTest {

    /**
     * A getter rather than a stored value, so the application is looked up on each access; the
     * cast assumes the runner installs AndroidApplication.
     */
    private val locator: ServiceLocator get() = (RuntimeEnvironment.getApplication() as AndroidApplication).serviceLocator
    /**
     * Re-queries the event table on every read, so polling lambdas that use it see rows inserted
     * after polling began.
     */
    private val events get() = locator.getValue(TrainingEventDao::class).getTrainingEvents()

    @Test
    fun j13ViewDashboardShowsTrainingCardAndModuleCards() {
        loginAndSync()
        val dashboard = openDashboard()

        // the first training is suggested by the algorithm and shown on the card
        assertEquals(listOf(TrainingEvent.Action.Suggest), events.map { it.action })
        // single() also fails if more than one event exists, so together with the line above it
        // requires exactly one Suggest event.
        assertEquals("InitialTraining", events.single().cause)
        assertEquals("Stress verstehen", dashboard.findViewById<TextView>(R.id.trainingTitle)!!.text.toString())
        assertEquals("Aufgabe starten", dashboard.findViewById<TextView>(R.id.trainingContinueButton)!!.text.toString())
        // Compared to true with assertEquals, so a missing preference fails as well as a false
        // one.
        assertEquals(true, locator.getValue(AppPreferenceDao::class).getBoolean("onboarding_finished"))

        // coach (chat module on) and favorites cards, not the test-mode card
        val cards = (dashboard.presenter.javaClass.getDeclaredField("dashboardModuleCards").apply { isAccessible = true }
            .get(dashboard.presenter) as List<*>).map { it.toString() }
        assertTrue(cards.toString(), cards.any { "DASHBOARD_MODULE_CARD_COACH" in it } && cards.any { "DASHBOARD_MODULE_CARD_FAVORITES" in it })
        // Test mode is off here, so the training-selection card must be absent; j27 checks the
        // opposite after switching it on.
        assertTrue(cards.none { TrainingSelectionPresenter.COMPONENT_IDENTIFIER.toString() in it })
        // the coach card counts the coach's unread message
        assertTrue(TestHost.runUntil {
            // The counter appears asynchronously, so the whole window is polled for a visible
            // counter view showing exactly one unread message.
            findViews(dashboard.window.decorView, TextView::class.java).any { it.id == R.id.iconCounterTextView && it.visibility == View.VISIBLE && it.text.toString() == "1" }
        })
    }

    @Test
    fun j14StartTrainingOpensCompetenceIntroVideoAndJ19ItsEndOpensTraining() {
        loginAndSync()
        val dashboard = openDashboard()
        // The flow starts from the card's outer layout, and awaitStartedActivity returns the
        // intent the dashboard fired.
        dashboard.findViewById<View>(R.id.trainingCardOuterLinearLayout)!!.performClick()
        val intro = TestHost.awaitStartedActivity()
        assertEquals(CompetenceIntroVideoActivity_::class.java.name, intro.component!!.className)

        // The intro activity is built from the recorded intent, so it receives the same extras the
        // dashboard supplied.
        val video = Robolectric.buildActivity(CompetenceIntroVideoActivity_::class.java, intro).setup().get()
        assertEquals("Stress bewältigen", video.findViewById<TextView>(R.id.actionBarTextView)!!.text.toString())
        // Calling the presenter callback directly ends the video without real playback.
        video.presenter.onVideoFinished()
        assertEquals(TrainingActivity_::class.java.name, TestHost.awaitStartedActivity().component!!.className)
        // After handing over to the training screen the intro must be closing itself.
        assertTrue(video.isFinishing)
    }

    @Test
    fun j15SkipTrainingInsertsSkipAndRefreshesCard() {
        loginAndSync()
        val dashboard = openDashboard()
        // Invoked on the presenter rather than through a view; no event is written until the
        // confirmation dialog is accepted.
        dashboard.presenter.onSkipTrainingClicked()
        confirmDialog()
        // The insert is asynchronous, so this polls for a Skip row; only then is last() read,
        // which assumes the Skip is the newest row.
        assertTrue(TestHost.runUntil { events.any { it.action == TrainingEvent.Action.Skip } })
        val skip = events.last()
        assertEquals(TrainingEvent.Action.Skip, skip.action)
        assertEquals(TrainingEvent.Origin.TrainingDashboardCard, skip.origin)
        // nothing else is available: the second training waits for the first one to be finished
        assertTrue(TestHost.runUntil { dashboard.findViewById<TextView>(R.id.trainingTitle)!!.text.toString() != "Stress verstehen" })
    }

    @Test
    fun j16RemoveTrainingInsertsRemove() {
        loginAndSync()
        val dashboard = openDashboard()
        dashboard.presenter.onRemoveTrainingClicked()
        confirmDialog()
        assertTrue(TestHost.runUntil { events.any { it.action == TrainingEvent.Action.Remove } })
        // The origin records that the removal came from the dashboard card.
        assertEquals(TrainingEvent.Origin.TrainingDashboardCard, events.last().origin)
    }

    @Test
    fun j17DismissMessageDeletesIt() {
        loginAndSync()
        // Created before the dashboard opens so it is shown on first load; the same component key
        // is queried after the close.
        locator.getValue(TemporaryMessagesManager::class).createMessage("DASHBOARD", "THERAPY_PLAN_CREATED")
        val dashboard = openDashboard()
        // single() requires exactly one message view in the window.
        val messageView = findViews(dashboard.window.decorView, TemporaryMessageView::class.java).single()
        messageView.findViewById<Button>(R.id.closeButton)!!.performClick()
        // Checked right after the click with no polling, so deletion must complete synchronously
        // on close.
        assertTrue(locator.getValue(TemporaryMessageDao::class).getByComponent("DASHBOARD").isEmpty())
    }

    @Test
    fun j18MenuLinksOpenTheirScreens() {
        loginAndSync()
        val dashboard = openDashboard()
        val expected = mapOf(
            R.id.historyButton to HistoryActivity_::class.java.name,
            R.id.settingsButton to SettingsActivity_::class.java.name,
            R.id.imprintButton to ImprintActivity_::class.java.name,
        )
        // Drops intents queued during setup so each awaitStartedActivity below returns the one
        // fired by the click just made.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        for ((button, activity) in expected) {
            // The click is made on the inner containerView of each menu entry.
            dashboard.findViewById<View>(button)!!.findViewById<View>(R.id.containerView)!!.performClick()
            assertEquals(activity, TestHost.awaitStartedActivity().component!!.className)
        }
        dashboard.findViewById<View>(R.id.dataPrivacyButton)!!.findViewById<View>(R.id.containerView)!!.performClick()
        val link = TestHost.awaitStartedActivity()
        // Data privacy opens an external ACTION_VIEW intent, so its action and data are checked
        // instead of a component class.
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals("https://www.maker.example/datenschutz/", link.dataString)
        // Emergency area and profile are triggered through presenter callbacks rather than views.
        dashboard.presenter.onEmergencyAreaClicked()
        assertEquals(EmergencyAreaActivity_::class.java.name, TestHost.awaitStartedActivity().component!!.className)
        dashboard.presenter.onProfileClicked()
        assertEquals(AvatarSelectionActivity_::class.java.name, TestHost.awaitStartedActivity().component!!.className)
    }

    @Test
    fun j26TimeSlotsAreSavedAndRemindersScheduled() {
        loginAndSync()
        openDashboard()
        // Built on its own with no intent, not launched from the dashboard.
        val controller = Robolectric.buildActivity(TimeSlotSelectionActivity_::class.java).setup()
        val slots = controller.get().findViewById<ViewGroup>(R.id.timeSlotSelectionView)!!
        // findViews returns views in tree order, so the same index in the day, morning and evening
        // lists is taken to refer to the same day row.
        val days = findViews(slots, View::class.java).filter { it.id == R.id.dayButton }
        val mornings = findViews(slots, View::class.java).filter { it.id == R.id.morningButton }
        val evenings = findViews(slots, View::class.java).filter { it.id == R.id.eveningButton }
        // Each day is selected before its time of day; indexes 0 and 2 become Monday morning and
        // Wednesday evening in the saved JSON below.
        days[0].performClick(); mornings[0].performClick()
        days[2].performClick(); evenings[2].performClick()
        // The assertions rely on pausing the activity to persist the selection and schedule
        // reminders.
        controller.pause()

        val saved = locator.getValue(AppPreferenceDao::class).getString("training_slots")
        // Stored as a JSON map from day name to a list of times of day, with only selected days
        // present.
        assertEquals("{\"Monday\":[\"Morning\"],\"Wednesday\":[\"Evening\"]}", saved)
        assertTrue(locator.getValue(StatisticEventDao::class).getStatisticEntriesForUpload(null).any { "TrainingTimeSlotsSelected" in it.toString() })
        val alarmManager = RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Two selected slots, two scheduled alarms.
        assertEquals(2, shadowOf(alarmManager).scheduledAlarms.size)
    }

    @Test
    fun aTrainingDoneInYesterdaysEveningSlotStillCountsAfterMidnight() = TestHost.atLocalHour(3) {
        loginAndSync()
        val yesterday = DateTimeTz.nowLocal() - 1.days
        // Written with the same serializers the app uses, making yesterday evening the only
        // configured slot.
        locator.getValue(AppPreferenceDao::class).putMap("training_slots", mapOf(yesterday.dayOfWeek to setOf(TimeOfDay.Evening)), dayOfWeekSerializer, SetSerializer(timeOfDaySerializer))
        val run = locator.getValue(TrainingRunManager::class).getOrCreateTrainingRun(T3)
        // Backdates the run's resolution to 19:00 yesterday, inside that evening slot.
        locator.getValue(TrainingRunDao::class).updateResolvedAt(run.clientUuid, yesterday.withTime(LocalTime(19, 0)))

        // at 03:00 the slot is still yesterday's evening, and it was done: the card names the next one, a week on
        val slot = locator.getValue(TimeSlotsManager::class).getCurrentTrainingTimeSlotData(false)!!
        // The expected text is the localised name of yesterday's weekday followed by " Abend"; the
        // !! above requires a slot to be returned.
        assertEquals(locator.getValue(DayOfWeekUtil::class).getDayOfWeekLocalName(yesterday.dayOfWeek) + " Abend", slot.text)
    }

    @Test
    fun j27TestModeTrainingSelectionSuggestsAndOpensTraining() {
        // testing = true makes the server's account a tester.
        loginAndSync(testing = true)
        // the settings' test-mode switch
        Robolectric.buildActivity(SettingsActivity_::class.java).setup().get().presenter.onTestModeToggled(true)
        val dashboard = openDashboard()
        val cards = dashboard.presenter.javaClass.getDeclaredField("dashboardModuleCards").apply { isAccessible = true }
            .get(dashboard.presenter) as List<*>
        assertTrue(cards.toString(), cards.any { TrainingSelectionPresenter.COMPONENT_IDENTIFIER.toString() in it.toString() })

        val selection = Robolectric.buildActivity(TrainingSelectionActivity_::class.java).setup().get()
        // The training must already exist locally from the synchronisation.
        val training = locator.getValue(TrainingDao::class).getByUuid(T3)
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        // Selecting a training must write a Suggest event with TrainingSelection origin
        // synchronously, as it is read below without polling.
        selection.presenter.onTrainingClicked(training)
        val last = events.last()
        assertEquals(T3, last.trainingUuid)
        assertEquals(TrainingEvent.Action.Suggest, last.action)
        assertEquals(TrainingEvent.Origin.TrainingSelection, last.origin)
        assertEquals(TrainingActivity_::class.java.name, TestHost.awaitStartedActivity().component!!.className)
    }

    // ---------------------------------------------------------------------------------------------

    private fun openDashboard(): DashboardActivity_ {
        val dashboard = Robolectric.buildActivity(DashboardActivity_::class.java).setup().get()
        // Both conditions are required: the loading view gone and a non-empty title mean the card
        // has been bound.
        assertTrue(TestHost.runUntil {
            dashboard.findViewById<View>(R.id.trainingCardLoadingView)!!.visibility == View.GONE &&
                dashboard.findViewById<TextView>(R.id.trainingTitle)!!.text.isNotEmpty()
        })
        return dashboard
    }

    private fun confirmDialog() {
        // runUntil's result is ignored; if no dialog appears, assertNotNull below fails instead.
        TestHost.runUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog)
        // Accepting via the positive button is what lets the presenter write its event.
        dialog.findViewById<View>(R.id.positiveButton)!!.performClick()
    }

    /**
     * Depth-first pre-order including the root, so the result follows view tree order, which j26
     * relies on.
     */
    private fun <T : View> findViews(root: View, type: Class<T>): List<T> {
        val found = mutableListOf<T>()
        if (type.isInstance(root)) found += type.cast(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) found += findViews(root.getChildAt(i), type)
        return found
    }

    /** Logs anna in and synchronises, against a server that knows her as after the onboarding (and, for [testing], a tester). */
    private fun loginAndSync(testing: Boolean = false) {
        // The server must be running before login starts.
        TestHost.startServer(annaAfterOnboarding(testing))
        logInAndSynchronise()
    }

    companion object {
        /**
         * Training UUID shared by the time-slot and test-mode tests.
         */
        const val T3 = "7a000000-0000-4000-8000-000000000003"
    }
}
