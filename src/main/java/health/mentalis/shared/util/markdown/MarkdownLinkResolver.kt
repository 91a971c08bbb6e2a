/*
 * Contract for turning a markdown link into an action, reporting whether it was handled.
 */
package health.mentalis.shared.util.markdown

import health.mentalis.shared.components.Presenter

interface MarkdownLinkResolver {

    fun resolveLink(presenter: Presenter, link: String): Boolean
}
