/*
 * A view holder base that records every LiveData it observes, with itself as lifecycle owner, so
 * all of them can be dropped at once.
 */
package cn.cyratia.mew.ui.thought

import android.view.View
import androidx.lifecycle.LiveData
import kotlinx.coroutines.job

abstract class BindableThoughtItemViewHolder(view: View) : ThoughtItemViewHolder(view) {
    private val observedData = ArrayList<LiveData<*>>()

    init {
        // Clearing on job completion as well as on detach stops observers from outliving a
        // cancelled holder.
        coroutineContext.job.invokeOnCompletion {
            removeAllObservers()
        }
    }

    fun <T> observe(data: LiveData<T>, l: (T) -> Unit) {
        observedData.add(data)
        data.observe(this) {
            l(it)
        }
    }

    fun removeAllObservers() {
        observedData.forEach {
            it.removeObservers(this)
        }
        observedData.clear()
    }

    override fun onDetached() {
        removeAllObservers()
    }
}
