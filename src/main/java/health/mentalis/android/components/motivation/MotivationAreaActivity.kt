/*
 * Shows the motivation area as a list of content items plus an optional first-time message, acting
 * as the MotivationAreaScreen for a MotivationAreaPresenter. The presenter pushes item lists and
 * the message's visibility through the screen methods. Clicks from item views and from the
 * message's close button go back into the presenter.
 */
package health.mentalis.android.components.motivation

import android.view.View
import health.mentalis.android.R
import health.mentalis.android.components.AbstractPresenterActivity
import health.mentalis.android.views.list.DefaultListAdapter
import health.mentalis.android.views.list.buildAdapterCallback
import health.mentalis.shared.components.motivation.MotivationAreaContentItemData
import health.mentalis.shared.components.motivation.MotivationAreaPresenter
import health.mentalis.shared.components.motivation.MotivationAreaScreen
import health.mentalis.shared.util.servicelocator.getServiceLocator
import kotlinx.android.synthetic.main.activity_motivation_area.*
import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.EActivity

@EActivity(R.layout.activity_motivation_area)
open class MotivationAreaActivity : AbstractPresenterActivity<MotivationAreaScreen, MotivationAreaPresenter>(),
        MotivationAreaScreen {

    /**
     * Assigned in create and read by refreshMotivationAreaContent, so content pushed before create
     * has run would hit an uninitialized lateinit property and throw.
     */
    private lateinit var motivationAreaContentAdapter: DefaultListAdapter<MotivationAreaContentItemData>

    override fun createPresenter(): MotivationAreaPresenter {
        // Passes this activity as the screen, so the presenter calls back into the overrides
        // below.
        return MotivationAreaPresenter(getServiceLocator(this), this)
    }

    /**
     * AndroidAnnotations runs this after the layout's views are injected, so the synthetic view
     * references used here are ready.
     */
    @AfterViews
    override fun create() {
        super.create()

        // Each row is a new MotivationAreaContentItemView, and binding hands it this activity so
        // its buttons can reach the handlers below and the presenter.
        motivationAreaContentAdapter = DefaultListAdapter(createView = { MotivationAreaContentItemView(this) },
                onBindView = buildAdapterCallback { view: MotivationAreaContentItemView, _: Int, element: MotivationAreaContentItemData -> view.bind(this, element) })
        motivationAreaContentList.setAdapter(motivationAreaContentAdapter)
        openMotivationFirstTimeMessage.setOnCloseButtonClickListener { onOpenMotivationFirstTimeMessageCloseClicked() }
    }

    override fun refreshMotivationAreaContent(motivationAreaContentItems: List<MotivationAreaContentItemData>) {
        // Replaces the adapter's whole element list with the presenter's latest items.
        motivationAreaContentAdapter.updateElements(motivationAreaContentItems)
    }

    override fun showOpenMotivationFirstTimeMessage() {
        openMotivationFirstTimeMessage.visibility = View.VISIBLE
    }

    /**
     * Keeps the plain JVM method name, which Kotlin would otherwise mangle for an internal member.
     */
    @JvmName("onRepeatTrainingButtonClicked")
    internal fun onRepeatTrainingButtonClicked(trainingUuid: String) {
        presenter.onRepeatTrainingButtonClicked(trainingUuid)
    }

    @JvmName("onOpenMotivationFirstTimeMessageCloseClicked")
    internal fun onOpenMotivationFirstTimeMessageCloseClicked() {
        // Hides the message here before telling the presenter, so the close takes effect whatever
        // the presenter does next.
        openMotivationFirstTimeMessage.visibility = View.GONE

        presenter.onOpenMotivationFirstTimeMessageCloseClicked()
    }

}
