/*
 * View factory type for celebration dialogs, tying their listener and bundle types together.
 */
package health.mentalis.shared.dialogs.celebration

import health.mentalis.shared.dialogs.DialogViewFactory

interface CelebrationDialogViewFactory :
    DialogViewFactory<CelebrationDialogActionListener, CelebrationDialogParameterBundle>
