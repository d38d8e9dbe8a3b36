/*
 * Turns the topic id list into a pager position for the fragment's topicId. It posts a
 * NodeHomeTopicsRunnable to the thought pager, carrying the binding, that position, the LiveData
 * and this observer. An empty list does nothing.
 */
package cn.cyratia.mew.ui.node.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.node.home.NodeHomeTopicsRunnable
import cn.cyratia.mew.databinding.FragmentNodeHomeBinding

class NodeHomeTopicsObserver(
    private val binding: FragmentNodeHomeBinding,
    private val fragment: NodeHomeFragment,
    private val data: LiveData<List<String>>
) :
    Observer<List<String>> {

    override fun onChanged(value: List<String>) {
        if (!value.isNullOrEmpty()) {
            // A match at index i gives position i + 2, and no match gives 1; for example, a match
            // at index 0 gives 2.
            val position = value.indexOfFirst { id ->
                id == fragment.topicId
            }.let {
                if (it == -1) {
                    null
                } else {
                    it
                }
            }?.let {
                it + 2
            } ?: 1
            // The work is posted to run later on the thought pager.
            binding.vpThoughtPagers.post(
                NodeHomeTopicsRunnable(
                    binding,
                    position,
                    data,
                    this
                )
            )
        }
    }

}
