/*
 * Builds a Markwon instance whose link clicks go first to the shared MarkdownLinkResolver,
 * together with the activity's presenter. When that resolver reports it did not handle the link,
 * Markwon's default link handling runs instead.
 */
package health.mentalis.android.util.markdown

import android.view.View

import health.mentalis.android.components.AbstractPresenterActivity
import health.mentalis.android.components.asContext
import health.mentalis.shared.util.markdown.MarkdownLinkResolver
import health.mentalis.shared.util.servicelocator.ServiceLocator

import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.LinkResolverDef
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonConfiguration

class MarkwonFactoryImpl(serviceLocator: ServiceLocator) : MarkwonFactory {

    private val markdownLinkResolver by serviceLocator.get(MarkdownLinkResolver::class)

    override fun createMarkwon(activity: AbstractPresenterActivity<*, *>): Markwon {
        return Markwon.builder(activity.asContext())
            .usePlugin(object : AbstractMarkwonPlugin() {
                override fun configureConfiguration(builder: MarkwonConfiguration.Builder) {
                    // Calling super keeps the base plugin's configuration before the link resolver
                    // is set.
                    super.configureConfiguration(builder)
                    builder.linkResolver(object : LinkResolverDef() {
                        override fun resolve(view: View, link: String) {
                            // super.resolve runs only when resolveLink returns false, so a true
                            // result fully consumes the click.
                            if (!markdownLinkResolver.resolveLink(activity.presenter, link)) {
                                super.resolve(view, link)
                            }
                        }
                    })
                }
            })
            .build()
    }
}
