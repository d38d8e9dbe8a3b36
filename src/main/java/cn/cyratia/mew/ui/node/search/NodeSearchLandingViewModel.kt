/*
 * Exposes one node's LiveData to the landing screen: keywords, node data, labels mapped from node
 * data, and editMode. editMode is true only when the permissions include MANAGE_NODE, and false
 * when they are null.
 */
package cn.cyratia.mew.ui.node.search

import androidx.lifecycle.map
import cn.cyratia.mew.base.BaseViewModel
import cn.cyratia.mew.core.NodeZone
import cn.cyratia.mew.core.core
import cn.cyratia.mew.core.models.Permissions
import mapper.LabelMapper

/**
 * 节点搜索ViewModel
 */
class NodeSearchLandingViewModel(private val nodeId: String): BaseViewModel() {
    private val zone by lazy { core.node(nodeId) }
    /**
     * Reading zone.keywords here resolves the lazy zone while the view model is being constructed.
     */
    val keywords = zone.keywords.items
    val members = zone.nodeData
    val labels = zone.nodeData.map(LabelMapper.labels)
    /** Managers see the keyword management entry before the keywords. */
    val editMode = zone.nodePermissions.map { it?.has(Permissions.Flag.MANAGE_NODE) ?: false }

    val node: NodeZone get() = zone
}
