/*
 * How a line ends: None for a plain end, or Arrow for an arrowhead.
 */
package health.mentalis.shared.model

enum class LineEndpoint { None, Arrow }
