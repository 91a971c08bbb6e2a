/*
 * Declares the module-internal mutex that ChatMessageSyncImpl holds around each chat message
 * fetch.
 */
package health.mentalis.shared.sync.chat

import kotlinx.coroutines.sync.Mutex

internal val CHAT_MESSAGE_SERVICE_LOCK = Mutex()
