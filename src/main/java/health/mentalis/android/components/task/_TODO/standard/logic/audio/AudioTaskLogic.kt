/*
 * Drives a task answered by a voice recording: each record-button click either starts a
 * MediaRecorder writing into a newly created task file or stops it, after which the file is shown
 * in an audio player and the done button is updated. The fields file, recorder and recording carry
 * state between clicks, so the stop branch relies on what the preceding start stored. While
 * recording, an animator pulses the button and a Timer refreshes an elapsed-time label. Hiding the
 * screen stops a running recording, reset drops the file reference, and the done button depends
 * only on the current file existing on disk.
 */
package health.mentalis.android.components.task._TODO.standard.logic.audio

import android.Manifest
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.media.MediaRecorder
import android.widget.Button

import com.soywiz.klock.DateTime

import health.mentalis.android.R
import health.mentalis.android.components.asActivity
import health.mentalis.android.components.asContext
import health.mentalis.android.components.task._TODO.standard.StandardTaskContent
import health.mentalis.android.components.task._TODO.standard.logic.AbstractTaskLogic
import health.mentalis.shared.components.Screen
import health.mentalis.shared.model.database.appcontent.Task
import health.mentalis.shared.toasts.Toaster
import health.mentalis.shared.util.servicelocator.ServiceLocator

import java.io.File
import java.util.Timer
import java.util.TimerTask

class AudioTaskLogic(serviceLocator: ServiceLocator,
                     screen: Screen,
                     taskContent: StandardTaskContent,
                     task: Task
) : AbstractTaskLogic<AudioTaskContentLayout>(serviceLocator, screen, taskContent, task) {

    companion object {
        const val AUDIO_MIME_TYPE = "audio/aac"
        const val AUDIO_SAMPLING_RATE = 44100
        /**
         * Evaluates to 98304 bits per second.
         */
        const val AUDIO_ENCODING_BITRATE = 96 * 1024
        const val AUDIO_ENCODER = MediaRecorder.AudioEncoder.AAC
        const val AUDIO_OUTPUT_FORMAT = MediaRecorder.OutputFormat.MPEG_4

        /**
         * Tick period of the duration timer; the tenths digit of the label advances once per tick.
         */
        const val TIMER_INTERVAL_IN_MS = 100L
    }

    private val toaster: Toaster by serviceLocator.get(Toaster::class)

    private var file: File? = null
    private var recorder: MediaRecorder? = null
    private var recording = false
    private var mimeType : String? = null

    private var recordButtonAnimator: ObjectAnimator? = null

    private var timer: Timer? = null

    override fun doCreateTaskSpecificView(): AudioTaskContentLayout? = AudioTaskContentLayout_.build(screen.asContext())

    override val requiredPermissions get() = listOf(Manifest.permission.RECORD_AUDIO)

    /**
     * Enabled only when a recording file exists: a null file (after reset) or a deleted one (after
     * a failed start or stop) gives false.
     */
    override fun shouldEnableDoneButton(): Boolean {
        // The local copy lets Kotlin smart-cast the mutable property to non-null.
        val file = file
        if (file != null) {
            if (file.exists()) {
                return true
            }
        }
        return false
    }

    override fun checkDoneButton() {
        super.checkDoneButton()
        val audioFileRecorded = shouldEnableDoneButton()
        taskContent.setDoneButtonVisible(audioFileRecorded)
    }

    override fun onHide() {
        super.onHide()
        // stop a running recording when hidden
        if (recording) {
            // Toggling while recording takes the stop branch, so the recorder is released and the
            // finished file is offered for playback.
            onRecordButtonClicked()
        }
    }

    fun onRecordButtonClicked() {
        if (!recording) {
            // create and start the voice recording
            var created: MediaRecorder? = null
            try {
                // provide a new file to the recorder if there is an existing one
                file?.takeIf { it.exists() }?.apply {
                    delete()
                }
                // Each start gets a new file built from the task uuid and the current time.
                file = taskHistoryEntryHelper.createNewFile(screen.asContext(), task.uuid, DateTime.now())
                mimeType = AUDIO_MIME_TYPE
                val r = MediaRecorder()
                created = r
                r.setAudioSource(MediaRecorder.AudioSource.MIC)
                r.setOutputFormat(AUDIO_OUTPUT_FORMAT)
                r.setAudioEncoder(AUDIO_ENCODER) // TODO: make generic for profile (e.g. availability use and requirement audio format for task)
                r.setAudioEncodingBitRate(AUDIO_ENCODING_BITRATE)
                r.setAudioSamplingRate(AUDIO_SAMPLING_RATE)
                r.setOutputFile(file!!.absolutePath)
                r.prepare()
                r.start() // Recording is now started

                // recorder and recording are set only after start() succeeds, so a failure earlier
                // leaves recording false and the next click tries to start again.
                recorder = r
                recording = true

                taskContentLayout!!.setRecordButtonTextStop()
                startRecordingAnimation()
            } catch (e: Exception) {
                if (file != null && file!!.exists()) {
                    file!!.delete()
                }
                // A recorder that failed before being stored is released here. If the failure
                // happens after it was stored, during the UI updates, recorder already refers to
                // it and it is not released here.
                if (created !== recorder) {
                    created?.release()
                }
                toaster.showToast(screen, "Aufnahme fehlgeschlagen.")
                logger.e("prepare() or start() failed", e)
            }
        } else {
            // stop recording if the user has clicked the stop button
            recording = false
            recorder?.apply {
                try {
                    // If stop() throws, the file is deleted so it is not offered for playback and
                    // the done button stays off.
                    stop()
                } catch (e: Exception) {
                    logger.e("Failed to stop the audio player.", e)
                    file?.delete()
                }
                // Runs whether or not stop() succeeded.
                release()
            }
            recorder = null

            stopRecordingAnimation()
            taskContentLayout!!.findViewById<Button>(R.id.recordButton).alpha = 1.0f
            taskContentLayout!!.setRecordButtonTextStart()

            // The player and done button are updated only if the file survived stopping.
            if (file != null && file!!.exists()) {
                taskContentLayout!!.showAudioPlayer(taskHistoryEntryHelper.getFileUri(screen.asContext(), file!!))
                checkDoneButton() // make done button visible
            }
        }
    }

    private fun startRecordingAnimation() {
        // pulse the record button while recording
        val objectAnimator = ObjectAnimator.ofFloat(taskContentLayout!!.findViewById<Button>(R.id.recordButton), "alpha", 0.33f)
        objectAnimator.duration = 800
        objectAnimator.repeatMode = ValueAnimator.REVERSE
        objectAnimator.repeatCount = ValueAnimator.INFINITE
        objectAnimator.start()
        recordButtonAnimator = objectAnimator

        // show recording timestamp
        taskContentLayout!!.setRecordingDurationVisible(true)
        taskContentLayout!!.setRecordingDurationText(screen.asContext().getString(R.string.task_action_button_audio_default_duration))
        timer = Timer()
        // duration setter
        timer!!.scheduleAtFixedRate(object : TimerTask() {
            // Each start schedules a new TimerTask, so the count restarts at zero.
            var millisecondsPassed = 0L

            override fun run() {
                millisecondsPassed += TIMER_INTERVAL_IN_MS
                // Example: at 65300 ms, tenth = 300 / 100 = 3, seconds = 65 % 60 = 5 and minutes =
                // 1, giving "1:05,3".
                val tenth = millisecondsPassed % 1000 / 100
                val seconds = millisecondsPassed / 1000 % 60
                val minutes = millisecondsPassed / 1000 / 60
                // The Timer runs on a background thread, so the view update is posted to the UI
                // thread.
                screen.asActivity().runOnUiThread { taskContentLayout!!.setRecordingDurationText(String.format("%d:%02d,%d", minutes, seconds, tenth)) }
            }
        }, 0, TIMER_INTERVAL_IN_MS)
    }

    /**
     * The null checks let this run even when no animation or timer was created.
     */
    private fun stopRecordingAnimation() {
        if (taskContentLayout != null){
            taskContentLayout!!.setRecordingDurationVisible(false)
        }
        if (recordButtonAnimator != null){
            recordButtonAnimator!!.end()
        }
        if (timer != null) {
            timer!!.cancel()
        }
    }

    fun onResetButtonClicked() {
        // reset() sets file to null, so a local reference is kept to delete the file afterwards.
        val localCopy = file
        reset()
        // delete file if exists
        if (localCopy != null && localCopy.exists()) {
            localCopy.delete()
        }
        // With file now null, shouldEnableDoneButton() returns false and the button is hidden.
        checkDoneButton() // make done button invisible (when recording was started)
    }

    /**
     * Restores the default duration label, hides the player and drops the file reference; the file
     * on disk is deleted only by callers such as onResetButtonClicked().
     */
    override fun reset() {
        taskContentLayout!!.setRecordingDurationVisible(true)
        taskContentLayout!!.setRecordingDurationText(screen.asContext().getString(R.string.task_action_button_audio_default_duration))
        taskContentLayout!!.hideAudioPlayer()
        file = null
    }

    override fun doRegisterTaskHistoryEntry() {
        // empty as not needed
    }
}
