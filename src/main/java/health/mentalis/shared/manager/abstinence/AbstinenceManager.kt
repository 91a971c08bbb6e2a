/*
 * Contract for sorting the latest abstinence counter entries into feedback conditions. It also
 * opens the abstinence dialog flow from a presenter and reports back once an entry is saved.
 */
package health.mentalis.shared.manager.abstinence

import health.mentalis.shared.components.BasePresenter

interface AbstinenceManager {
    fun isCravingHighAndAbstinent(): Boolean
    fun isCravingHighAndAbstinentOnTwoConsecutiveDays(): Boolean

    fun isNotAbstinentYesterdayAndAbstinentToday(): Boolean
    fun isNotAbstinentYesterdayAndNotAbstinentToday(): Boolean

    fun openAbstinenceDialog(
        presenter: BasePresenter<*>,
        onAbstinenceCounterEntryCreated: (() -> Unit)?,
    )
}
