/*
 * Records microphone audio into the inherited temporary file and stores it as the input's file.
 * recordAudio checks or requests the voice-recorder permission, then toggles. A call while idle
 * starts a MediaRecorder, and the next call stops it, stores the file and runs onStop. recorder
 * and recording are the shared state, and release resets both without storing anything.
 */
package health.mentalis.android.components.contentblock.items.input.configurable.carditem.input

import android.media.MediaRecorder

import health.mentalis.android.util.permissions.PermissionRequestType
import health.mentalis.shared.components.Presenter
import health.mentalis.shared.util.servicelocator.ServiceLocator

abstract class AudioInputHandler : FileInputHandler {
    private var recorder: MediaRecorder? = null
    private var recording = false

    /**
     * Read while the object is constructed, so the inherited activity must already be set by the
     * super constructor.
     */
    private val permissionsHelper = activity.permissionsHelper

    constructor(serviceLocator: ServiceLocator, presenter: Presenter) : super(serviceLocator, presenter)

    fun recordAudio(onRecording: () -> Unit, onStop: () -> Unit) {
        permissionsHelper.checkPermissionsOrRequest(PermissionRequestType.VOICE_RECORDER, {
            onRecordButtonClicked(onRecording, onStop)
        })
    }

    private fun onRecordButtonClicked(onRecording: () -> Unit, onStop: () -> Unit) {
        if (!recording) {
            try {
                tempFile.createNewFile()
                // Set before recording begins. The same MIME type is passed again when the file is
                // stored.
                mimeType = "audio/aac"
                // MediaRecorder requires this order: source, format, encoder, output file,
                // prepare, start. Out of order it throws. 96 * 1024 gives 98,304 bit/s at 44,100
                // Hz.
                // Stored before prepare and start, so the catch below can release it if they throw.
                MediaRecorder().apply {
                    recorder = this
                    setAudioSource(MediaRecorder.AudioSource.MIC)
                    setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                    setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                    setAudioEncodingBitRate(96 * 1024)
                    setAudioSamplingRate(44100)
                    setOutputFile(tempFile.absolutePath)
                    prepare()
                    start()
                }
                recording = true
                onRecording()
            } catch (e: Exception) {
                // The recorder is released and the temp file deleted, and recording stays false,
                // so the next tap starts again from idle.
                recorder?.release()
                recorder = null
                deleteFile()
                toaster.showToast(presenter.screen, "Aufnahme fehlgeschlagen.")
                logger.e("prepare() or start() failed", e)
            }
        } else {
            // Cleared before stop, so a failing stop still leaves the handler idle. The file is
            // stored only if stop succeeds, but release and onStop always run.
            recording = false
            recorder?.also {
                try {
                    it.stop()
                    storeNewFile(null, "audio/aac", "audio")
                } catch (e: Exception) {
                    logger.e("Failed to stop the audio player.", e)
                }
                it.release()
            }
            recorder = null
            onStop()
        }
    }

    /**
     * Discards any active recorder without storing its output.
     */
    fun release() {
        recorder?.release()
        recorder = null
        recording = false
    }
}
