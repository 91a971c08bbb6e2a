/*
 * Hosts the time slot selection screen for its presenter and hands validity checks and saving to
 * the TimeSlotSelectionView in its layout. Once the views are bound, it shows or hides a hint for
 * the current validity. After that, it updates the hint each time the view reports a change in the
 * selection.
 */
package health.mentalis.android.components.timeslotselection

import android.view.View
import android.widget.TextView
import health.mentalis.android.R
import health.mentalis.android.components.AbstractPresenterActivity
import health.mentalis.android.views.timeslots.TimeSlotSelectionView
import health.mentalis.shared.components.timeslotselection.TimeSlotSelectionPresenter
import health.mentalis.shared.components.timeslotselection.TimeSlotSelectionScreen
import health.mentalis.shared.util.servicelocator.getServiceLocator
import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.EActivity

@EActivity(R.layout.activity_time_slots_selection)
@Suppress("Unused")
open class TimeSlotSelectionActivity : AbstractPresenterActivity<TimeSlotSelectionScreen, TimeSlotSelectionPresenter>(), TimeSlotSelectionScreen {

    override fun createPresenter(): TimeSlotSelectionPresenter = TimeSlotSelectionPresenter(this.getServiceLocator(), this)

    @AfterViews
    override fun initialize() {
        // Sets the starting state before any selection change has been reported.
        updateStateNotValidHint(isValid)
        findViewById<TimeSlotSelectionView>(R.id.timeSlotSelectionView).setOnSelectionChangedListener {
            updateStateNotValidHint(it)
        }
    }

    override val isValid: Boolean get() = findViewById<TimeSlotSelectionView>(R.id.timeSlotSelectionView).isValid()

    override fun saveTimeSlots() = findViewById<TimeSlotSelectionView>(R.id.timeSlotSelectionView).save()

    private fun updateStateNotValidHint(valid: Boolean) {
        // INVISIBLE rather than GONE keeps the hint's space reserved, so the layout does not shift
        // each time validity toggles.
        if (valid) {
            findViewById<TextView>(R.id.stateNotValidHint).visibility = View.INVISIBLE
        } else {
            findViewById<TextView>(R.id.stateNotValidHint).visibility = View.VISIBLE
        }
    }
}
