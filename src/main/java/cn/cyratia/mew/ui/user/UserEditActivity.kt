/*
 * Hosts the profile editing screen in Compose. The window draws edge to edge, and a themed
 * scaffold holds UserEditContent padded for the system bars. Toast events come from the
 * Koin-provided view model.
 */
package cn.cyratia.mew.ui.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.ui.Modifier
import androidx.core.view.WindowCompat
import cn.cyratia.mew.base.BaseComponentActivity
import cn.cyratia.mew.core.launchInLifecycleRepeatOn
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import theme.ThemedScaffold
import toast.ToastHelper

class UserEditActivity : BaseComponentActivity() {
    companion object {
        fun createIntent(context: Context) = Intent(context, UserEditActivity::class.java)
    }

    /**
     * Resolves the view model with this activity passed as a Koin parameter.
     */
    val viewModel by viewModel<UserEditViewModel> { parametersOf(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Lets content draw behind the system bars. systemBarsPadding below keeps UserEditContent
        // clear of them.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        setContent {
            ThemedScaffold {
                UserEditContent(
                    modifier = Modifier
                        .fillMaxSize()
                        .systemBarsPadding()
                )
            }
        }

        launchInLifecycleRepeatOn {
            // Null events are ignored, and others are shown as a toast.
            viewModel.toastEvent.collect {
                if (it != null) {
                    ToastHelper.of(this@UserEditActivity).show(it)
                }
            }
        }
    }
}
