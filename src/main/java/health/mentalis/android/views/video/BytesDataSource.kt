/*
 * Video or subtitle content held in memory as raw bytes.
 */
package health.mentalis.android.views.video

class BytesDataSource(val bytes: ByteArray) : DataSource()
