/*
 * Fixes the generic view factory to the craving listener and bundle types.
 */
package health.mentalis.shared.dialogs.abstinence.craving

import health.mentalis.shared.dialogs.DialogViewFactory

interface AbstinenceCravingDialogViewFactory :
    DialogViewFactory<AbstinenceCravingDialogActionListener, AbstinenceCravingDialogParameterBundle>
