/*
 * Shows one numbered step in the emergency area as a vertical, centred layout with a number, text
 * and connecting lines. It can be set from XML attributes or through the three setters.
 */
package health.mentalis.android.components.emergency

import android.content.Context
import android.util.AttributeSet
import android.content.res.TypedArray
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import health.mentalis.android.R
import health.mentalis.android.views.CustomView

class EmergencyAreaEmergencyStepView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), CustomView {

    init {
        // Passes the step's styleable along with the layout; initialize below reads attributes by
        // index from the TypedArray.
        customViewUtil.initialize(this, R.layout.view_emergency_area_emergency_step, R.styleable.EmergencyAreaEmergencyStepView, attrs, defStyleAttr, 0)
    }

    override fun initialize(typedArray: TypedArray?) {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // Each attribute is applied only when parsing gives a non-null value, so a missing
        // attribute leaves the layout's default in place.
        xmlAttributesUtil.parseAttributeString(typedArray, 2)?.let { emergencyStepText ->
            setEmergencyStepText(emergencyStepText)
        }
        xmlAttributesUtil.parseAttributeInteger(typedArray, 1)?.let { emergencyStepNumber ->
            setEmergencyStepNumber(emergencyStepNumber)
        }
        xmlAttributesUtil.parseAttributeBoolean(typedArray, 0)?.let { isLast ->
            setIsLast(isLast)
        }
    }

    fun setEmergencyStepNumber(emergencyStepNumber: Int) {
        // The number is shown as plain decimal text, so 3 is shown as "3".
        findViewById<TextView>(R.id.stepNumber).text = emergencyStepNumber.toString()
    }

    fun setEmergencyStepText(emergencyStepText: String) {
        findViewById<TextView>(R.id.stepText).text = emergencyStepText
    }

    /**
     * Hides both connecting lines for the final step and shows them otherwise. Because both
     * branches set visibility, a view switched back from last to not-last shows its lines again.
     */
    fun setIsLast(isLast: Boolean) {
        if (isLast) {
            findViewById<View>(R.id.connectingLineTop).visibility = View.GONE
            findViewById<LinearLayout>(R.id.connectingLine).visibility = View.GONE
        } else {
            findViewById<View>(R.id.connectingLineTop).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.connectingLine).visibility = View.VISIBLE
        }
    }
}
