@file:JvmName("InitialSyncWorkerImplKt")

package health.mentalis.shared.sync.initial

import kotlinx.coroutines.sync.Mutex

// Shared lock so that only one synchronization worker runs at a time
internal val SYNCHRONIZATION_WORKER_LOCK = Mutex()
