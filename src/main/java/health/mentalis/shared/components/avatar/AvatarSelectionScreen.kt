/*
 * Declares the view operations the avatar presenter calls: reading the entered username and the
 * selected avatar name, one-time setup with the mode and the shuffled avatars, and enabling or
 * disabling controls.
 */
package health.mentalis.shared.components.avatar

import health.mentalis.shared.components.Screen
import health.mentalis.shared.model.Avatar

interface AvatarSelectionScreen : Screen {

    fun getAvatarNameFromSelection(): String

    fun getUsernameFromInputField(): String

    fun initialize(editMode: Boolean, avatars: List<Avatar>, username: String?, selectedAvatarIndex: Int?)

    fun setContinueButtonEnabled(enabled: Boolean)

    fun setUsernameTextFieldEnabled(enabled: Boolean)

    fun setAvatarSelectionEnabled(enabled: Boolean)

}
