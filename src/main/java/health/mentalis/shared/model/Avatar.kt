/*
 * Avatar entry that pairs a name with a normal image key string and a celebration image key
 * string.
 */
package health.mentalis.shared.model

data class Avatar(
    var name: String,
    var imageKey: String,
    var imageCelebrationKey: String
)
