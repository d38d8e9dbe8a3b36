/*
 * Callback for a Boolean result: true shows a success toast and false an error toast on the user
 * page, each lasting 1500 ms.
 */
package cn.cyratia.mew.ui.user

import kotlin.jvm.internal.Lambda
import toast.ToastHelper

internal class BlacklistAddResultHandler(val activity: UserPageActivity) : Lambda<Unit>(1), (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        if (p1) {
            ToastHelper.from(activity).success("已加入黑名单", 1500L)
        } else {
            ToastHelper.from(activity).error("加入黑名单失败", 1500L)
        }
    }

}
