/*
 * Declares an empty class with no properties or methods.
 */
package health.mentalis.android.components.dashboard.modulecard.modules

class FollowUpTreatmentModuleCardDetailsViewKt {
}
