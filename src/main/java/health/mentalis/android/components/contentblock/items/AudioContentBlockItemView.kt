/*
 * Shows an audio player for an audio content block when the `AudioResolver` finds audio for the
 * block's uuid, and hides the player otherwise.
 */
package health.mentalis.android.components.contentblock.items

import health.mentalis.shared.util.servicelocator.get

import android.content.Context
import android.util.AttributeSet

import androidx.core.view.isVisible

import health.mentalis.android.R
import health.mentalis.shared.media.audio.AudioResolver
import health.mentalis.shared.model.database.appcontent.contentblock.AudioContentBlock

import kotlinx.android.synthetic.main.view_content_block_audio_list_item.view.*

class AudioContentBlockItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    AbstractContentBlockItemView<AudioContentBlock>(context, attrs, defStyle) {

    private val audioResolver: AudioResolver by serviceLocator.get()

    init {
        // Sets this view up with the audio list item layout, which provides `audioPlayer`.
        customViewUtil.initialize(this, R.layout.view_content_block_audio_list_item, null, attrs, defStyle, 0)
    }

    override fun onBind(contentBlock: AudioContentBlock) {
        val audio = audioResolver.getAudio(contentBlock.uuid)

        if (audio != null) {
            audioPlayer.isVisible = true
            // The player gets the activity and fragment that `bind` stored just before it called
            // `onBind`.
            audioPlayer.initialize(activity, taskPageFragment)
            audioPlayer.loadAudioResource(audio)
        } else {
            // With no audio the block shows nothing but stays valid, since `isValid` is not
            // overridden.
            audioPlayer.isVisible = false
        }
    }

}
