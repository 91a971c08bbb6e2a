/*
 * Holds one resolved message ready for display, together with the clientUuid that dismisses it.
 */
package health.mentalis.shared.manager.temporarymessage

data class MessageContent(val clientUuid: String, val iconImageKey: String?, val title: String, val text: String)
