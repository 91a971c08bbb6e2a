/*
 * Runs the review-area, abstinence, coach chat, emergency, follow-up, FAQ, settings and
 * information jobs end to end under Robolectric. Each test first calls loginAndSync, which records
 * the screen the login left as `from`, then open navigates with the app's ComponentNavigator from
 * that screen and builds the activity the navigator started. From there the test drives the
 * screen's presenter or its views. Results are checked in three places: the local DAOs, the server
 * through serverGet with the app's access token, and the intents the screens start. Because saving
 * and syncing finish asynchronously, most checks poll with TestHost.runUntil rather than asserting
 * at once. The later tests check the rules behind these jobs: the abstinence dialog sequence, the
 * high-craving rule, the counter's arithmetic, the request codes of favourite reminder alarms and
 * the order in which follow-up steps may be ticked.
 */
package health.mentalis.review

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import health.mentalis.account.annaAfterOnboarding
import health.mentalis.account.logInAndSynchronise
import health.mentalis.android.AndroidApplication
import health.mentalis.android.HostTestRunner
import health.mentalis.android.R
import health.mentalis.android.TestHost
import health.mentalis.android.texts
import health.mentalis.android.components.AbstractPresenterActivity
import health.mentalis.shared.database.AppPreferenceDao
import health.mentalis.shared.database.EmergencyContactDao
import health.mentalis.shared.database.FollowUpTreatmentDao
import health.mentalis.shared.database.ConversationMessageDao
import health.mentalis.shared.components.emergency.EmergencyAreaPresenter
import health.mentalis.shared.components.followup.FollowUpTreatmentPresenter
import health.mentalis.shared.components.chat.ChatPresenter
import health.mentalis.shared.components.settings.SettingsPresenter
import health.mentalis.shared.components.faq.FaqCategoriesPresenter
import health.mentalis.shared.components.oss.OssLicensesPresenter
import health.mentalis.shared.model.database.EmergencyContact
import health.mentalis.shared.model.database.FollowUpTreatmentStep
import health.mentalis.shared.navigation.ComponentNavigator
import health.mentalis.shared.navigation.NavigationComponentState
import health.mentalis.shared.sync.followup.FollowUpTreatmentSync
import health.mentalis.shared.events.Event
import kotlinx.coroutines.runBlocking
import org.robolectric.android.controller.ActivityController
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.components.history.HistoryPresenter
import health.mentalis.shared.components.motivation.MotivationAreaPresenter
import health.mentalis.shared.components.favorites.FavoritesPresenter
import health.mentalis.shared.components.abstinence.AbstinenceCounterPresenter
import health.mentalis.shared.components.Screen
import health.mentalis.shared.database.AbstinenceCounterEntryDao
import health.mentalis.shared.database.FavoriteDao
import health.mentalis.shared.database.TrainingDao
import health.mentalis.shared.database.TrainingEventDao
import health.mentalis.shared.database.TrainingRunDao
import health.mentalis.shared.manager.favorites.FavoritesManager
import health.mentalis.shared.manager.trainings.TrainingRunManager
import health.mentalis.shared.model.database.algorithm.TrainingEvent
import health.mentalis.shared.statistics.logger.FavoritesStatisticEventLogger
import health.mentalis.shared.sync.appointment.AppointmentSync
import health.mentalis.android.views.task.rating.RatingInputView
import com.soywiz.klock.DateTimeTz
import health.mentalis.shared.manager.algorithm.TherapyPlanAlgorithmManager
import health.mentalis.shared.manager.temporarymessage.TemporaryMessagesManager
import health.mentalis.shared.notifications.scheduling.FavoriteReminderNotificationScheduler
import health.mentalis.shared.util.date.LocalTime
import android.app.AlarmManager
import android.content.Context
import kotlinx.serialization.builtins.serializer
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/**
 * J28–J39 (review screens, abstinence, coach, emergency, follow-up, FAQ, settings and information) run as a user runs
 * them: logged in against the stand-in server, on the app's screens opened through its ComponentNavigator.
 */
@RunWith(HostTestRunner::class)
class ReviewJobsTest {

    /**
     * A getter, so each access reads the locator of the application that is current for the
     * running test.
     */
    private val serviceLocator: ServiceLocator
        get() = (RuntimeEnvironment.getApplication() as AndroidApplication).serviceLocator

    /**
     * Reified, so a call such as service<TrainingDao>() looks up the service by its own type
     * without a class argument.
     */
    private inline fun <reified T : Any> service(): T = serviceLocator.getValue(T::class)

    /** Logs in on the Login screen, runs the initial synchronisation the Synchronization screen starts and finishes the onboarding as the Dashboard does. */
    private fun loginAndSync(withAvatar: Boolean = false) {
        // with her avatar: anna as she is after the avatar selection of the onboarding
        if (withAvatar) TestHost.startServer(annaAfterOnboarding())
        // The presenter the login flow ends on becomes the navigation origin, and every later open
        // call navigates from it.
        from = NavigationComponentState(logInAndSynchronise().presenter)
        // The flag is written straight into the preferences instead of going through the
        // onboarding screens.
        service<AppPreferenceDao>().putBoolean("onboarding_finished", true)
    }

    /** The screen the navigation starts from, as on a device. */
    private var from: NavigationComponentState? = null

    /**
     * Set by each call to start, so it always refers to the most recently built activity; j38
     * pauses that activity through it.
     */
    private lateinit var controller: ActivityController<Activity>

    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent): Activity {
        // The activity class is taken from the component of the intent the app fired. setup() runs
        // create, start and resume, so the screen is laid out before the test touches it.
        controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
        return controller.get()
    }

    /** Navigates with the app's ComponentNavigator and opens the screen it starts. */
    @Suppress("UNCHECKED_CAST")
    private fun <P> open(go: ComponentNavigator.(NavigationComponentState?) -> Unit): AbstractPresenterActivity<*, *> {
        // go is an extension on the navigator and receives the origin screen; the navigator fires
        // an intent, which TestHost.awaitStartedActivity then hands back.
        service<ComponentNavigator>().go(from)
        // Every screen opened this way must be an AbstractPresenterActivity; any other activity
        // fails here with a ClassCastException.
        return start(TestHost.awaitStartedActivity()) as AbstractPresenterActivity<*, *>
    }

    @Suppress("UNCHECKED_CAST")
    private fun <P> AbstractPresenterActivity<*, *>.p(): P = presenter as P

    /** The view of the newest dialog the screen shows. */
    private fun dialogView(activity: Activity, tag: String, previous: View? = null): View {
        // Filled in by the polling block below, since the lambda cannot return the view directly.
        var view: View? = null
        // Polls for up to 5 s until a DialogFragment with this tag has a showing dialog; the view
        // is then taken from its window's decor view.
        assertTrue("dialog $tag", TestHost.runUntil(5_000) {
            val f = (activity as AppCompatActivity).supportFragmentManager.findFragmentByTag(tag) as? DialogFragment
            // A decor view identical to previous is ignored. This lets a caller wait for a second
            // dialog shown under the same tag, such as the question about today that replaces the
            // question about the past days.
            view = f?.dialog?.window?.decorView?.takeIf { it !== previous && f.dialog!!.isShowing }
            view != null
        })
        // Never null here, because the assertion above only passes once the poll has found a view.
        return view!!
    }

    /** GETs a path of the stand-in server with the app's own access token. */
    private fun serverGet(path: String): String {
        // The base path comes from the mentalis.apiBasePath system property, so these requests
        // reach the same server the app talks to.
        val connection = URL(System.getProperty("mentalis.apiBasePath") + path).openConnection() as HttpURLConnection
        // The bearer token is the one the login stored, so the server answers for the logged-in
        // account.
        connection.setRequestProperty("Authorization", "Bearer " + service<AppPreferenceDao>().getString("access_token"))
        // Reads the whole body as a string. HttpURLConnection throws from inputStream on an error
        // status, so a failed request fails the test instead of returning an empty body.
        return connection.inputStream.use { String(it.readBytes()) }
    }

    @Test
    fun j35EmergencyContactsAreCreatedUpdatedAndDeletedOnTheServer() {
        loginAndSync()
        val activity = open<EmergencyAreaPresenter> { goToEmergencyArea(it) }
        val presenter = activity.p<EmergencyAreaPresenter>()
        val dao = service<EmergencyContactDao>()
        // Waits until the contact list has been loaded locally, including an entry the account
        // already has before the test adds its own.
        assertTrue(TestHost.runUntil { dao.getAll().any { it.name == "Notruf" } })

        presenter.addEmergencyContact()
        var dialog = dialogView(activity, "DIALOG_ID_CREATE_EMERGENCY_CONTACT")
        dialog.find<EditText>(R.id.nameEditText).setText("Mama")
        dialog.find<EditText>(R.id.phoneEditText).setText("0170 1234")
        // press asserts that the button is enabled, so a save button kept disabled by empty fields
        // fails here rather than silently doing nothing.
        dialog.find<Button>(R.id.saveButton).press()
        assertTrue(TestHost.runUntil { dao.getAll().any { it.name == "Mama" } })
        val own = dao.getAll().single { it.name == "Mama" }
        // Contacts the user creates are marked as participant-owned, unlike the entry that came
        // with the account.
        assertEquals(EmergencyContact.Owner.PARTICIPANT, own.owner)
        // Checked on the server as well as locally, so the contact must have been uploaded and not
        // only stored on the device.
        assertTrue(serverGet("/participants/emergency-contacts/").contains("0170 1234"))

        presenter.editEmergencyContact(own)
        dialog = dialogView(activity, "DIALOG_ID_EDIT_EMERGENCY_CONTACT")
        dialog.find<EditText>(R.id.phoneEditText).setText("0170 9999")
        dialog.find<Button>(R.id.saveButton).press()
        assertTrue(TestHost.runUntil { dao.getAll().any { it.phoneNumber == "0170 9999" } })
        assertTrue(serverGet("/participants/emergency-contacts/").contains("0170 9999"))

        // Deletion goes straight through the presenter, without a dialog.
        presenter.deleteEmergencyContact(dao.getAll().single { it.name == "Mama" })
        assertTrue(TestHost.runUntil { dao.getAll().none { it.name == "Mama" } })
        assertFalse(serverGet("/participants/emergency-contacts/").contains("Mama"))

        // Tapping a contact starts an ACTION_DIAL intent with a tel: URI, which opens the dialer
        // without placing the call.
        presenter.onEmergencyContactClicked(dao.getAll().first { it.name == "Notruf" })
        val dial = TestHost.awaitStartedActivity()
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:112", dial.dataString)
    }

    @Test
    fun j36FollowUpStepsAreCheckedInOrderOnTheServer() {
        loginAndSync()
        // The follow-up treatments must be stored locally before the screen opens, because the
        // screen reads them from the DAO.
        fetchFollowUpTreatments()
        val uuid = "f0000000-0000-4000-8000-000000000001"
        assertNotNull(service<FollowUpTreatmentDao>().getFollowUpTreatmentByUuid(uuid))
        val activity = open<FollowUpTreatmentPresenter> { goToFollowUpTreatment(it, uuid) }
        val presenter = activity.p<FollowUpTreatmentPresenter>()
        val type = FollowUpTreatmentStep.Type.FirstContact
        // Before anything is ticked, only FirstContact can be changed; the steps on both sides of
        // it are locked.
        assertFalse(presenter.isFollowUpTreatmentStepEnabled(FollowUpTreatmentStep.Type.SelectedInstitution))
        assertTrue(presenter.isFollowUpTreatmentStepEnabled(type))
        assertFalse(presenter.isFollowUpTreatmentStepEnabled(FollowUpTreatmentStep.Type.ArrangedMeeting))

        // Ticking FirstContact unlocks the next step, while the step before it stays locked.
        presenter.onStepCheckedChanged(type, true)
        assertTrue(TestHost.runUntil { presenter.isFollowUpTreatmentStepChecked(type) })
        // The step type appears quoted in the server's JSON, which shows the tick reached the
        // server.
        assertTrue(serverGet("/participants/follow-up-treatments/").contains("\"FirstContact\""))
        assertTrue(presenter.isFollowUpTreatmentStepEnabled(FollowUpTreatmentStep.Type.ArrangedMeeting))
        assertFalse(presenter.isFollowUpTreatmentStepEnabled(FollowUpTreatmentStep.Type.SelectedInstitution))

        // Unticking locks the following step again, so steps can only be undone from the end
        // backwards.
        presenter.onStepCheckedChanged(type, false)
        assertTrue(TestHost.runUntil { !presenter.isFollowUpTreatmentStepChecked(type) })
        assertFalse(presenter.isFollowUpTreatmentStepEnabled(FollowUpTreatmentStep.Type.ArrangedMeeting))
    }

    @Test
    fun j37FaqCategoryOpensItsEntries() {
        loginAndSync()
        val categories = open<FaqCategoriesPresenter> { goToFaqCategories(it) }
        // Opens the category at index 1, which starts the FAQ entry screen.
        categories.p<FaqCategoriesPresenter>().onFaqCategoryClicked(1)
        val faq = start(TestHost.awaitStartedActivity())
        // The class name of the started activity must end with FaqActivity_.
        assertTrue(faq.javaClass.name.endsWith("FaqActivity_"))
        assertTrue(texts(faq.window.decorView).isNotEmpty())
        // an entry's answer shows after a tap on its question and hides again after a second tap
        assertTrue(TestHost.runUntil { faq.findViewById<View>(R.id.faqEntryContentTextView) != null })
        val answer = faq.find<TextView>(R.id.faqEntryContentTextView)
        // Answers start collapsed; each tap on the title toggles the answer's visibility.
        assertFalse(answer.isShown)
        faq.find<View>(R.id.faqEntryTitleContainer).press()
        assertTrue(answer.isShown)
        faq.find<View>(R.id.faqEntryTitleContainer).press()
        assertFalse(answer.isShown)
    }

    @Test
    fun j38SettingsStoreTheReminderAndScreenshotChoice() {
        loginAndSync()
        val activity = open<SettingsPresenter> { goToSettings(it) }
        val presenter = activity.p<SettingsPresenter>()
        val prefs = service<AppPreferenceDao>()
        // The settings screen shows version and build texts; both must be among the texts on
        // screen.
        assertTrue(texts(activity.window.decorView).any { it.contains("v5.1.0-alpha4") })
        assertTrue(texts(activity.window.decorView).any { it.contains("a1111111") })
        // Both toggles are called on the presenter directly, not through the switches on screen.
        presenter.onReminderToggled(true)
        presenter.onAllowScreenshotsToggled(true)
        // The preferences are read after a pause, so the check holds whether the screen saves each
        // toggle at once or when it leaves the foreground.
        controller.pause()
        assertEquals(true, prefs.getBoolean("reminder_notification_active"))
        assertEquals(true, prefs.getBoolean("core_allow_screenshots"))
        // Only the switch was turned on and no time was chosen, so 18 and 30 are the hour and
        // minute stored for the reminder by default.
        assertEquals(18, prefs.getInt("reminder_notification_hour"))
        assertEquals(30, prefs.getInt("reminder_notification_minute"))
    }

    @Test
    fun j39ImprintInstructionsAndLicencesShowTheirTexts() {
        loginAndSync()
        // Screens that show only text are opened as Any, since no presenter is needed from them.
        val imprint = open<Any> { goToImprint(it) }
        assertTrue(texts(imprint.window.decorView).any { it.contains("support@smart.example") })
        val instructions = open<Any> { goToInstructionsForUse(it) }
        assertTrue(texts(instructions.window.decorView).any { it.contains("Gebrauchsanweisung") })
        val licences = open<OssLicensesPresenter> { goToOssLicenses(it) }
        // The licence texts load after the screen starts, so the test polls for them.
        assertTrue(TestHost.runUntil { texts(licences.window.decorView).any { it.contains("AndroidAnnotations") } })
        // The first licence of the holder is taken with the app's AppConfig, so the expected URL
        // is the one the screen lists.
        val licence = health.mentalis.shared.components.oss.OssLicensesHolder.getLicenses(service<health.mentalis.shared.util.config.AppConfig>()).first()
        licences.p<OssLicensesPresenter>().onLicenseClicked(licence)
        val link = TestHost.awaitStartedActivity()
        // Clicking a licence opens its URL with ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals(licence.licenseUrl, link.dataString)
    }

    @Test
    fun j33ChatMessagesAreFetchedAndSent() {
        loginAndSync()
        val activity = open<ChatPresenter> { goToChat(it) }
        val presenter = activity.p<ChatPresenter>()
        val dao = service<ConversationMessageDao>()
        // The coach's greeting must be fetched from the server before a message is sent.
        assertTrue(TestHost.runUntil { dao.getMessages().any { it.text.startsWith("Hallo! Ich bin dein Coach") } })
        presenter.setTextMessage("Wie geht es weiter?")
        presenter.sendMessage()
        assertTrue(TestHost.runUntil { dao.getMessages().any { it.text == "Wie geht es weiter?" } })
        assertTrue(serverGet("/participants/conversations/default/messages").contains("Wie geht es weiter?"))
        // After sending, the saved draft must be empty or absent; the elvis operator treats a
        // missing preference as an empty draft.
        assertEquals("", service<AppPreferenceDao>().getString("chat_unsent_message_draft") ?: "")
    }

    /** Runs [block] with the local clock at midday, after the daily 04:30 switch of the abstinence dialog. */
    private fun atMidday(block: () -> Unit) = TestHost.atLocalHour(12, block)

    /** Fetches as the follow-up sync job does, off the main thread (its event is delivered on the main looper). */
    private fun fetchFollowUpTreatments() {
        // The suspend fetch runs in runBlocking on its own thread, because this test thread is the
        // main thread.
        val fetch = Thread { runBlocking { service<FollowUpTreatmentSync>().fetchFollowUpTreatmentsAndSendEvent(Event.Origin.UserInitiated) } }
        fetch.start()
        // Polling instead of join keeps the main looper running, so the event the sync posts there
        // is delivered while the thread finishes.
        assertTrue(TestHost.runUntil { !fetch.isAlive })
    }

    /** Finish events of [trainingUuids], as finishing them in the app leaves them (their successors need them). */
    private fun finished(vararg trainingUuids: String) = trainingUuids.forEach {
        // Each event gets a fresh random clientUuid, so repeated calls never produce duplicate
        // events.
        service<TrainingEventDao>().insert(TrainingEvent(clientUuid = java.util.UUID.randomUUID().toString(), trainingUuid = it,
            action = TrainingEvent.Action.Finish, origin = TrainingEvent.Origin.Training, cause = null, timestamp = DateTimeTz.nowLocal()))
    }

    /**
     * Only the newest event by timestamp is fetched; single() fails if the table is empty.
     */
    private fun lastEvent(): TrainingEvent = service<TrainingEventDao>().getTrainingEvents(orderByTimestampDesc = true, limit = 1).single()

    @Test
    fun j28HistoryListsRunsAndReSuggestsTheActiveOne() {
        loginAndSync()
        // A run must exist, or the history would have nothing to list.
        val run = service<TrainingRunManager>().getOrCreateTrainingRun(TRAINING_1)
        val activity = open<HistoryPresenter> { goToHistory(it) }
        assertTrue(texts(activity.window.decorView).any { it.contains("Stress verstehen") })
        // Clicking the run suggests its training again with origin History, then starts a training
        // screen.
        activity.p<HistoryPresenter>().onTrainingRunClicked(TRAINING_1, run.clientUuid)
        val event = lastEvent()
        assertEquals(TrainingEvent.Action.Suggest, event.action)
        assertEquals(TrainingEvent.Origin.History, event.origin)
        assertTrue(TestHost.awaitStartedActivity().component!!.className.contains("Training"))
    }

    @Test
    fun j29MotivationAreaShowsEntriesOfResolvedTrainings() {
        loginAndSync()
        val run = service<TrainingRunManager>().getOrCreateTrainingRun(TRAINING_3)
        // Marking the run resolved now is what lets its entries appear in the motivation area.
        service<TrainingRunDao>().updateResolvedAt(run.clientUuid, DateTimeTz.nowLocal())
        val activity = open<MotivationAreaPresenter> { goToMotivationArea(it) }
        val shown = texts(activity.window.decorView)
        assertTrue(shown.any { it.contains("Vor- und Nachteile") })
        // Text that belongs to a training without a resolved run must not be shown.
        assertFalse(shown.any { it.contains("Meine häufigsten Stresssituationen") })
        val presenter = activity.p<MotivationAreaPresenter>()
        presenter.onOpenMotivationFirstTimeMessageCloseClicked()
        // Closing the introduction message stores a flag.
        assertEquals(true, service<AppPreferenceDao>().getBoolean("motivation_introduction_message_closed"))
        // Repeating a training records a suggestion with origin Motivation.
        presenter.onRepeatTrainingButtonClicked(TRAINING_3)
        assertEquals(TrainingEvent.Origin.Motivation, lastEvent().origin)
        assertTrue(TestHost.awaitStartedActivity().component!!.className.contains("Training"))
    }

    @Test
    fun j30FavouriteWithReminderIsOpenedAndRemoved() {
        loginAndSync()
        val history = open<HistoryPresenter> { goToHistory(it) }
        // The favourite is added through the manager, with the history activity as the Screen
        // argument.
        service<FavoritesManager>().addFavorite(TRAINING_1, history as Screen, FavoritesStatisticEventLogger.Component.HistoryScreen)
        val dao = service<FavoriteDao>()
        assertNotNull(dao.getFavoriteByTrainingUuid(TRAINING_1))

        val activity = open<FavoritesPresenter> { goToFavorites(it) }
        val presenter = activity.p<FavoritesPresenter>()
        assertTrue(texts(activity.window.decorView).any { it.contains("Stress verstehen") })
        val training = service<TrainingDao>().getByUuid(TRAINING_1)
        presenter.onFavoriteReminderClicked(training)
        val dialog = dialogView(activity, "DIALOG_ID_FAVORITE_REMINDER")
        val days = dialog.find<android.view.ViewGroup>(R.id.weekButtonsContainer)
        // The third clickable view in the weekday row is tapped; every day starts switched on, so
        // this tap turns Wednesday off.
        clickables(days)[2].performClick()
        dialog.find<Button>(R.id.saveButton).performClick()
        // Runs the looper for 2 s without any condition, giving the save time to reach the DAO.
        TestHost.runUntil(2_000) { false }
        val favorite = dao.getFavoriteByTrainingUuid(TRAINING_1)!!
        // the dialog starts with every weekday on; the tap turned Wednesday off
        assertFalse(favorite.toString(), favorite.reminderActiveOnWednesday)
        assertTrue(favorite.reminderActiveOnMonday)
        assertNotNull(favorite.reminderTime)
        // The reminder must count as active according to the manager as well as being stored.
        assertTrue(service<FavoritesManager>().isReminderNotificationActive(favorite))

        // Opening a favourite records a suggestion with origin Favorites.
        presenter.onFavoriteItemClicked(training)
        assertEquals(TrainingEvent.Origin.Favorites, lastEvent().origin)
        // no run of the competence yet: its intro video comes first
        assertTrue(TestHost.awaitStartedActivity().component!!.className.contains("CompetenceIntroVideo"))

        // Removing a favourite asks for confirmation first, and the row disappears only after the
        // positive button.
        presenter.onRemoveFavoriteClicked(training)
        dialogView(activity, "DIALOG_ID_REMOVE_FAVORITE").find<Button>(R.id.positiveButton).performClick()
        assertTrue(TestHost.runUntil { dao.getFavoriteByTrainingUuid(TRAINING_1) == null })
    }

    @Test
    fun j31FirstAbstinenceCheckInAsksDaysThenCraving() = atMidday {
        loginAndSync()
        val activity = open<AbstinenceCounterPresenter> { goToAbstinenceCounter(it) }
        // With no earlier entry, the number of days is asked first and the craving second.
        val counter = dialogView(activity, "DIALOG_ID_ABSTINENCE_COUNTER")
        counter.find<EditText>(R.id.numberOfDaysInput).setText("5")
        counter.find<Button>(R.id.continueButton).press()
        val craving = dialogView(activity, "DIALOG_ID_ABSTINENCE_CRAVING")
        // The selected index is stored as the craving value, here 1.
        craving.find<RatingInputView>(R.id.ratingInputView).setSelectedIndex(1)
        craving.find<Button>(R.id.continueButton).press()
        val dao = service<AbstinenceCounterEntryDao>()
        assertTrue(TestHost.runUntil { dao.getLatestAbstinenceCounterEntry() != null })
        val entry = dao.getLatestAbstinenceCounterEntry()!!
        // The entry is dated today, in ISO form, as LocalDate.toString() gives it.
        assertEquals(java.time.LocalDate.now().toString(), entry.date)
        assertEquals(1, entry.craving)
        assertEquals(5, entry.daysAbstinent)
        // All five days were given as abstinent, so none are counted as not abstinent.
        assertEquals(0, entry.daysNotAbstinent)
        // The counter on screen updates asynchronously, so the test polls for the new value.
        assertTrue(TestHost.runUntil { activity.find<TextView>(R.id.daysAbstinentCounter).text.toString() == "5" })
    }

    @Test
    fun j32CounterShowsTheDayCounts() {
        loginAndSync()
        val dao = service<AbstinenceCounterEntryDao>()
        // Two entries on different dates add up: 4 + 1 = 5 days abstinent and 0 + 1 = 1 day not
        // abstinent.
        dao.insertAbstinenceCounterEntry(entry("2024-03-01", 4, 0, DateTimeTz.nowLocal()))
        dao.insertAbstinenceCounterEntry(entry("2024-03-03", 1, 1, DateTimeTz.nowLocal()))
        val activity = open<AbstinenceCounterPresenter> { goToAbstinenceCounter(it) }
        assertEquals("5", activity.find<TextView>(R.id.daysAbstinentCounter).text.toString())
        assertEquals("1", activity.find<TextView>(R.id.daysNotAbstinentCounter).text.toString())
    }

    @Test
    fun j34DashboardShowsTheNextAppointment() {
        // This test starts the server with the account as it is after the avatar selection.
        loginAndSync(withAvatar = true)
        // Appointments are fetched before the dashboard opens, so the dashboard can show the next
        // one.
        runBlocking { service<AppointmentSync>().fetchAppointments() }
        val activity = open<Any> { goToDashboard(it) }
        // Waits for the appointment's duration text before checking the sentence that introduces
        // the next appointment.
        assertTrue(TestHost.runUntil { texts(activity.window.decorView).any { it == "30 Min" } })
        assertTrue(texts(activity.window.decorView).any { it.startsWith("Dein nächster Termin mit deinem Coach ist am") })
    }

    // ---- the rules the jobs rest on ----

    /** Answers the craving dialog and returns the counter dialog that follows it. */
    private fun answerCraving(activity: Activity, index: Int): View {
        // Used when an earlier entry exists; in that case the craving is asked first and the
        // counter dialog follows.
        val craving = dialogView(activity, "DIALOG_ID_ABSTINENCE_CRAVING")
        craving.find<RatingInputView>(R.id.ratingInputView).setSelectedIndex(index)
        craving.find<Button>(R.id.continueButton).press()
        return dialogView(activity, "DIALOG_ID_ABSTINENCE_COUNTER")
    }

    @Test
    fun abstinenceDialogAfterAGapAsksCravingDaysAndTodayAndInsertsTheRuleTraining() = atMidday {
        loginAndSync()
        val dao = service<AbstinenceCounterEntryDao>()
        // T1 and T2 are marked finished, so T3 becomes available to be suggested, as successors
        // need finished predecessors.
        finished(TRAINING_1, TRAINING_2)
        // The last entry is three days old, so the dialog must cover the days in between.
        dao.insertAbstinenceCounterEntry(entry(LocalDate.now().minusDays(3).toString(), 1, 0, DateTimeTz.nowLocal()))
        val activity = open<FavoritesPresenter> { goToFavorites(it) }

        val counter = answerCraving(activity, 4)
        val days = counter.find<EditText>(R.id.numberOfDaysInput)
        assertEquals(View.VISIBLE, counter.find<View>(R.id.layoutMultipleDays).visibility)
        // The input is filled in with 3, the number of days since the last entry.
        assertEquals("3", days.text.toString())
        // Of those 3 days only 1 is given as abstinent, so 3 − 1 = 2 days count as not abstinent.
        days.setText("1")
        counter.find<Button>(R.id.continueButton).press()
        // The question about today reuses the counter tag, so the earlier dialog is passed as
        // previous to wait for the new one.
        val today = dialogView(activity, "DIALOG_ID_ABSTINENCE_COUNTER", counter)
        assertEquals(View.VISIBLE, today.find<View>(R.id.layoutDefault).visibility)
        today.find<Button>(R.id.yesButton).performClick()

        assertTrue(TestHost.runUntil { dao.getLatestAbstinenceCounterEntry()?.date == LocalDate.now().toString() })
        val entry = dao.getLatestAbstinenceCounterEntry()!!
        // Traced: craving index 4, 1 abstinent day, and 3 − 1 = 2 days not abstinent.
        assertEquals(listOf(4, 1, 2), listOf(entry.craving, entry.daysAbstinent, entry.daysNotAbstinent))
        assertEquals(true, entry.abstinentToday)
        dialogView(activity, "DIALOG_ID_ABSTINENCE_FEEDBACK")
        val event = lastEvent()
        // Not abstinent yesterday but abstinent today leads to a suggestion of T3 with this cause.
        assertEquals("7a000000-0000-4000-8000-000000000003", event.trainingUuid)
        assertEquals(TrainingEvent.Action.Suggest, event.action)
        assertEquals("NotAbstinentYesterdayButAbstinentToday", event.cause)

        // once a day: the next screen asks nothing
        open<MotivationAreaPresenter> { goToMotivationArea(it) }
        // Gives the next screen 500 ms to show a dialog, if it were going to.
        TestHost.runUntil(500) { false }
        // Only the old entry and today's entry exist, so the second screen created no entry.
        assertEquals(2, dao.getMostRecentAbstinenceCounterEntries(5).size)
    }

    @Test
    fun abstinenceDialogAfterYesterdayAsksYesNoAndNotAbstinentTodayInsertsItsTraining() = atMidday {
        loginAndSync()
        val dao = service<AbstinenceCounterEntryDao>()
        // Only T1 is finished, so T2 is the training this rule can suggest.
        finished(TRAINING_1)
        dao.insertAbstinenceCounterEntry(entry(LocalDate.now().minusDays(1).toString(), 1, 0, DateTimeTz.nowLocal()))
        val activity = open<AbstinenceCounterPresenter> { goToAbstinenceCounter(it) }

        val counter = answerCraving(activity, 0)
        assertEquals(View.VISIBLE, counter.find<View>(R.id.layoutDefault).visibility)
        // With an entry from yesterday, a yes/no question about yesterday replaces the day count;
        // no means not abstinent.
        counter.find<Button>(R.id.noButton).performClick()
        val today = dialogView(activity, "DIALOG_ID_ABSTINENCE_COUNTER", counter)
        today.find<Button>(R.id.noButton).performClick()

        assertTrue(TestHost.runUntil { dao.getLatestAbstinenceCounterEntry()?.date == LocalDate.now().toString() })
        val entry = dao.getLatestAbstinenceCounterEntry()!!
        // Traced: craving index 0, no abstinent days and 1 day not abstinent (yesterday); today's
        // answer is stored separately in abstinentToday.
        assertEquals(listOf(0, 0, 1), listOf(entry.craving, entry.daysAbstinent, entry.daysNotAbstinent))
        assertEquals(false, entry.abstinentToday)
        assertEquals(TRAINING_2, lastEvent().trainingUuid)
        assertEquals("NotAbstinentYesterdayAndToday", lastEvent().cause)
        // This rule also leaves a temporary message for the dashboard.
        assertTrue(service<TemporaryMessagesManager>().getCurrentMessages("DASHBOARD").isNotEmpty())
        assertTrue(TestHost.runUntil { activity.find<TextView>(R.id.daysNotAbstinentCounter).text.toString() == "1" })
    }

    @Test
    fun highCravingRuleNeedsTwoAbstinentEntriesInARow() {
        loginAndSync()
        val dao = service<AbstinenceCounterEntryDao>()
        val algorithm = service<TherapyPlanAlgorithmManager>()
        finished(TRAINING_1)
        val before = service<TrainingEventDao>().getTrainingEvents().size
        // A single abstinent entry with craving 3 triggers no suggestion, so the event count stays
        // the same.
        dao.insertAbstinenceCounterEntry(entry("2024-03-01", 1, 0, DateTimeTz.nowLocal(), craving = 3))
        algorithm.notifyAbstinenceCounterEntryCreated()
        assertEquals(before, service<TrainingEventDao>().getTrainingEvents().size)

        // A second abstinent entry in a row, this time with craving 4, triggers the suggestion of
        // T2.
        dao.insertAbstinenceCounterEntry(entry("2024-03-02", 1, 0, DateTimeTz.nowLocal(), craving = 4))
        algorithm.notifyAbstinenceCounterEntryCreated()
        assertEquals(TRAINING_2, lastEvent().trainingUuid)
        assertEquals("HighCravingButAbstinent", lastEvent().cause)

        // a day not abstinent breaks the run
        dao.insertAbstinenceCounterEntry(entry("2024-03-03", 0, 1, DateTimeTz.nowLocal(), craving = 4))
        // The lapse is inserted without a notification, and the count is taken after it, so only
        // the next notification is measured.
        val count = service<TrainingEventDao>().getTrainingEvents().size
        dao.insertAbstinenceCounterEntry(entry("2024-03-04", 1, 0, DateTimeTz.nowLocal(), craving = 4))
        // After the lapse there is only one abstinent entry in a row, which is not enough, so no
        // new event appears.
        algorithm.notifyAbstinenceCounterEntryCreated()
        assertEquals(count, service<TrainingEventDao>().getTrainingEvents().size)
    }

    @Test
    fun counterCountsTheNewestEntryPerDayAndTheDaysSinceTheLastLapse() {
        loginAndSync()
        val dao = service<AbstinenceCounterEntryDao>()
        val t = DateTimeTz.nowLocal()
        // Timestamps 4 s, 3 s, 2 s and 1 s before now fix which entry is newest, so the second
        // entry of 2024-03-01 replaces the first.
        dao.insertAbstinenceCounterEntry(entry("2024-03-01", 4, 0, t - com.soywiz.klock.TimeSpan(4_000.0)))
        dao.insertAbstinenceCounterEntry(entry("2024-03-01", 3, 0, t - com.soywiz.klock.TimeSpan(3_000.0)))
        dao.insertAbstinenceCounterEntry(entry("2024-03-03", 1, 2, t - com.soywiz.klock.TimeSpan(2_000.0)))
        dao.insertAbstinenceCounterEntry(entry("2024-03-07", 4, 0, t - com.soywiz.klock.TimeSpan(1_000.0)))
        // Traced: only the newest entry of each date counts, giving 3 + 1 + 4 = 8 abstinent and 0
        // + 2 + 0 = 2 not abstinent days.
        assertEquals(8, dao.getNumberOfDaysAbstinent())
        assertEquals(2, dao.getNumberOfDaysNotAbstinent())
        // The last lapse is in the 2024-03-03 entry, so only the 4 days of 2024-03-07 are
        // consecutive.
        assertEquals(4, dao.getNumberOfConsecutiveDaysAbstinent())
    }

    @Test
    fun favouriteRemindersUseOneRequestCodePerFavouriteAndWeekday() {
        loginAndSync()
        val history = open<HistoryPresenter> { goToHistory(it) }
        val manager = service<FavoritesManager>()
        manager.addFavorite(TRAINING_1, history as Screen, FavoritesStatisticEventLogger.Component.HistoryScreen)
        manager.addFavorite(TRAINING_2, history as Screen, FavoritesStatisticEventLogger.Component.HistoryScreen)
        val dao = service<FavoriteDao>()
        val now = DateTimeTz.nowLocal()
        // The seven flags before the timestamp are the weekdays from Monday to Sunday, as the
        // expected set below shows: Monday and Friday here, Sunday for the second favourite.
        dao.updateFavoriteReminder(TRAINING_1, LocalTime(8, 15), true, true, false, false, false, true, false, false, now)
        dao.updateFavoriteReminder(TRAINING_2, LocalTime(20, 0), false, false, false, false, false, false, false, true, now)
        val scheduler = service<FavoriteReminderNotificationScheduler>()
        scheduler.updateFavoriteReminderNotificationSchedule()

        val id1 = dao.getFavoriteByTrainingUuid(TRAINING_1)!!.id.toInt()
        val id2 = dao.getFavoriteByTrainingUuid(TRAINING_2)!!.id.toInt()
        // Code = id × 7 + 10_000_000 + the weekday's index0; for id 2 that is 10_000_014 plus the
        // index. Each favourite gets its own block of seven codes, so two favourites' weekdays
        // never collide.
        val expected = setOf(
            id1 * 7 + 10_000_000 + com.soywiz.klock.DayOfWeek.Monday.index0,
            id1 * 7 + 10_000_000 + com.soywiz.klock.DayOfWeek.Friday.index0,
            id2 * 7 + 10_000_000 + com.soywiz.klock.DayOfWeek.Sunday.index0
        )
        // The codes stored in the preferences must match the set exactly, so no stale or extra
        // codes are kept.
        assertEquals(expected, requestCodes().toSet())
        val alarms = favouriteAlarms()
        assertEquals(expected, alarms.keys)
        // Each trigger time is converted to the device's zone, so weekday and clock time can be
        // compared with local values.
        val times = alarms.values.map { Instant.ofEpochMilli(it).atZone(ZoneId.systemDefault()) }
        assertEquals(setOf(java.time.DayOfWeek.MONDAY, java.time.DayOfWeek.FRIDAY, java.time.DayOfWeek.SUNDAY), times.map { it.dayOfWeek }.toSet())
        // Each alarm must fall within the next seven days, that is, the weekday's next occurrence.
        assertTrue(times.all { it.toInstant().isAfter(Instant.now()) && it.toInstant().isBefore(Instant.now().plusSeconds(7 * 86_400)) })
        assertEquals(setOf("08:15", "20:00"), times.map { "%02d:%02d".format(it.hour, it.minute) }.toSet())

        // removing all weekdays of the first favourite cancels its two alarms
        dao.updateFavoriteReminder(TRAINING_1, LocalTime(8, 15), true, false, false, false, false, false, false, false, now)
        scheduler.updateFavoriteReminderNotificationSchedule()
        // Only the second favourite's Sunday code remains, so updating the schedule also removes
        // codes that are no longer valid.
        assertEquals(listOf(id2 * 7 + 10_000_000 + com.soywiz.klock.DayOfWeek.Sunday.index0), requestCodes())
        // The set alarms must match the stored codes, so the two cancelled alarms are really gone
        // from the AlarmManager.
        assertEquals(requestCodes().toSet(), favouriteAlarms().keys)
    }

    /**
     * The !! fails if the scheduler never stored the list.
     */
    private fun requestCodes(): List<Int> =
        service<AppPreferenceDao>().getList("FAVORITE_REMINDER_NOTIFICATION_SCHEDULED_REQUEST_CODES", Int.serializer())!!

    /** Request code → trigger time of the alarms set in the favourite reminders' request code range. */
    private fun favouriteAlarms(): Map<Int, Long> {
        // Robolectric's shadow AlarmManager exposes the alarms that were set.
        val alarmManager = RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Each alarm's PendingIntent gives its request code, and codes from 10_000_000 upwards
        // belong to favourite reminders; toMap keeps one trigger time per code.
        return shadowOf(alarmManager).scheduledAlarms
            .map { shadowOf(it.operation).requestCode to it.triggerAtTime }
            .filter { it.first >= 10_000_000 }
            .toMap()
    }

    @Test
    fun followUpStepsAreTickedAndUntickedOnlyInOrder() {
        loginAndSync(withAvatar = true)
        fetchFollowUpTreatments()
        val activity = open<FollowUpTreatmentPresenter> { goToFollowUpTreatment(it, "f0000000-0000-4000-8000-000000000001") }
        val presenter = activity.p<FollowUpTreatmentPresenter>()
        // values() lists the types in declaration order, which is the order in which they may be
        // ticked.
        val types = FollowUpTreatmentStep.Type.values().toList()
        val dialogs = mapOf(
            FollowUpTreatmentStep.Type.ArrangedMeeting to "DIALOG_ID_FOLLOW_UP_ARRANGED_MEETING",
            FollowUpTreatmentStep.Type.AttendedFirstAppointment to "DIALOG_ID_FOLLOW_UP_ATTENDED_FIRST_APPOINTMENT",
            FollowUpTreatmentStep.Type.AppropriateMeasureStarted to "DIALOG_ID_FOLLOW_UP_APPROPRIATE_MEASURE_STARTED"
        )
        // Starts at 1, since types[0] is never enabled in this run.
        for (i in 1 until types.size) {
            // Before step i is ticked, only the last ticked step (i − 1, so it can be unticked)
            // and step i are enabled, leaving out types[0].
            assertEquals(listOf(types[i - 1], types[i]).filter { it != types[0] }, types.filter { presenter.isFollowUpTreatmentStepEnabled(it) })
            presenter.onStepCheckedChanged(types[i], true)
            assertTrue(TestHost.runUntil { presenter.isFollowUpTreatmentStepChecked(types[i]) })
            // For the three step types in the map, ticking opens a dialog, and the test waits for
            // it before moving on.
            dialogs[types[i]]?.let { dialogView(activity, it) }
        }
        // Once every step is ticked, only the last one can still be changed.
        assertEquals(listOf(types.last()), types.filter { presenter.isFollowUpTreatmentStepEnabled(it) })
        // The last step must have reached the server.
        assertTrue(serverGet("/participants/follow-up-treatments/").contains("AppropriateMeasureStarted"))
    }

    /**
     * A participant entry with a random clientUuid; craving defaults to 0.
     */
    private fun entry(date: String, abstinent: Int, notAbstinent: Int, createdAt: DateTimeTz, craving: Int = 0) =
        health.mentalis.shared.model.database.AbstinenceCounterEntry(
            clientUuid = java.util.UUID.randomUUID().toString(), date = date, craving = craving, daysAbstinent = abstinent,
            daysNotAbstinent = notAbstinent, createdAt = createdAt,
            createdBy = health.mentalis.shared.model.database.AbstinenceCounterEntry.CreatedByUserType.PARTICIPANT
        )

    /**
     * Depth-first search in layout order; a view with a click listener is returned without
     * searching its children.
     */
    private fun clickables(view: View): List<View> = when {
        view.hasOnClickListeners() -> listOf(view)
        view is android.view.ViewGroup -> (0 until view.childCount).flatMap { clickables(view.getChildAt(it)) }
        else -> emptyList()
    }

    private companion object {
        const val TRAINING_1 = "7a000000-0000-4000-8000-000000000001"
        const val TRAINING_2 = "7a000000-0000-4000-8000-000000000002"
        const val TRAINING_3 = "7a000000-0000-4000-8000-000000000003"
    }

    /**
     * The !! turns a missing id into an immediate failure.
     */
    private fun <T : View> View.find(id: Int): T = findViewById<T>(id)!!

    /** A user can press only an enabled control: for one its inputs enable, they must have. */
    private fun View.press() {
        // An assertion failure here names the disabled view.
        assertTrue("disabled: $this", isEnabled)
        performClick()
    }

    /**
     * Same lookup on an activity's view tree; a missing id fails at once.
     */
    private fun <T : View> Activity.find(id: Int): T = findViewById<T>(id)!!
}
