/*
 * Sealed subset of sources whose content comes from a file.
 */
package health.mentalis.android.views.video

sealed class FileDataSource : DataSource()
