/*
 * Shows the follow-up treatment steps as a list and lets the user act on the selected
 * institution's contact details. As FollowUpTreatmentScreen it is driven by
 * FollowUpTreatmentPresenter: initialize builds the row adapter from the step types, refresh
 * rebinds the rows and pushes the treatment data into each row's details view, and
 * setInputFieldsEnabled turns those controls on or off. FetchDataEvent arrives through the
 * EventBus subscription and goes straight to the presenter. initialize has to run before refresh,
 * because the adapter is lateinit and reading it earlier throws. Phone, website and map taps read
 * the presenter's current followUpTreatment and start intents for other apps.
 */
package health.mentalis.android.components.followup

import android.content.Intent
import android.net.Uri
import android.widget.Button
import android.widget.ScrollView
import health.mentalis.android.R
import health.mentalis.android.components.AbstractPresenterActivity
import health.mentalis.android.views.list.DefaultListAdapter
import health.mentalis.android.views.list.NonScrollingListView
import health.mentalis.android.views.list.buildAdapterCallback
import health.mentalis.shared.components.followup.FollowUpTreatmentPresenter
import health.mentalis.shared.components.followup.FollowUpTreatmentScreen
import health.mentalis.shared.events.FetchDataEvent
import health.mentalis.shared.model.database.FollowUpTreatment
import health.mentalis.shared.model.database.FollowUpTreatmentStep
import health.mentalis.shared.util.servicelocator.serviceLocator
import java.net.URLEncoder
import org.greenrobot.eventbus.Subscribe

open class FollowUpTreatmentActivity : AbstractPresenterActivity<FollowUpTreatmentScreen, FollowUpTreatmentPresenter>(), FollowUpTreatmentScreen {
    override fun createPresenter() =
        FollowUpTreatmentPresenter(
            serviceLocator = serviceLocator,
            screen = this
        )

    override fun usesEvents(): Boolean {
        return true
    }

    /**
     * Built in initialize and reused by refresh; it holds only step types, so the checked and
     * enabled state is read from the presenter on every bind.
     */
    private lateinit var adapter: DefaultListAdapter<FollowUpTreatmentStep.Type>

    override fun create() {
        super.create()

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        findViewById<Button>(R.id.faqButton).setOnClickListener { onFaqButtonClicked() }

        // reset the scroll position once the layout has been drawn
        findViewById<ScrollView>(R.id.activityScrollView).post { findViewById<ScrollView>(R.id.activityScrollView).scrollTo(0, 0) }
    }

    override fun initialize(followUpTreatmentSteps: List<FollowUpTreatmentStep.Type>) {
        adapter = DefaultListAdapter(
            elements = followUpTreatmentSteps,
            createView = { FollowUpTreatmentStepItemView(context = this) },
            onBindView = buildAdapterCallback { view: FollowUpTreatmentStepItemView, position: Int, stepType: FollowUpTreatmentStep.Type ->
                view.bind(
                    activity = this,
                    position = position,
                    listSize = followUpTreatmentSteps.size,
                    stepType = stepType
                )

                // A fresh details view is created on every bind, and only for SelectedInstitution
                // rows; setDetailsView swaps it in for the old one, so it shows no treatment data
                // until the next refresh fills it.
                val detailsView = when (stepType) {
                    FollowUpTreatmentStep.Type.SelectedInstitution -> FollowUpTreatmentSelectedInstitutionDetailsView(context = this)
                        .apply {
                            // These listeners route taps back into this activity, which reads the
                            // data from the presenter rather than from the view.
                            setOnPhoneNumberClickedListener { onPhoneNumberClicked() }
                            setOnWebsiteClickedListener { onWebsiteClicked() }
                            setOnGoogleMapsClickedListener { onGoogleMapsClicked() }
                        }
                    else -> null
                }

                if (detailsView != null)
                    view.setDetailsView(detailsView)
            })

        findViewById<NonScrollingListView>(R.id.stepsListView).setAdapter(adapter)
    }

    override fun refresh(followUpTreatment: FollowUpTreatment) {
        // Rebinding first keeps numbering, checkboxes and connector lines in step with the
        // presenter; the loop then refreshes each row's details view, and the safe call skips rows
        // that have none.
        adapter.notifyDataSetChanged()

        findViewById<NonScrollingListView>(R.id.stepsListView).children
            .forEach {
                val stepItemView = it as FollowUpTreatmentStepItemView
                stepItemView.detailsView?.refresh(followUpTreatment)
            }
    }

    override fun setInputFieldsEnabled(enabled: Boolean) {
        findViewById<NonScrollingListView>(R.id.stepsListView).children
            .forEach {
                val stepItemView = it as FollowUpTreatmentStepItemView
                stepItemView.detailsView?.setInputFieldsEnabled(enabled)
            }

        // The list itself is switched as well as the controls inside each panel.
        findViewById<NonScrollingListView>(R.id.stepsListView).isEnabled = enabled
    }

    @Subscribe
    fun onFetchFollowUpTreatmentReceivedEvent(event: FetchDataEvent) {
        presenter.onFetchFollowUpTreatmentEvent(event)
    }

    private fun onPhoneClicked() {
        try {
            // open built in dial-intent
            val intent = Intent(Intent.ACTION_DIAL)
            // The !! throws when there is no phone number, and the catch below logs that instead
            // of letting the tap crash the screen; ACTION_DIAL only fills in the dialer, and the
            // user still places the call.
            intent.data = Uri.parse("tel:${presenter.followUpTreatment.phoneNumber!!}")
            startActivity(intent)
        } catch (exception: Exception) {
            // catch all kinds of exceptions and report them
            logger.e("error opening dial intent", exception)
        }
    }

    private fun onPhoneNumberClicked() {
        onPhoneClicked()
    }

    private fun onWebsiteClicked() {
        try {
            // open built in browser with url
            val website = presenter.followUpTreatment.website
            if (website != null) {
                val uriString = "http://$website"

                val uri = Uri.parse(uriString)
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            }
        } catch (exception: Exception) {
            // catch all kinds of exceptions and report them
            logger.e("error opening website intent", exception)
        }
    }

    private fun onGoogleMapsClicked() {
        try {
            // open built in google maps app with url
            val street = presenter.followUpTreatment.street!!
            val postalCode = presenter.followUpTreatment.postalCode!!
            val city = presenter.followUpTreatment.city!!

            val fullAddress =
                """
                $street,
                $postalCode $city
            """.trimIndent()

            // trimIndent drops the raw string's blank first and last lines and the shared indent,
            // so street A, postal code 1 and city B give "A," and "1 B" on two lines; encoding
            // then yields A%2C%0A1+B, which goes after geo:0,0?q= as a search for that address.
            val uriString = "geo:0,0?q=" + URLEncoder.encode(fullAddress, "UTF-8")

            val uri = Uri.parse(uriString)
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (exception: Exception) {
            // catch all kinds of exceptions and report them
            logger.e("error opening maps intent", exception)
        }
    }

    private fun onFaqButtonClicked() {
        presenter.onFaqButtonClicked()
    }
}
