package cn.cyratia.mew.ui.node.search

import androidx.lifecycle.MutableLiveData
import cn.cyratia.mew.base.BaseViewModel
import cn.cyratia.mew.core.NodeZone
import cn.cyratia.mew.core.core
import cn.cyratia.mew.core.models.NodeSearchKeyword
import app.nodesearch.createOrUpdate
import app.nodesearch.delete
import app.nodesearch.load
import app.nodesearch.saveMovements

class NodeSearchKeywordManageViewModel(private val nodeID: String) : BaseViewModel() {
    /**
     * This is lazy, but the node read in init touches it, so the node is resolved during
     * construction.
     */
    private val zone by lazy { core.node(nodeID) }
    val keywords = MutableLiveData<List<NodeSearchKeyword>>()

    init {
        // Resolves the node as soon as the view model is created
        node
    }

    val editingKeyword = MutableLiveData<String?>(null)
    val sortEnabled = MutableLiveData(false)
    val keywordInput = MutableLiveData("")

    /**
     * Returns null when keywords has no value yet or no keyword has this id.
     */
    fun findContent(id: String?): String? {
        return keywords.value?.find {
            it.id == id
        }?.content
    }

    val node: NodeZone get() = zone

    /** Loads the node's keywords into keywords. */
    fun nodeSearchKeywords() = runMain { load() }

    /** Deletes the keyword being edited, then leaves editing. */
    fun deleteKeyword() = runMain { delete { editingKeyword.value = null } }

    /** Leaves sort mode and editing, then saves the keyword order. */
    fun saveEditing() {
        sortEnabled.value = false
        editingKeyword.value = null
        runMain { saveMovements() }
    }

    /** Adds the typed keyword, or renames the one being edited, then leaves editing. */
    fun addKeyword() = runMain { createOrUpdate(keywordInput.value ?: "") { editingKeyword.value = null } }
}
