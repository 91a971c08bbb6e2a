/*
 * Handles markdown links of the form component#name?key=value&key=value by navigating to a
 * matching component. resolveLink checks the prefix. processComponent strips the prefix and splits
 * off the query into a parameter map. goToComponent wraps the name in a ComponentIdentifier and
 * calls the matching ComponentNavigator method, passing the presenter inside a
 * NavigationComponentState. Links without the prefix are left to the caller.
 */
package health.mentalis.shared.util.markdown

import health.mentalis.shared.components.ComponentIdentifier
import health.mentalis.shared.components.Presenter
import health.mentalis.shared.components.emergency.EmergencyAreaPresenter
import health.mentalis.shared.components.instructions.InstructionsForUsePresenter
import health.mentalis.shared.navigation.ComponentNavigator
import health.mentalis.shared.navigation.NavigationComponentState
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.get

class MarkdownLinkResolverImpl(serviceLocator: ServiceLocator) : MarkdownLinkResolver {

    /**
     * Fetched lazily from the service locator, so the lookup happens on the first navigation, not
     * at construction.
     */
    private val componentNavigator: ComponentNavigator by serviceLocator.get()

    override fun resolveLink(presenter: Presenter, link: String): Boolean {
        val linkHandled = when {
            link.startsWith("component#") -> {
                processComponent(presenter, link, "component#")
                true
            }

            else -> false
        }

        return linkHandled
    }

    private fun processComponent(
        presenter: Presenter,
        link: String,
        componentPrefix: String,
    ) {
        // For example, "component#x?a=1&b=2" becomes "x?a=1&b=2".
        var link = link.removeRange(0, componentPrefix.length)
        val parameterMap: MutableMap<String, String>

        val parameterStartIndex = link.indexOf("?")
        // Without a '?', the whole remainder is the component name and the map stays empty.
        if (parameterStartIndex == -1) {
            parameterMap = mutableMapOf()
        } else {
            val componentName = link
                .substring(0, parameterStartIndex)
            val parameterString = link
                .removeRange(0, parameterStartIndex + 1)
            parameterMap = mutableMapOf()
            for (entry in parameterString.split('&')) {
                // An entry without '=' makes parts[1] throw IndexOutOfBoundsException, "a=b=c"
                // stores only "b", and a repeated key keeps its last value.
                val parts = entry.split('=')
                parameterMap[parts[0]] = parts[1]
            }
            link = componentName
        }

        goToComponent(presenter, link, parameterMap)
    }

    private fun goToComponent(
        presenter: Presenter,
        componentName: String,
        parameterMap: Map<String, String>,
    ) {
        // todo pass parameters
        val componentIdentifier = ComponentIdentifier(componentName)
        val componentState = NavigationComponentState(presenter)
        // A name matching neither identifier throws IllegalStateException, so a component link
        // either navigates or throws; it never returns false.
        when (componentIdentifier) {
            EmergencyAreaPresenter.COMPONENT_IDENTIFIER -> componentNavigator.goToEmergencyArea(componentState)
            InstructionsForUsePresenter.COMPONENT_IDENTIFIER -> componentNavigator.goToInstructionsForUse(componentState)
            else -> error("unknown component identifier '$componentIdentifier'")
        }
    }
}
