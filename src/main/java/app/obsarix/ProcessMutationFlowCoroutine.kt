@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.obsarix

import cn.cyratia.mew.ui.node.chat.ObsaRixFragment
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Continuation of [ObsaRixFragment.processMutationFlow]; re-enters it on resume. */
internal class ProcessMutationFlowCoroutine(
    private val fragment: ObsaRixFragment,
    completion: Continuation<Any?>
) : ContinuationImpl(completion) {
    var result: Any? = null

    var flags: Int = 0

    /**
     * Stores the resume result and sets the top bit of flags. It then re-enters
     * processMutationFlow with this object and returns its outcome.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        flags = flags or Int.MIN_VALUE
        return fragment::processMutationFlow.startCoroutineUninterceptedOrReturn(this)
    }
}
