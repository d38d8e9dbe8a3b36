/*
 * Passes the first observed value to the optional block, then resumes the suspended coroutine with
 * it and detaches, so it fires only once.
 */
package cn.cyratia.mew.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class ObserveOnceCallback(
    private val block: ((it: Any?) -> Unit)?,
    private val continuation: Continuation<Any?>,
    private val liveData: LiveData<Any?>
) : Observer<Any?> {
    override fun onChanged(it: Any?) {
        block?.invoke(it)
        continuation.resume(it)
        liveData.removeObserver(this)
    }
}
