/*
 * Stateless function object that builds a fresh NodeHomeHeaderPinAdapter on each call.
 */
package cn.cyratia.mew.ui.node.home

object NodeHomeHeaderPinAdapterFactory : () -> NodeHomeHeaderPinAdapter {

    override fun invoke() = NodeHomeHeaderPinAdapter()

}
