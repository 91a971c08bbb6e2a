/*
 * Marker interface whose implementers reach the global locator through extensions.
 */
package health.mentalis.shared.util.servicelocator

interface ServiceLocatorAware
