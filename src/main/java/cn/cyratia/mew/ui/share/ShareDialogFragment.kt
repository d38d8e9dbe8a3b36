package cn.cyratia.mew.ui.share

import android.app.Dialog
import android.os.Bundle
import androidx.activity.j_2
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import cn.cyratia.mew.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import text.e1_2
import g1.a_2
import l1.n_2
import share.ShareDialog
import app.share.ShareThoughtData

/**
 * 分享 bottom sheet。
 */
class ShareDialogFragment(
    val shareParams: ShareThoughtData,
    val onDismiss: () -> Unit,
) : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A host activity is required for both the sheet and its Compose view; if the fragment is
        // not attached, this throws rather than returning a dialog without a context.
        val activity = activity ?: throw IllegalStateException("Activity cannot be null")
        // The app's bottom sheet theme replaces the default dialog theme.
        val dialog = BottomSheetDialog(activity, R.style.AppBottomSheetDialogTheme)
        val view = ComposeView(activity).apply {
            setContent {
                Box(
                    modifier = j_2.w(e1_2.i(Modifier), n_2.h),
                    contentAlignment = a_2.a_3.b,
                ) {
                    ShareDialog(
                        data = shareParams,
                        onDismissAction = DismissShareDialogAction(this@ShareDialogFragment),
                        onConfirmAction = onDismiss,
                    )
                }
            }
        }
        // The Compose view becomes the sheet's only content, so the share UI is drawn inside the
        // bottom sheet frame.
        dialog.setContentView(view)
        return dialog
    }
}
