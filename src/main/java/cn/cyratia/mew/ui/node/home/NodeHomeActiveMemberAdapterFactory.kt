/*
 * Stateless function object that builds a fresh NodeHomeActiveMemberAdapter on each call.
 */
package cn.cyratia.mew.ui.node.home

object NodeHomeActiveMemberAdapterFactory : () -> NodeHomeActiveMemberAdapter {

    override fun invoke() = NodeHomeActiveMemberAdapter()

}
