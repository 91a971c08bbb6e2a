/*
 * Source read from an app resource identified by its id.
 */
package health.mentalis.android.views.video

class ResourceFileDataSource(val resourceId: Int) : FileDataSource()
