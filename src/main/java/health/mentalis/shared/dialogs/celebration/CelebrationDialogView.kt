/*
 * Celebration dialog view type, fixing DialogView to the celebration listener and bundle.
 */
package health.mentalis.shared.dialogs.celebration

import health.mentalis.shared.dialogs.DialogView

interface CelebrationDialogView :
    DialogView<CelebrationDialogActionListener, CelebrationDialogParameterBundle>
