/*
 * Source whose content is a string held in memory.
 */
package health.mentalis.android.views.video

class TextDataSource(val text: String) : DataSource()
