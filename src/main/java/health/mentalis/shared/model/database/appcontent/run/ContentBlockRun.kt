/*
 * Serializable sealed root, so its subclasses encode polymorphically with a class discriminator.
 */
package health.mentalis.shared.model.database.appcontent.run

import kotlinx.serialization.Serializable

@Serializable
sealed class ContentBlockRun
