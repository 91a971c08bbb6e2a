/*
 * Shows abstinence statistics on screen. The activity creates its presenter from the service
 * locator and passes itself as the screen. The refresh override writes the days abstinent and not
 * abstinent into their own counters. The consecutive-days count appears only inside a combined
 * description sentence.
 */
package health.mentalis.android.components.abstinence

import android.widget.TextView

import health.mentalis.android.R
import health.mentalis.android.components.AbstractPresenterActivity
import health.mentalis.shared.components.abstinence.AbstinenceCounterPresenter
import health.mentalis.shared.components.abstinence.AbstinenceCounterScreen
import health.mentalis.shared.util.servicelocator.serviceLocator

open class AbstinenceCounterActivity : AbstractPresenterActivity<AbstinenceCounterScreen, AbstinenceCounterPresenter>(), AbstinenceCounterScreen {
    override fun createPresenter(): AbstinenceCounterPresenter {
        return AbstinenceCounterPresenter(serviceLocator, this)
    }

    /**
     * Each call overwrites all three views, so every refresh must carry the full current counts
     * rather than deltas.
     */
    override fun refresh(numberOfDaysAbstinent: Int, numberOfDaysNotAbstinent: Int, numberOfConsecutiveDaysAbstinent: Int) {
        findViewById<TextView>(R.id.daysAbstinentCounter).text = numberOfDaysAbstinent.toString()
        findViewById<TextView>(R.id.daysNotAbstinentCounter).text = numberOfDaysNotAbstinent.toString()

        // The count is passed twice: once to choose the plural form, once as the format argument.
        // So 1 selects the singular phrase and shows "1".
        val daysAbstinent = resources.getQuantityString(
            R.plurals.abstinence_counter_description_days_abstinent,
            numberOfDaysAbstinent,
            numberOfDaysAbstinent
        )

        val consecutiveDaysAbstinent = resources.getQuantityString(
            R.plurals.abstinence_counter_description_consecutive_days_abstinent,
            numberOfConsecutiveDaysAbstinent,
            numberOfConsecutiveDaysAbstinent
        )

        // Both pluralized phrases are substituted, in this order, into the single description
        // template.
        findViewById<TextView>(R.id.abstinentDescription).text = getString(
            R.string.abstinence_counter_description,
            daysAbstinent,
            consecutiveDaysAbstinent
        )
    }
}
