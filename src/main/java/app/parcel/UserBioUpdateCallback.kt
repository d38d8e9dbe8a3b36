/*
 * Reports the result of a bio update as a toast with duration 1500: a success toast for true and
 * an error toast for false.
 */
package app.parcel

import cn.cyratia.mew.ui.user.UserPageActivity
import toast.ToastHelper

class UserBioUpdateCallback(private val activity: UserPageActivity) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            ToastHelper.from(activity).success("个人简介更新成功", 1500L)
        } else {
            ToastHelper.from(activity).error("个人简介更新失败", 1500L)
        }
    }
}
