package cn.cyratia.mew.ui.user

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Lambda
import app.parcel.UserEditScreen

/** The edit screen inside modifier, drawn by UserEditContentLambda. */
@Composable
fun UserEditActivity.UserEditContent(modifier: Modifier) {
    Box(modifier) { UserEditContentLambda(this@UserEditContent)(currentComposer, 0) }
}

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
            // A composable lambda is compiled to a (Composer, Int) function, so it runs with p1.
            val screen: @Composable () -> Unit = { UserEditScreen(activity.viewModel) }
            @Suppress("UNCHECKED_CAST")
            (screen as (Composer, Int) -> Unit)(p1, 8)
        }
    }

}
