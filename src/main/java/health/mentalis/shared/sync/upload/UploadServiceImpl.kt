package health.mentalis.shared.sync.upload

import kotlinx.coroutines.sync.Mutex

/**
 * This provides a single instance / object for locking the upload process
 */
val UPLOAD_SERVICE_LOCK = Mutex()
