/*
 * Lets an ExoPlayer media source read a video from an in-memory byte array. Each created source
 * wraps the same array and, when one is given, reports transfers to the listener.
 */
package health.mentalis.android.views.video

import com.google.android.exoplayer2.upstream.ByteArrayDataSource
import com.google.android.exoplayer2.upstream.TransferListener

@Suppress("DEPRECATION")
class ByteDataSourceFactory(
    private val bytes: ByteArray,
    private val transferListener: TransferListener? = null
) : com.google.android.exoplayer2.upstream.DataSource.Factory {
    override fun createDataSource(): com.google.android.exoplayer2.upstream.DataSource {
        val byteArrayDataSource = ByteArrayDataSource(this.bytes)
        // A null listener means no transfer events are reported.
        this.transferListener?.also {
            byteArrayDataSource.addTransferListener(it)
        }
        return byteArrayDataSource
    }
}
