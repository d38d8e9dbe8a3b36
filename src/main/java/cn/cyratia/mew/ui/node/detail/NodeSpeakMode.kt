package cn.cyratia.mew.ui.node.detail

import cn.cyratia.mew.R
import cn.cyratia.mew.core.models.Node

/** Who may speak in a node, with the icon and label the detail header shows for it. */
class NodeSpeakMode private constructor(private val icon: Int, private val label: String) {
    fun getIcon() = icon

    fun getName() = label

    companion object {
        val PUBLIC = NodeSpeakMode(R.drawable.ic_node_detail_speak_public_mode, "公开模式")
        val RESTRICTED = NodeSpeakMode(R.drawable.ic_node_detail_speak_restricted_mode, "限制模式")
    }
}

/** Restricted speak mode applies only when viewMode is exactly 1. */
val Node.speakable: NodeSpeakMode
    get() = if (viewMode == 1) NodeSpeakMode.RESTRICTED else NodeSpeakMode.PUBLIC
