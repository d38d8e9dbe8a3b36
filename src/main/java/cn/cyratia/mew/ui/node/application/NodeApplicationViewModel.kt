/*
 * Holds the typed answer for the application screen.
 */
package cn.cyratia.mew.ui.node.application

import androidx.lifecycle.MutableLiveData
import cn.cyratia.mew.base.BaseViewModel
import cn.cyratia.mew.core.core
import cn.cyratia.mew.core.models.NodeQuestion

class NodeApplicationViewModel(
    val question: NodeQuestion
) : BaseViewModel() {

    val answerText = MutableLiveData("")
    /**
     * Lazy, so the repository for the question's node is looked up on first use.
     */
    private val repository by lazy {
        core.node(question.nodeId)
    }

}
