/*
 * A base RecyclerView holder for thought items that is also its own LifecycleOwner and
 * CoroutineScope. Subclasses can tie work to the item's lifecycle, and their coroutines run on the
 * main thread under a job parented to that lifecycle's scope. Uncaught coroutine failures are
 * logged instead of crashing.
 */
package cn.cyratia.mew.ui.thought

import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.lifecycleScope

import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import app.thought.ThoughtItem

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

abstract class ThoughtItemViewHolder(
    view: View
) : BaseViewHolder(view), LifecycleOwner, CoroutineScope {
    /**
     * A plain flag for subclasses or the adapter to track binding; nothing here reads it.
     */
    var bound = false

    /**
     * This must be declared before coroutineContext, because building that context reads
     * lifecycleScope, which goes through lifecycle to this registry.
     */
    val lifecycleRegistry = LifecycleRegistry(this)
        .also { it.currentState = Lifecycle.State.INITIALIZED }
    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    // Child of the owner's lifecycle scope, running on the main thread
    override val coroutineContext: CoroutineContext =
        Dispatchers.Main.immediate + SupervisorJob(lifecycleScope.coroutineContext[Job]) + ExceptionHandler()

    abstract fun bind(item: ThoughtItem?)

    /**
     * A no-op by default, for subclasses to release per-item work when the view detaches.
     */
    open fun onDetached() {}

    /**
     * It logs a fixed message and then the throwable, and it does not rethrow.
     */
    class ExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            LogUtils.e("Unhandled exception from ComposeThoughtItemViewHolder")
            LogUtils.e(exception)
        }
    }
}
