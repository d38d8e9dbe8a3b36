/*
 * Shows a success or error toast with duration 1500 after a follow attempt, depending on the
 * Boolean it receives.
 */
package app.parcel

import cn.cyratia.mew.ui.user.UserPageActivity
import toast.ToastHelper

class FollowCallback(private val activity: UserPageActivity) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            ToastHelper.from(activity).success("关注成功", 1500L)
        } else {
            ToastHelper.from(activity).error("关注失败", 1500L)
        }
    }
}
