/*
 * Source whose content is found at an Android Uri.
 */
package health.mentalis.android.views.video

import android.net.Uri

class UriFileDataSource(val uri: Uri) : FileDataSource()
