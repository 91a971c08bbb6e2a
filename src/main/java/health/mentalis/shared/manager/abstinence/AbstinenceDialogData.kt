/*
 * Mutable holder that the abstinence dialogs pass along as they collect the day's answers. It also
 * carries the callback that persists those answers. Every field starts as null.
 */
package health.mentalis.shared.manager.abstinence

class AbstinenceDialogData {
    var date: String? = null
    var craving: Int? = null
    var daysAbstinent: Int? = null
    var daysNotAbstinent: Int? = null
    var abstinentToday: Boolean? = null
    var daysPassedSinceLatestAbstinenceCounterEntry: Int? = null
    var createAbstinenceCounterEntry: ((AbstinenceDialogData) -> Unit)? = null
}
