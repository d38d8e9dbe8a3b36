/*
 * Adapts the activity's ScreenContent into a composable lambda object that Compose can invoke.
 */
package cn.cyratia.mew.ui.direct

import androidx.compose.runtime.Composable

@Suppress("FunctionName")
private class ComposeContentLambda(private val activity: DirectListActivity) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        activity.ScreenContent()
    }
}
