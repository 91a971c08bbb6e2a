/*
 * An audio task view that switches between a recording state and a playback state and forwards
 * button clicks to AudioTaskLogic. showAudioPlayer reveals the player card, loads the given uri
 * into it and replaces the record button with the reset button. hideAudioPlayer releases the
 * player, hides the card and swaps the two buttons back. The logic sets the duration label's
 * visibility and text, and switches the record button's label between start and stop as recording
 * begins and ends.
 */
package health.mentalis.android.components.task._TODO.standard.logic.audio

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.cardview.widget.CardView
import health.mentalis.android.R
import health.mentalis.android.components.task._TODO.standard.logic.AbstractTaskContentLayout
import health.mentalis.android.views.audio.AudioPlayerView_
import org.androidannotations.annotations.Click

open class AudioTaskContentLayout(context: Context) : AbstractTaskContentLayout<AudioTaskLogic>(context) {

	companion object {
		const val AUDIO_PLAYER_FRAGMENT = "audio_player_fragment"
	}


	override fun doInitialize() {
		super.doInitialize()

		// This runs from initialize, so taskLogic is already set, and the inflated layout must
		// contain resetButton or the paint access fails.
		findViewById<Button>(R.id.resetButton).paint.isUnderlineText = true
	}


	fun showAudioPlayer(fileUri: Uri) {
		val audioContainer = findViewById<CardView>(R.id.audioContainer)

		audioContainer.visibility = View.VISIBLE
		findViewById<AudioPlayerView_>(R.id.audioPlayer).loadUri(fileUri)

		findViewById<Button>(R.id.recordButton).visibility = View.GONE
		findViewById<Button>(R.id.resetButton).visibility = View.VISIBLE
	}

	fun hideAudioPlayer() {
		// The player is released before its container is hidden.
		findViewById<AudioPlayerView_>(R.id.audioPlayer).release()

		val audioContainer = findViewById<CardView>(R.id.audioContainer)

		audioContainer.visibility = View.GONE

		findViewById<Button>(R.id.recordButton).visibility = View.VISIBLE
		findViewById<Button>(R.id.resetButton).visibility = View.GONE
	}


	fun setRecordingDurationVisible(hasRecordingStarted: Boolean) {
		findViewById<TextView>(R.id.recordingDuration).visibility = if (hasRecordingStarted) View.VISIBLE else View.GONE
	}

	fun setRecordingDurationText(text: String) {
		findViewById<TextView>(R.id.recordingDuration).text = text
	}

	fun setRecordButtonTextStart() {
		findViewById<Button>(R.id.recordButton).text = context.getString(R.string.task_action_button_audio)
	}

	fun setRecordButtonTextStop() {
		findViewById<Button>(R.id.recordButton).text = context.getString(R.string.task_action_button_audio_stop)
	}


	/**
	 * AndroidAnnotations binds this method to the view whose id is the method name without
	 * Clicked, which is recordButton.
	 */
	@Click
	fun recordButtonClicked() {
		taskLogic.onRecordButtonClicked()
	}

	@Click
	fun resetButtonClicked() {
		taskLogic.onResetButtonClicked()
	}
}
