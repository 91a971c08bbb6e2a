/*
 * Starts coroutines on the background dispatcher or after a delay, and runs blocks on the main or
 * background dispatcher, returning their result.
 */
@file:JvmName("CoroutineAwareKt")

package health.mentalis.shared.util.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun CoroutineScope.background(block: suspend CoroutineScope.() -> Unit): Job =
    launch(backgroundDispatcher, block = block)

/**
 * Runs in the scope's own context, not the background one; cancelling the returned Job during the
 * delay skips the block.
 */
fun CoroutineScope.backgroundTimer(delayInMillis: Long, block: suspend CoroutineScope.() -> Unit): Job =
    launch {
        delay(delayInMillis)
        block()
    }

suspend inline fun <T> withUIContext(noinline block: suspend CoroutineScope.() -> T): T? =
    withContext(context = mainDispatcher, block = block)

suspend inline fun <T> withBackgroundContext(noinline block: suspend CoroutineScope.() -> T): T? =
    withContext(context = backgroundDispatcher, block = block)
