/*
 * Shows the selected institution's type, name, address, phone number and website inside a step
 * row, and exposes setters so the activity can react to taps. The layout is inflated in init
 * through customViewUtil. refresh then fills in the text and hides each entry whose data is
 * missing, together with its separator. setInputFieldsEnabled switches the three tappable entries
 * on or off.
 */
package health.mentalis.android.components.followup

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import health.mentalis.android.R
import health.mentalis.shared.model.database.FollowUpTreatment
import kotlinx.android.synthetic.main.view_follow_up_treatment_selected_institution_details.view.*

class FollowUpTreatmentSelectedInstitutionDetailsView(context: Context, attrs: AttributeSet?, defaultStyle: Int) :
    FollowUpTreatmentDetailsView(context, attrs, defaultStyle) {
    constructor(context: Context) : this(context, attrs = null, defaultStyle = 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, defaultStyle = 0)

    init {
        customViewUtil.initialize(customView = this,
            layoutResId = R.layout.view_follow_up_treatment_selected_institution_details,
            attributeStyle = null,
            attrs,
            defaultStyle,
            defStyleRes = 0
        )
    }

    override fun initialize(typedArray: TypedArray?) {
        // Children and padding are not clipped, so content may draw past this view's bounds.
        clipChildren = false
        clipToPadding = false
    }

    override fun refresh(followUpTreatment: FollowUpTreatment) {
        // Only a null type hides the label; an empty string still shows it, unlike the checks
        // further down, which also treat an empty value as missing.
        if (followUpTreatment.type == null)
            typeTextView.visibility = GONE
        else {
            typeTextView.visibility = VISIBLE
            typeTextView.text = followUpTreatment.type
        }

        institutionNameTextView.text = followUpTreatment.name
        googleMapsTextView.text = context.getString(R.string.follow_up_treatment_details_selected_institution_address,
            followUpTreatment.street,
            context.getString(R.string.follow_up_treatment_city_format, followUpTreatment.postalCode, followUpTreatment.city))
        phoneNumberTextView.text = followUpTreatment.phoneNumber
        followUpTreatment.website?.let {
            websiteTextView.text = it.replace("https?://".toRegex(), "")
        }

        phoneNumberTextView.visibility = if (followUpTreatment.phoneNumber.isNullOrEmpty()) GONE else VISIBLE
        // Each separator copies its entry's visibility, so a hidden entry leaves no stray divider.
        phoneNumberSeparator.visibility = phoneNumberTextView.visibility

        websiteTextView.visibility = if (followUpTreatment.website.isNullOrEmpty()) GONE else VISIBLE
        websiteSeparator.visibility = websiteTextView.visibility

        // Opening the map needs street, postal code and city, so the entry shows only when all
        // three are non-empty.
        googleMapsContainer.visibility =
            if (followUpTreatment.street.isNullOrEmpty() || followUpTreatment.postalCode.isNullOrEmpty() || followUpTreatment.city.isNullOrEmpty())
                GONE
            else
                VISIBLE
        googleMapsSeparator.visibility = googleMapsContainer.visibility
    }

    override fun setInputFieldsEnabled(enabled: Boolean) {
        phoneNumberTextView.isEnabled = enabled
        websiteTextView.isEnabled = enabled
        googleMapsContainer.isEnabled = enabled
    }

    fun setOnPhoneNumberClickedListener(listener: OnClickListener) {
        phoneNumberTextView.setOnClickListener(listener)
    }

    fun setOnWebsiteClickedListener(listener: OnClickListener) {
        websiteTextView.setOnClickListener(listener)
    }

    fun setOnGoogleMapsClickedListener(listener: OnClickListener) {
        googleMapsContainer.setOnClickListener(listener)
    }
}
