package health.mentalis.shared.components

/**
 * The functionality that each component that is unique with its own [ComponentIdentifier] should
 * implement. With this, components can be identified uniquely.
 */
interface UniqueComponent {

    /**
     * Returns the component identifier of the component.
     */
    val componentIdentifier: ComponentIdentifier
}
