package cn.cyratia.mew.ui.user

import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda
import app.parcel.UserEditScreen

/**
 * Compose content for UserEditActivity that renders UserEditScreen bound to the activity's view
 * model.
 */
internal class UserEditContentLambda(val activity: UserEditActivity) : Lambda<Unit>(2), (Composer, Int) -> Unit {
    override fun invoke(p1: Composer, p2: Int) {
        // Nothing changed since the last composition: skip this group
        if ((p2 and 0xb) == 2 && p1.skipping) {
            p1.skipToGroupEnd()
        } else {
            UserEditScreen(activity.viewModel, p1, 8)
        }
    }

}
