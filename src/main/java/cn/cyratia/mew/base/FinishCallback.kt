/*
 * A load completion callback that ignores the result it receives.
 */
package cn.cyratia.mew.base

object FinishCallback : (Result<Any?>) -> Unit {
    override fun invoke(p1: Result<Any?>) {
    }
}
