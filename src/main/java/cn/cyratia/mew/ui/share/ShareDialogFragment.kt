/*
 * Shows a Compose ShareDialog inside a Material BottomSheetDialog, hosted by a DialogFragment. The
 * share data and the topic callback come in through the primary constructor. onCreateDialog wraps
 * ShareDialog in a ComposeView and sets that view as the sheet's only content, using the app's
 * bottom sheet theme.
 */
package cn.cyratia.mew.ui.share

import android.app.Dialog
import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import cn.cyratia.mew.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import androidx.compose.ui.graphics.Color
import app.share.ShareDialog
import app.share.ShareThoughtData
import cn.cyratia.mew.core.models.Thought

/**
 * 分享 bottom sheet。
 */
class ShareDialogFragment(
    val shareParams: ShareThoughtData,
    val onDismiss: () -> Unit,
) : DialogFragment() {
    /** The form the system uses to restore the sheet after a recreation, when its data and callback are gone. */
    constructor() : this(ShareThoughtData(Thought(), "", null, null, null, null, null, "", null), {})

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored sheet has nothing to share, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws when the fragment has no activity, since both the sheet and the ComposeView use
        // it as their context.
        val activity = activity ?: throw IllegalStateException("Activity cannot be null")
        val dialog = BottomSheetDialog(activity, R.style.AppBottomSheetDialogTheme)
        val view = ComposeView(activity).apply {
            setContent {
                // The transparent full-size Box pins the share content to the top of the sheet.
                Box(
                    modifier = Modifier.fillMaxSize().background(Color.Transparent),
                    contentAlignment = Alignment.TopCenter,
                ) {
                    // Closing the sheet goes through DismissShareDialogAction built on this
                    // fragment, while sharing to a topic calls the caller's onDismiss instead.
                    ShareDialog(
                        data = shareParams,
                        onDismiss = DismissShareDialogAction(this@ShareDialogFragment),
                        onShareToTopic = onDismiss,
                    )
                }
            }
        }
        dialog.setContentView(view)
        return dialog
    }
}
