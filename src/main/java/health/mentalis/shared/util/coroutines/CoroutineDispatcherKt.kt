/*
 * Fixes the main-thread and background dispatchers that the coroutine helpers use.
 */
@file:JvmName("CoroutineDispatcherKt")

package health.mentalis.shared.util.coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
val backgroundDispatcher: CoroutineDispatcher = Dispatchers.Default
