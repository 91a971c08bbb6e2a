/*
 * Drives three trainings through their pages the way a user would, then checks what the app stored
 * in its DAOs and what reached the StubServer. Each test begins with loginAndSync and opens a
 * training through ComponentNavigator. answer fills each input kind found on the current page,
 * next presses Next and waits for a new page, and views, find, blockView and currentPage locate
 * the views they act on. Activity lifecycles are driven by hand through ActivityController, so
 * leaving a screen is pause and stop, and returning is restart or start followed by resume.
 */
package health.mentalis.android.training

import android.view.View
import android.content.ComponentName
import android.content.IntentFilter
import android.provider.MediaStore
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import java.time.Duration
import android.Manifest
import android.content.pm.PackageManager
import health.mentalis.android.util.files.FileUtils
import health.mentalis.android.views.audio.AudioPlayerView
import health.mentalis.android.views.audio.AudioRecorderView
import health.mentalis.shared.model.database.appcontent.list.participant.properties.AudioParticipantItemProperty
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import androidx.core.content.FileProvider
import health.mentalis.android.views.task.image.ImageInputView
import health.mentalis.shared.database.ItemPropertyFileUploadDao
import health.mentalis.shared.model.database.appcontent.list.participant.properties.ImageParticipantItemProperty
import health.mentalis.shared.model.database.appcontent.list.participant.properties.StringParticipantItemProperty
import org.robolectric.Shadows.shadowOf
import java.io.File
import health.mentalis.android.components.game.GameActivity_
import health.mentalis.android.components.task.TaskVideoActivity_
import health.mentalis.shared.components.game.StimuliGameStimulusResult
import health.mentalis.shared.database.ParticipantItemPropertyDao
import health.mentalis.shared.database.TemporaryMessageDao
import health.mentalis.shared.model.database.appcontent.list.participant.properties.StimulusResultParticipantItemProperty
import health.mentalis.shared.model.database.appcontent.run.StimuliGameContentBlockRun
import org.robolectric.shadows.ShadowDialog
import android.widget.Button
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.SeekBar
import health.mentalis.android.components.dashboard.DashboardActivity_
import health.mentalis.android.views.task.card.CardView
import health.mentalis.android.views.task.list.WeightedListResultSummaryView
import android.widget.TextView
import health.mentalis.android.components.motivation.MotivationAreaActivity_
import health.mentalis.android.views.task.circle.CirclesItemView
import health.mentalis.android.views.task.circle.SelectCirclesInputView
import health.mentalis.android.views.task.list.CreateTextListInputView
import health.mentalis.android.views.task.list.SelectTextListInputView
import health.mentalis.android.views.task.rating.RatingInputView
import health.mentalis.android.views.task.text.TextInputView
import health.mentalis.account.annaAfterOnboarding
import health.mentalis.android.AndroidApplication
import health.mentalis.android.HostTestRunner
import health.mentalis.android.R
import health.mentalis.android.TestHost
import health.mentalis.android.texts
import health.mentalis.android.components.contentblock.ContentBlockListView
import health.mentalis.android.components.login.LoginActivity_
import health.mentalis.android.components.training.TrainingActivity_
import health.mentalis.shared.database.AppPreferenceDao
import health.mentalis.shared.database.ContentBlockDao
import health.mentalis.shared.database.TaskDao
import health.mentalis.shared.database.TaskRunDao
import health.mentalis.shared.database.TrainingEventDao
import health.mentalis.shared.database.TrainingRunDao
import health.mentalis.shared.manager.algorithm.TherapyPlanAlgorithmManager
import health.mentalis.shared.manager.user.UserManager
import health.mentalis.shared.model.database.algorithm.TrainingEvent
import health.mentalis.shared.navigation.ComponentNavigator
import health.mentalis.shared.navigation.NavigationComponentState
import health.mentalis.shared.sync.initial.InitialSyncRunner
import health.mentalis.shared.util.servicelocator.ServiceLocator
import androidx.work.WorkManager
import health.mentalis.shared.sync.upload.UploadService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import java.net.HttpURLConnection
import java.net.URL

/**
 * J20–J25: doing, finishing and repeating a training, logged in against the stand-in server.
 */
@RunWith(HostTestRunner::class)
class TrainingJobsTest {

    /**
     * The three trainings the tests open. The first test expects the algorithm to suggest them in
     * this order, each once the one before is finished.
     */
    private val t1 = "7a000000-0000-4000-8000-000000000001"
    private val t2 = "7a000000-0000-4000-8000-000000000002"
    private val t3 = "7a000000-0000-4000-8000-000000000003"

    /** What the user types into the create-text-list inputs, by their add button's text. */
    private val typed = mapOf(
        "Situation hinzufügen" to listOf("Streit mit dem Chef", "Stau auf dem Heimweg"),
        "Kurzfristigen Vorteil hinzufügen" to listOf("Ich entspanne mich sofort"),
        "Langfristigen Vorteil hinzufügen" to listOf("Ich muss nichts ändern"),
        "Kurzfristigen Nachteil hinzufügen" to listOf("Ich schlafe schlecht"),
        "Langfristigen Nachteil hinzufügen" to listOf("Ich habe keine Zeit für Freunde")
    )

    /** How important the user rates each consequence on the sliders: advantages 4 + 1, disadvantages 2 + 2. */
    private val rated = mapOf("Ich entspanne mich sofort" to 4, "Ich muss nichts ändern" to 1, "Ich schlafe schlecht" to 2, "Ich habe keine Zeit für Freunde" to 2)

    /**
     * Finishes each training in turn, then checks runs, task runs, events, messages, the dashboard
     * summary and the upload. The trainings must go in this order because each finish makes the
     * algorithm suggest the next.
     */
    @Test
    fun doAndFinishEveryTrainingWithEveryBlockKind() {
        // anna with her avatar, as after the onboarding, so that the dashboard shows her at the end
        TestHost.startServer(annaAfterOnboarding())
        // startServer above must come first: loginAndSync's TestHost.server then finds a server
        // for this same Application and keeps it, instead of starting one on the default data
        // file.
        val sl = loginAndSync()
        for (trainingUuid in listOf(t1, t2, t3)) {
            // the dashboard card's training: the algorithm suggests the first one, then each one's successor
            assertEquals(trainingUuid, sl.getValue(TherapyPlanAlgorithmManager::class).getCurrentTrainingAndSuggestNewIfRequired().training?.uuid)
            val controller = openTraining(sl, trainingUuid)
            val activity = controller.get()
            // The loop pairs each task with the page shown at that step, so getByTraining must
            // return the tasks in page order.
            val tasks = sl.getValue(TaskDao::class).getByTraining(trainingUuid)
            for (task in tasks) {
                val blocks = currentPage(activity).findViewById<ContentBlockListView>(R.id.contentBlocksListView)!!
                // The block list holds one child view per content block of the task, and the task
                // title serves as the failure message.
                assertEquals(task.title, sl.getValue(ContentBlockDao::class).getByTask(task.uuid).size, blocks.childCount)
                // the ABC comparison's A card shows its label like the B and C cards
                if (task.title == "Vergleich") assertTrue(views(blocks).any { it is TextView && it.text.toString() == "A: Situation" && it.isShown })
                // Checked before this page's answer runs, so the sums come from slider ratings
                // given on an earlier page: 5 against 4, with the verdict for the advantages.
                if (task.title == "Abwägen") assertEquals(listOf("5", "4", "Die Vorteile überwiegen."), summary(blocks))
                answer(controller, sl)
                next(activity)
            }
            // the finish page
            press(currentPage(activity).findViewById(R.id.trainingNextButton)!!)
            // Next on the finish page ends the activity, and runUntil gives it up to 2 seconds
            // before the assertion.
            TestHost.runUntil(2_000) { activity.isFinishing }
            assertTrue(activity.isFinishing)

            val run = sl.getValue(TrainingRunDao::class).getLatestTrainingRun(trainingUuid)!!
            assertNotNull(run.resolvedAt)
            // Every task run of this training run must be resolved, one for each task.
            assertEquals(tasks.size, sl.getValue(TaskRunDao::class).getByTrainingRun(run.clientUuid).count { it.resolvedAt != null })
            val actions = sl.getValue(TrainingEventDao::class).getTrainingEvents(trainingUuid = trainingUuid).map { it.action }
            // Checks only that Start and Finish both occur, not their order or count. The list of
            // actions is the failure message.
            assertTrue(actions.toString(), actions.containsAll(listOf(TrainingEvent.Action.Start, TrainingEvent.Action.Finish)))
            if (trainingUuid == t1) {
                // the algorithm's training was finished: its successor is suggested, the plan-created message queued
                val suggested = sl.getValue(TrainingEventDao::class).getTrainingEvents(trainingUuid = t2).single()
                assertEquals(TrainingEvent.Action.Suggest to TrainingEvent.Origin.Algorithm, suggested.action to suggested.origin)
                assertTrue(sl.getValue(TemporaryMessageDao::class).getByComponent("DASHBOARD").any { it.type == "THERAPY_PLAN_CREATED" })
            }
            if (trainingUuid == t2) {
                // J29: the motivation area shows the situations typed, from the finished run
                sl.getValue(ComponentNavigator::class).goToMotivationArea(NavigationComponentState(activity.presenter))
                val motivation = Robolectric.buildActivity(MotivationAreaActivity_::class.java, TestHost.awaitStartedActivity()).setup().visible().get()
                // One second of looping lets the area load its content before its texts are read.
                TestHost.runUntil(1_000) { false }
                assertTrue(texts(motivation.window.decorView).toString(), texts(motivation.window.decorView).contains(typed.getValue("Situation hinzufügen").first()))
            }
        }
        // the dashboard's motivation card sums training 3's result as its result page did
        val dashboard = Robolectric.buildActivity(DashboardActivity_::class.java).setup().get()
        // The summary view appears only once the dashboard has loaded, so the wait allows
        // runUntil's default 10 seconds.
        assertTrue(TestHost.runUntil { views(dashboard.window.decorView).any { it is WeightedListResultSummaryView } })
        assertEquals(listOf("5", "4", "Die Vorteile überwiegen."), summary(dashboard.window.decorView))
        // each page change scheduled the upload job; what it runs sends the runs and events
        upload(sl)
        // Three training runs, one for each training, counted by how often the key appears in the
        // response body.
        assertEquals(3, Regex("\"trainingUuid\"").findAll(serverGet(sl, "training-runs")).count())
        assertTrue(serverGet(sl, "training-events").contains("\"Finish\""))
    }

    @Test
    fun taskVideoPlaysFullScreenWithTrainingName() {
        val sl = loginAndSync()
        val activity = openTraining(sl, t1).get()
        // Block 4 on the first page of the first training is the video. Tapping its container
        // starts the player, whose title, read from the action bar when there is one, is the
        // training's name.
        val video = blockView(activity, 4)
        video.findViewById<View>(R.id.containerView)!!.performClick()
        val intent = TestHost.awaitStartedActivity()
        assertEquals(TaskVideoActivity_::class.java.name, intent.component!!.className)
        val player = Robolectric.buildActivity(TaskVideoActivity_::class.java, intent).setup().get()
        assertEquals("Stress verstehen", player.supportActionBar?.title ?: player.title)
    }

    @Test
    fun swipeGameKeepsOrderStoresResultsAndResumes() {
        val sl = loginAndSync()
        val controller = openTraining(sl, t2)
        val activity = controller.get()
        // Five answered pages of the second training lead to the swipe game's page, where Next
        // stays disabled until the game is played.
        repeat(5) { answer(controller, sl); next(activity) }
        val page = currentPage(activity)
        assertTrue(!page.findViewById<Button>(R.id.trainingNextButton)!!.isEnabled)
        press(page.findViewById(R.id.startOrContinueGameButton)!!)
        val intent = TestHost.awaitStartedActivity()
        assertEquals(GameActivity_::class.java.name, intent.component!!.className)

        val game = Robolectric.buildActivity(GameActivity_::class.java, intent).setup().visible()
        val run = sl.getValue(TrainingRunDao::class).getActiveTrainingRun(t2)!!
        val taskRun = sl.getValue(TaskRunDao::class).getByTrainingRunAndTask(run.clientUuid, "7a5c0000-0000-4000-8000-000000000009")!!
        // Read afresh from the DAO on each call, so the comparison after reopening checks the
        // stored order and not a copy held in memory.
        fun order() = (sl.getValue(TaskRunDao::class).getByClientUuid(taskRun.clientUuid)!!.contentBlockInstanceStates!!
            ["cb000000-0000-4000-8000-000000000029"] as StimuliGameContentBlockRun).stimuliOrder
        val order = order()
        assertEquals(4, order.size)
        // the fixed-order group keeps its order
        assertTrue(order.indexOf("51000000-0000-4000-8000-000000000003") < order.indexOf("51000000-0000-4000-8000-000000000004"))
        val positive = setOf("51000000-0000-4000-8000-000000000001", "51000000-0000-4000-8000-000000000003")

        // the first stimulus swiped down (positive), then the game is left and opened again: it resumes at the second
        swipe(game.get(), down = true)
        // The game is left after one swipe. Its result must already be stored, and reopening must
        // resume with the same order.
        game.pause().stop()
        fun results() = sl.getValue(ParticipantItemPropertyDao::class).getByContentBlockUuid("cb000000-0000-4000-8000-000000000029")
            .map { it as StimulusResultParticipantItemProperty }
        assertEquals(listOf(order[0] to (order[0] in positive)), results().map { it.stimulusUuid to it.correctAnswer })
        val again = Robolectric.buildActivity(GameActivity_::class.java, intent).setup().visible()
        assertEquals(order, order())
        // The three remaining stimuli are swiped up, and the game finishes itself after the last
        // one.
        repeat(3) { swipe(again.get(), down = false) }
        assertTrue(again.get().isFinishing)
        again.pause().stop().destroy()
        // A swipe down is right for stimuli in positive and a swipe up for the others. So the
        // first stimulus is correct when it is in positive and every later one when it is not; for
        // example, a later stimulus outside positive gives false == false, which is true.
        assertEquals(order.map { it to ((it == order[0]) == (it in positive)) }, results().map { it.stimulusUuid to it.correctAnswer })
        // back in the training the task can be left
        activity.presenter.show()
        TestHost.runUntil(1_000) { false }
        assertTrue(currentPage(activity).findViewById<Button>(R.id.trainingNextButton)!!.isEnabled)
    }

    @Test
    fun repeatResolvedTrainingFromItsReadOnlyRun() {
        val sl = loginAndSync()
        val controller = openTraining(sl, t1)
        val activity = controller.get()
        // One answer and one Next per task reach the finish page, whose Next resolves the run.
        repeat(sl.getValue(TaskDao::class).getByTraining(t1).size) { answer(controller, sl); next(activity) }
        press(currentPage(activity).findViewById(R.id.trainingNextButton)!!)
        val resolved = sl.getValue(TrainingRunDao::class).getLatestTrainingRun(t1)!!

        // Passing the resolved run's client UUID opens the training as that run, in read-only mode
        // with its banner shown.
        sl.getValue(ComponentNavigator::class).goToTraining(null, t1, resolved.clientUuid, true)
        val readOnly = Robolectric.buildActivity(TrainingActivity_::class.java, TestHost.awaitStartedActivity()).setup().get()
        assertTrue(readOnly.presenter.isReadOnlyMode())
        assertEquals(View.VISIBLE, readOnly.findViewById<View>(R.id.bannerView)!!.visibility)

        // Repeating asks for confirmation in a dialog. Its positive button closes the read-only
        // screen, records a suggestion with the training as origin as the newest event, starts a
        // new training screen and queues a dashboard message.
        readOnly.presenter.onRepeatTrainingClicked()
        TestHost.runUntil(1_000) { ShadowDialog.getLatestDialog() != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positiveButton)!!.performClick()
        TestHost.runUntil(1_000) { readOnly.isFinishing }
        assertTrue(readOnly.isFinishing)
        val last = sl.getValue(TrainingEventDao::class).getTrainingEvents(orderByTimestampDesc = true, limit = 1, trainingUuid = t1).single()
        assertEquals(TrainingEvent.Action.Suggest to TrainingEvent.Origin.Training, last.action to last.origin)
        assertEquals(TrainingActivity_::class.java.name, TestHost.awaitStartedActivity().component!!.className)
        assertTrue(sl.getValue(TemporaryMessageDao::class).getByComponent("DASHBOARD").isNotEmpty())
    }

    @Test
    fun imageAndAudioAnswersAreStoredAndUploaded() {
        val sl = loginAndSync()
        val controller = openTraining(sl, t1)
        val activity = controller.get()
        repeat(3) { answer(controller, sl); next(activity) }
        // On the fourth page of the first training, block 1 holds the image input and block 2 the
        // audio recorder. After recording, block 2 must also hold a player.
        val picture = pickPicture(activity, find(blockView(activity, 1), ImageInputView::class.java))
        record(activity, sl, find(blockView(activity, 2), AudioRecorderView::class.java))
        assertNotNull(find(blockView(activity, 2), AudioPlayerView::class.java))
        next(activity)

        // Image properties come first, then audio, so properties[1] is the recording and the order
        // matches sizes.
        val properties = sl.getValue(ParticipantItemPropertyDao::class).getByContentBlockUuid("cb000000-0000-4000-8000-000000000013")
            .filterIsInstance<ImageParticipantItemProperty>() +
            sl.getValue(ParticipantItemPropertyDao::class).getByContentBlockUuid("cb000000-0000-4000-8000-000000000014")
                .filterIsInstance<AudioParticipantItemProperty>()
        // The stored image has the picked file's length, and the recording has the 2048 bytes that
        // record writes.
        val sizes = listOf(picture.length(), 2048L)
        // Stored files sit in filesDir/user_content, each named by its property's client UUID.
        val files = properties.map { File(File(activity.filesDir, "user_content"), it.clientUuid) }
        assertEquals(sizes, files.map { it.length() })
        assertEquals("audio/aac", (properties[1] as AudioParticipantItemProperty).mimeType)
        assertEquals(properties.map { it.clientUuid }.toSet(), sl.getValue(ItemPropertyFileUploadDao::class).getItemPropertyFilesForUpload().map { it.itemPropertyClientUuid }.toSet())
        // the files are sent once the training has been left after the answers
        controller.pause().stop()
        // upload first asserts that the job was scheduled, then runs the upload directly.
        // Afterwards nothing is left in the upload queue.
        upload(sl)
        assertTrue(sl.getValue(ItemPropertyFileUploadDao::class).getItemPropertyFilesForUpload().isEmpty())
        // where the files are missing (as on another device), showing the answers fetches them from the server
        files.forEach { it.delete() }
        // Previous shows the answered page again, which must bring both files back with their old
        // sizes within 10 seconds.
        controller.start().resume()
        currentPage(activity).findViewById<Button>(R.id.trainingPreviousButton)!!.performClick()
        assertTrue(TestHost.runUntil { files.all { it.exists() } })
        assertEquals(sizes, files.map { it.length() })
    }

    @Test
    fun cameraPictureIsWrittenThroughTheFileProviderAndStored() {
        val sl = loginAndSync()
        val controller = openTraining(sl, t1)
        val activity = controller.get()
        repeat(3) { answer(controller, sl); next(activity) }
        // a camera app is installed
        val camera = ComponentName("com.example.camera", "com.example.camera.Capture")
        shadowOf(activity.packageManager).addActivityIfNotPresent(camera)
        shadowOf(activity.packageManager).addIntentFilterForActivity(camera, IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        press(find(blockView(activity, 1), ImageInputView::class.java).findViewById(R.id.selectImageInputTypeButton)!!)
        val list = find(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView, ListView::class.java)
        // Entry 0 is the camera, while pickPicture uses entry 1 for the gallery.
        list.performItemClick(list, 0, list.adapter.getItemId(0))
        allow(activity, Manifest.permission.CAMERA)
        // Other started-for-result activities may come first. first() skips them and fails if the
        // queue runs out before a capture intent appears.
        val started = generateSequence { shadowOf(activity).nextStartedActivityForResult }.first { it.intent.action == MediaStore.ACTION_IMAGE_CAPTURE }

        // the camera app writes its picture through the app's FileProvider and answers OK
        val picture = File("src/main/res/drawable/icon_menu.png").readBytes()
        // The output URI comes from the capture intent, and the bytes go in through the content
        // resolver as a camera app would write them. The result carries no data, so the stored
        // picture can only come from that URI.
        activity.contentResolver.openOutputStream(started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)!!)!!.use { it.write(picture) }
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null)
        TestHost.runUntil(1_000) { false }
        record(activity, sl, find(blockView(activity, 2), AudioRecorderView::class.java))
        next(activity)
        val property = sl.getValue(ParticipantItemPropertyDao::class).getByContentBlockUuid("cb000000-0000-4000-8000-000000000013")
            .filterIsInstance<ImageParticipantItemProperty>().single()
        // The stored file holds exactly as many bytes as were written through the URI.
        assertEquals(picture.size.toLong(), File(File(activity.filesDir, "user_content"), property.clientUuid).length())
    }

    /** The system's permission request for [permission], which the user allows. */
    private fun allow(activity: Activity, permission: String) {
        // Fails unless the last request asked for exactly this permission. The grant is set on the
        // application before the result reaches the activity, so a permission check in the
        // callback sees it granted.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(permission), request.requestedPermissions.toList())
        shadowOf(activity.application).grantPermissions(permission)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
    }

    /** A finger drags the stimulus past the container's edge and lets go; the feedback is shown until the next stimulus. */
    private fun swipe(game: Activity, down: Boolean) {
        val container = game.findViewById<View>(R.id.containerView)!!
        val x = container.width / 2f
        val y = container.height / 2f
        // The drag ends one full container height below or above the centre, past the container's
        // edge either way.
        val to = if (down) y + container.height else y - container.height
        val time = SystemClock.uptimeMillis()
        for ((action, at) in listOf(MotionEvent.ACTION_DOWN to y, MotionEvent.ACTION_MOVE to to, MotionEvent.ACTION_UP to to)) {
            // All three events share the down time as their start and an event time 100 ms later,
            // at the container's horizontal centre, with meta state 0.
            container.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, action, x, at, 0))
        }
        // Advances the main looper's clock by 2 seconds, so steps delayed after the swipe run
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // && binds tighter than ||, so the wait ends when the game is finishing or when both
        // feedback overlays are gone.
        TestHost.runUntil(5_000) { game.isFinishing || game.findViewById<View>(R.id.feedbackRightDecisionOverlay)!!.visibility == View.GONE &&
            game.findViewById<View>(R.id.feedbackWrongDecisionOverlay)!!.visibility == View.GONE }
        // A further second of looping lets the next stimulus show.
        TestHost.runUntil(1_000) { false }
    }

    /**
     * Returns the first match in views' order, the root itself before its children, depth first.
     * Throws NoSuchElementException with the type's simple name when nothing matches.
     */
    private fun <T : View> find(root: View, type: Class<T>): T =
        type.cast(views(root).firstOrNull(type::isInstance) ?: throw NoSuchElementException(type.simpleName))

    @Test
    fun textAnswerIsKeptAndShownByTheOutputBlock() {
        val sl = loginAndSync()
        val controller = openTraining(sl, t3)
        val activity = controller.get()
        // Typed before answer, which fills only empty text inputs, so this text is the one stored.
        find(blockView(activity, 1), EditText::class.java).setText("Mehr Sport machen")
        answer(controller, sl)
        next(activity)
        // the ABC-model compare output shows the earlier answer
        assertTrue(texts(currentPage(activity)).toString(), texts(currentPage(activity)).any { "Mehr Sport machen" in it })
        fun answers() = sl.getValue(ParticipantItemPropertyDao::class).getByContentBlockUuid("cb000000-0000-4000-8000-000000000031")
            .filter { (it as? StringParticipantItemProperty)?.string == "Mehr Sport machen" }
        val stored = answers()
        assertEquals(1, stored.size)
        // going back and forth keeps the same answer row instead of adding new ones
        currentPage(activity).findViewById<Button>(R.id.trainingPreviousButton)!!.performClick()
        TestHost.runUntil(1_000) { false }
        next(activity)
        // The client UUIDs and list item UUIDs match those from before the round trip, so no row
        // was added or replaced.
        assertEquals(stored.map { it.clientUuid to it.participantInputListItemClientUuid }, answers().map { it.clientUuid to it.participantInputListItemClientUuid })
    }

    /** Presses Next, which the page's inputs must have enabled. */
    private fun next(activity: TrainingActivity_) {
        // Waits up to 2 seconds for a different page view but does not fail when none comes, so a
        // stuck page shows up in the caller's next step.
        val page = currentPage(activity)
        press(page.findViewById(R.id.trainingNextButton)!!)
        TestHost.runUntil(2_000) { currentPage(activity) !== page }
    }

    /** A user can press only an enabled control. */
    private fun press(control: View) {
        // Fails with the view in the message instead of clicking a control a user could not press.
        assertTrue("disabled: $control", control.isEnabled)
        control.performClick()
    }

    /** The user gives the current page's inputs as far as its Next needs them. */
    private fun answer(controller: ActivityController<TrainingActivity_>, sl: ServiceLocator) {
        val activity = controller.get()
        val page = currentPage(activity)
        // two time slots: Monday morning and Wednesday evening
        val days = views(page).filter { it.id == R.id.dayButton }
        // After each day button press, the time button at the same index among the page's buttons
        // of that time is pressed. The layout must therefore hold one morning and one evening
        // button per day in day order; indexes 0 and 2 pick the first and third day.
        if (days.isNotEmpty()) for ((day, time) in listOf(0 to R.id.morningButton, 2 to R.id.eveningButton)) {
            press(days[day])
            press(views(page).filter { it.id == time }[day])
        }
        // Each rating input gets its first radio button.
        views(page).filterIsInstance<RatingInputView>().forEach { press(find(it, RadioButton::class.java)) }
        views(page).filterIsInstance<ImageInputView>().forEach { pickPicture(activity, it) }
        views(page).filterIsInstance<AudioRecorderView>().forEach { record(activity, sl, it) }
        // the create-text-list inputs: an item added by the add button for each text, which is then typed into it
        views(page).filterIsInstance<CreateTextListInputView>().forEach { list ->
            val texts = typed.getValue(list.findViewById<TextView>(R.id.addButtonText)!!.text.toString())
            // One add press per text, then the item fields are filled in order. zip stops at the
            // shorter list, and getValue throws when an add button's text has no entry in typed.
            texts.forEach { _ -> press(list.findViewById(R.id.addButtonContainer)!!) }
            views(list).filterIsInstance<EditText>().zip(texts).forEach { (field, text) -> field.setText(text) }
        }
        // the sliders: each consequence, the title of its card, rated as the user chose (progress 0 is the lowest value, 1)
        views(page).filterIsInstance<CardView>().forEach { card -> rated[card.titleText]?.let { find(card, SeekBar::class.java).progress = it - 1 } }
        // Only empty fields get the default text, so a text a test typed first is kept.
        views(page).filterIsInstance<TextInputView>().map { find(it, EditText::class.java) }.filter { it.text.isEmpty() }
            .forEach { it.setText("Das stresst mich") }
        // as many text-list entries ticked as may be
        views(page).filterIsInstance<SelectTextListInputView>().flatMap { views(it).filterIsInstance<CheckBox>() }
            .forEach { if (it.isEnabled) it.performClick() }
        views(page).filterIsInstance<SelectCirclesInputView>().forEach { press(find(it, CirclesItemView::class.java)) }
        // the swipe game: played to its end, every stimulus swiped down, then back to the training
        page.findViewById<View>(R.id.startOrContinueGameButton)?.let { start ->
            press(start)
            val game = Robolectric.buildActivity(GameActivity_::class.java, TestHost.awaitStartedActivity()).setup().visible()
            // The training is paused and stopped while the game covers it. The game is swiped
            // until it finishes itself, then destroyed, and the training is restarted and resumed.
            controller.pause().stop()
            while (!game.get().isFinishing) swipe(game.get(), down = true)
            game.pause().stop().destroy()
            controller.restart().resume()
            TestHost.runUntil(1_000) { false }
        }
    }

    /** The user picks a picture from the gallery for [input]; returns the file the gallery hands back. */
    private fun pickPicture(activity: TrainingActivity_, input: ImageInputView): File {
        press(input.findViewById(R.id.selectImageInputTypeButton)!!)
        // the options popup: the second entry picks from the gallery (no camera permission needed)
        val list = find(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView, ListView::class.java)
        list.performItemClick(list, 1, list.adapter.getItemId(1))
        // Fails unless the popup's choice started a pick intent for a result.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, started.intent.action)
        // the gallery's answer: a picture file
        val picture = File(activity.cacheDir, "picked.png").apply { writeBytes(File("src/main/res/drawable/icon_menu.png").readBytes()) }
        // The result intent carries a file URI to that copy in the cache directory, as a gallery
        // hands back a picked image.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        TestHost.runUntil(1_000) { false }
        return picture
    }

    /** The user records with [recorder]: the first tap asks for the microphone, which the user allows; the microphone writes 2048 bytes until the second tap. */
    private fun record(activity: TrainingActivity_, sl: ServiceLocator, recorder: AudioRecorderView) {
        val recordButton = recorder.findViewById<View>(R.id.recordButton)!!
        press(recordButton)
        allow(activity, Manifest.permission.RECORD_AUDIO)
        // After the first tap and the grant, the recorder must have created exactly one file in
        // the user content cache directory; single() fails otherwise.
        val recording = sl.getValue(FileUtils::class).getUserContentCacheDirectory(activity).listFiles()!!.single()
        // 2048 bytes running 0, 1, …, 127, -128, …, -1 and again, since toByte wraps at 256.
        recording.writeBytes(ByteArray(2048) { it.toByte() })
        press(recordButton)
    }

    /**
     * The root followed by all of its descendants, depth-first in pre-order.
     */
    private fun views(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

    /** The positive and negative sums and the sentence of the weighted result summary shown under [root]. */
    private fun summary(root: View): List<String> = find(root, WeightedListResultSummaryView::class.java).let { view ->
        listOf(R.id.positiveValueTextView, R.id.negativeValueTextView, R.id.descriptionTextView).map { view.findViewById<TextView>(it)!!.text.toString() }
    }

    /**
     * The child at this index, counted from 0, of the current page's content block list.
     */
    private fun blockView(activity: TrainingActivity_, index: Int): View =
        currentPage(activity).findViewById<ContentBlockListView>(R.id.contentBlocksListView)!!.getChildAt(index)

    /**
     * The view of the fragment in the training's fragment container. requireView throws when that
     * fragment has no view yet.
     */
    private fun currentPage(activity: TrainingActivity_): View =
        activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!.requireView()

    private fun openTraining(sl: ServiceLocator, trainingUuid: String): ActivityController<TrainingActivity_> {
        // Opens the training with no run UUID; repeatResolvedTrainingFromItsReadOnlyRun passes a
        // resolved run's UUID instead. setup() creates, starts and resumes the activity, so its
        // first page is shown.
        sl.getValue(ComponentNavigator::class).goToTraining(null, trainingUuid, null, true)
        val intent = TestHost.awaitStartedActivity()
        assertEquals(TrainingActivity_::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(TrainingActivity_::class.java, intent).setup()
    }

    /** Checks that the app scheduled its upload job and runs what that job runs. */
    private fun upload(sl: ServiceLocator) {
        val app = RuntimeEnvironment.getApplication()
        // Waits up to 3 seconds for unique work under this name, then calls the UploadService
        // directly instead of letting WorkManager execute the job.
        assertTrue(TestHost.runUntil(3_000) {
            WorkManager.getInstance(app).getWorkInfosForUniqueWork("UPLOAD_JOB_IMMEDIATE_NAME").get().isNotEmpty()
        })
        runBlocking { sl.getValue(UploadService::class).upload() }
    }

    private fun serverGet(sl: ServiceLocator, path: String): String {
        // The access token that the login stored in the app's preferences authorises a GET on the
        // participant path. An error status makes inputStream throw, which fails the test.
        val token = sl.getValue(AppPreferenceDao::class).getString("access_token")
        val connection = URL("${TestHost.server.baseUrl}/participants/$path").openConnection() as HttpURLConnection
        connection.setRequestProperty("Authorization", "Bearer $token")
        return connection.inputStream.bufferedReader().readText()
    }
}

/** Logs in as anna through the app's UserManager (as the login screen does) and runs the initial sync. */
internal fun loginAndSync(): ServiceLocator {
    // Starts a server for this Application unless one already runs, before the login sends its
    // request.
    TestHost.server
    // FileProvider keeps its roots in a static cache, which outlives the data dir of an earlier test method
    FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
    val sl = (RuntimeEnvironment.getApplication() as AndroidApplication).serviceLocator
    val login = Robolectric.buildActivity(LoginActivity_::class.java).setup().get()
    // Logs in with the Login screen's presenter; runBlocking waits until the call returns.
    runBlocking { sl.getValue(UserManager::class).login(login.presenter, "anna@example.org", "mentalis-2024") }
    var done = false
    // The failure callback throws, so a failed synchronisation fails the test. Success is awaited
    // for up to 10 seconds.
    sl.getValue(InitialSyncRunner::class).runSynchronization({ done = true }, { throw AssertionError("sync failed") })
    assertTrue(TestHost.runUntil { done })
    TestHost.runUntil(500) { false }
    // Drains every activity started so far, waiting 100 ms each time, so a test's first
    // awaitStartedActivity sees only the screen that test opens.
    while (TestHost.nextStartedActivity(100) != null) Unit
    return sl
}
