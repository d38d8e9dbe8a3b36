/*
 * Callback for the result of removing from the blacklist: true shows a success toast, false an
 * error toast, each for 1500 ms.
 */
package cn.cyratia.mew.ui.user

import kotlin.jvm.internal.Lambda
import toast.ToastHelper

internal class BlacklistRemoveResultHandler(val activity: UserPageActivity) : Lambda<Unit>(1), (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        if (p1) {
            ToastHelper.from(activity).success("成功移出黑名单", 1500L)
        } else {
            ToastHelper.from(activity).error("移出黑名单失败", 1500L)
        }
    }

}
