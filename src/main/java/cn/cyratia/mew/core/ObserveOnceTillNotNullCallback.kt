/*
 * Ignores null values; on the first non-null value it calls the block once, then detaches from the
 * LiveData.
 */
package cn.cyratia.mew.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

class ObserveOnceTillNotNullCallback(
    private val block: (it: Any?) -> Unit,
    private val liveData: LiveData<Any?>
) : Observer<Any?> {
    override fun onChanged(it: Any?) {
        if (it != null) {
            block.invoke(it)
            liveData.removeObserver(this)
        }
    }
}
