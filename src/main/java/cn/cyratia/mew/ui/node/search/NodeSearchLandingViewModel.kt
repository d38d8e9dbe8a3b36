package cn.cyratia.mew.ui.node.search

import androidx.lifecycle.map
import cn.cyratia.mew.base.BaseViewModel
import cn.cyratia.mew.core.NodeZone
import cn.cyratia.mew.core.core
import mapper.LabelMapper

/**
 * 节点搜索ViewModel
 */
class NodeSearchLandingViewModel(private val nodeId: String): BaseViewModel() {
    private val zone by lazy { core.node(nodeId) }
    /**
     * These properties read zone during construction, so the lazy zone is resolved as soon as the
     * view model exists.
     */
    val keywords = zone.keywords.items
    val members = zone.nodeData
    val labels = zone.nodeData.map(LabelMapper.labels)

    val node: NodeZone get() = zone
}
