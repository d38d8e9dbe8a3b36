/*
 * Ties coroutines to a LifecycleOwner's own scope, turns a LiveData's next value into a suspend
 * result, and moves work between dispatchers. Every launch helper casts the owner to
 * LifecycleScopeProvider and launches in its scope. The repeat variants hand the block to
 * repeatOnLifecycle with CREATED or STARTED. The request helpers run the block on the IO
 * dispatcher, then on Main store the result's objects in a cache or the core before the optional
 * callback, and return the same result.
 */
package cn.cyratia.mew.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import cn.cyratia.mew.core.models.WithObjectsTrait
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The owner must implement LifecycleScopeProvider, or the cast throws ClassCastException; context
 * goes to the launched coroutine that calls repeatOnLifecycle with CREATED.
 */
fun LifecycleOwner.launchInLifecycleRepeatOn(
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> Unit
) {
    (this as LifecycleScopeProvider).scope.launch(context) {
        this@launchInLifecycleRepeatOn.repeatOnLifecycle(Lifecycle.State.CREATED, block)
    }
}

fun LifecycleOwner.launchInLifecycleRepeatOnStarted(
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> Unit
) {
    (this as LifecycleScopeProvider).scope.launch(context) {
        this@launchInLifecycleRepeatOnStarted.repeatOnLifecycle(Lifecycle.State.STARTED, block)
    }
}

@JvmName("launchInLifecycleRepeatOnOwner")
fun launchInLifecycleRepeatOn(
    owner: LifecycleOwner,
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> Unit
) = owner.launchInLifecycleRepeatOn(context, block)

/**
 * Uses the default empty context, so this is launchInLifecycleRepeatOn with CREATED.
 */
fun LifecycleOwner.launchInLifecycleRepeatOnCreated(block: suspend CoroutineScope.() -> Unit) =
    launchInLifecycleRepeatOn(block = block)

fun LifecycleOwner.repeatOnStart(block: suspend CoroutineScope.() -> Unit) = launchInLifecycleRepeatOnStarted(block = block)

/**
 * Runs the block once in the owner's scope, without restarting it on lifecycle changes.
 */
fun LifecycleOwner.launchInLifecycle(block: suspend CoroutineScope.() -> Unit) =
    (this as LifecycleScopeProvider).scope.launch(block = block)

fun launchOnLifecycle(owner: LifecycleOwner, block: suspend CoroutineScope.() -> Unit) = owner.launchInLifecycle(block)

// Suspends until the LiveData delivers its next value.
suspend fun <T> LiveData<T>.observeOnce(owner: LifecycleOwner? = null) =
    suspendCoroutine<T> { continuation ->
        val observer = object : Observer<T> {
            override fun onChanged(t: T) {
                continuation.resume(t)
                // Removing the observer after the first value stops a later value from resuming
                // the same continuation again, which would throw IllegalStateException.
                this@observeOnce.removeObserver(this)
            }
        }
        // With an owner, LiveData only delivers while that owner is at least STARTED; without one,
        // observeForever keeps the observer until a value arrives.
        if (owner != null)
            this@observeOnce.observe(owner, observer)
        else
            this@observeOnce.observeForever(observer)
    }

@JvmName("observeOnceOf")
suspend fun <T> observeOnce(liveData: LiveData<T>, owner: LifecycleOwner? = null) = liveData.observeOnce(owner)

/**
 * Hands the first non-null value to block, then stops observing.
 */
@Suppress("UNCHECKED_CAST")
fun <T> LiveData<T>.observeOnceTillNotNull(owner: LifecycleOwner, block: (T) -> Unit) =
    observe(owner, ObserveOnceTillNotNullCallback({ block(it as T) }, this as LiveData<Any?>))

suspend fun LifecycleOwner.repeatOnLifecycle(
    state: Lifecycle.State,
    block: suspend CoroutineScope.() -> Unit
) {
    val lifecycle = lifecycle
    // INITIALIZED is rejected up front, and an already DESTROYED lifecycle returns at once without
    // running block.
    if (state === Lifecycle.State.INITIALIZED) {
        throw IllegalArgumentException("repeatOnLifecycle cannot start work with the INITIALIZED lifecycle state.")
    }
    if (lifecycle.currentState === Lifecycle.State.DESTROYED) {
        return
    }
    // coroutineScope suspends the caller until every child started inside it by
    // RepeatOnLifecycleBlock completes or is cancelled.
    coroutineScope { RepeatOnLifecycleBlock(lifecycle, state, block)(this) }
}

suspend fun <T> withIO(block: suspend () -> T) =
    withContext(Dispatchers.IO) {
        block()
    }

suspend fun <T> withMain(block: suspend () -> T) =
    withContext(Dispatchers.Main) {
        block()
    }

/**
 * The result is computed on IO, handed to onMain on Main, and returned only after onMain finishes.
 */
suspend fun <T> withIOThenMain(block: suspend () -> T, onMain: (result: T) -> Unit): T {
    val result = withIO {
        block()
    }
    withMain {
        onMain(result)
    }
    return result
}

suspend fun <T : WithObjectsTrait> withIOThenMainCached(
    cache: ObjectCache?,
    block: suspend () -> T,
    onMain: ((result: T) -> Unit)?
): T {
    return withIOThenMain(block) {
        // A null cache or a null onMain just skips that step, and caching always comes before the
        // callback.
        cache?.cacheObjects(it.objects)
        onMain?.invoke(it)
    }
}

suspend fun <T : WithObjectsTrait> withIOThenMainStored(
    block: suspend () -> T,
    onMain: ((result: T) -> Unit)?
): T {
    return withIOThenMain(block) {
        // Always caches into the core from CoreAccess rather than into a passed cache.
        CoreAccess.getCore().cacheObjects(it.objects)
        onMain?.invoke(it)
    }
}

/**
 * Same as withIOThenMainStored with no callback, so the result's objects are still cached.
 */
suspend fun <T : WithObjectsTrait> request(block: suspend () -> T) = withIOThenMainStored(block, null)

val core: Core
    get() = CoreAccess.core

fun core() = CoreAccess.core

fun appCore() = CoreAccess.core

fun mew() = CoreAccess.core
