/*
 * Declares a single operation that supplies the data privacy policy link string.
 */
package health.mentalis.shared.components.dataprivacy

interface DataPrivacyPolicyLinkResolver {

    fun getDataPrivacyPolicyLink(): String

}
