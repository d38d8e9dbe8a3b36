/*
 * A shared no-argument callback that does nothing when invoked.
 */
package cn.cyratia.mew.ui.user

object EmptyAction : () -> Unit {

    override fun invoke() {
    }
}
