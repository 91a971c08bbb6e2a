/*
 * Fixes the generic dialog view to the craving listener and bundle types.
 */
package health.mentalis.shared.dialogs.abstinence.craving

import health.mentalis.shared.dialogs.DialogView

interface AbstinenceCravingDialogView :
    DialogView<AbstinenceCravingDialogActionListener, AbstinenceCravingDialogParameterBundle>
