package cn.cyratia.mew.ui.node.detail

/** Whether the node detail could be shown; Error carries the message for the error layout. */
sealed class NodeDetailState {
    object Loaded : NodeDetailState()

    class Error(val error: String) : NodeDetailState()
}
