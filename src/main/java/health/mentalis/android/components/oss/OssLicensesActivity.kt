/*
 * Lists open-source licenses as the OssLicensesScreen for an OssLicensesPresenter. The presenter
 * supplies the list through initialize, and rows are built as generated OssLicenseItemView_
 * instances. Taps on a row reach the presenter via onLicenseClicked.
 */
package health.mentalis.android.components.oss

import android.annotation.SuppressLint
import health.mentalis.android.R
import health.mentalis.android.components.AbstractPresenterActivity
import health.mentalis.android.views.list.DefaultListAdapter
import health.mentalis.android.views.list.buildAdapterCallback
import health.mentalis.shared.components.oss.OssLicensesPresenter
import health.mentalis.shared.components.oss.OssLicensesScreen
import health.mentalis.shared.model.OssLicense
import health.mentalis.shared.util.servicelocator.getServiceLocator
import kotlinx.android.synthetic.main.activity_oss_licenses.*
import org.androidannotations.annotations.EActivity

/**
 * Suppresses the lint warning about an activity that is missing from the manifest.
 */
@SuppressLint("Registered")
@EActivity(R.layout.activity_oss_licenses)
open class OssLicensesActivity : AbstractPresenterActivity<OssLicensesScreen, OssLicensesPresenter>(), OssLicensesScreen {

    override fun createPresenter(): OssLicensesPresenter {
        return OssLicensesPresenter(getServiceLocator(this), this)
    }

    override fun initialize(licenses: List<OssLicense>) {
        // Passes the full list at once, and OssLicenseItemView_.build creates the generated
        // subclass, which inflates the item layout.
        ossLicensesList.setAdapter(DefaultListAdapter(licenses, { OssLicenseItemView_.build(this) },
                onBindView = buildAdapterCallback { view: OssLicenseItemView, _: Int, element: OssLicense -> view.bind(this, element) }))

        // Posting delays the jump to the top until work already queued, including pending layout
        // of the new list, has run.
        activityScrollView.post { activityScrollView.scrollTo(0, 0) }
    }

    @JvmName("onLicenseClicked")
    internal fun onLicenseClicked(license: OssLicense) {
        presenter.onLicenseClicked(license)
    }

}
