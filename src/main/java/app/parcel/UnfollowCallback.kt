/*
 * Shows a success toast when an unfollow succeeded and an error toast when it failed, both with
 * duration 1500.
 */
package app.parcel

import cn.cyratia.mew.ui.user.UserPageActivity
import toast.ToastHelper

class UnfollowCallback(private val activity: UserPageActivity) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            ToastHelper.from(activity).success("取消关注成功", 1500L)
        } else {
            ToastHelper.from(activity).error("取消关注失败", 1500L)
        }
    }
}
