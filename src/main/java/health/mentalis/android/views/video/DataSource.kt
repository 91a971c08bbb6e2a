/*
 * Closed hierarchy of content sources, so a when over it can be exhaustive.
 */
package health.mentalis.android.views.video

sealed class DataSource
