/*
 * Row view for one open-source license entry, built from its layout by AndroidAnnotations. bind
 * fills in the library name, author and license name and sends taps on the container to the
 * activity.
 */
package health.mentalis.android.components.oss

import android.content.Context
import android.widget.FrameLayout
import health.mentalis.android.R
import health.mentalis.shared.model.OssLicense
import kotlinx.android.synthetic.main.activity_oss_licenses_item.view.*
import org.androidannotations.annotations.EViewGroup

@EViewGroup(R.layout.activity_oss_licenses_item)
open class OssLicenseItemView(context: Context) : FrameLayout(context) {

    fun bind(activity: OssLicensesActivity, ossLicense: OssLicense) {
        nameTextView.text = ossLicense.libraryName
        authorTextView.text = ossLicense.libraryAuthor
        licenseTypeTextView.text = ossLicense.licenseName

        container.setOnClickListener { activity.onLicenseClicked(ossLicense) }
    }

}
