/*
 * Contract for starting a sync that reports its outcome through two callbacks.
 */
package health.mentalis.shared.sync.initial

interface InitialSyncRunner {
    fun runSynchronization(onSynchronizationFinished: () -> Unit, onSynchronizationFailed: () -> Unit)
}
