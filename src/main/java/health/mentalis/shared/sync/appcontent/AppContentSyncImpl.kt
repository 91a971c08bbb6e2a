package health.mentalis.shared.sync.appcontent

import kotlinx.coroutines.sync.Mutex

/**
 * This lock is top level, so all instances in the process share it.
 */
private val APP_CONTENT_SERVICE_LOCK = Mutex()
