/*
 * When the node-creation acknowledgement dialog is dismissed, this listener unchecks its checkbox
 * and resumes the dialog's pending continuation with CANCELLED. The continuation slot is shared
 * with the confirm path in MainBodyClickListener mode 1, which resumes it with PROCEED. Each path
 * nulls the slot after reading it, so whichever path runs second finds nothing to resume.
 */
package app.ui.home;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import checks.NullChecks;
import cn.cyratia.mew.base.BaseDialog;
import cn.cyratia.mew.ui.home.NodeCreateAcknowledgementDialog;

import kotlin.coroutines.Continuation;

/**
 * 弹窗关闭时取消勾选并返回取消结果
 */
public final class AcknowledgementDismissListener implements BaseDialog.OnDismissListener {
    public final NodeCreateAcknowledgementDialog dialog;
    public final CheckBox checkBox;

    public AcknowledgementDismissListener(CheckBox checkBox, NodeCreateAcknowledgementDialog dialog) {
        this.dialog = dialog;
        this.checkBox = checkBox;
    }

    @Override
    public final void onDismiss(BaseDialog baseDialog) {
        CompoundButton checkBox = this.checkBox;
        NodeCreateAcknowledgementDialog dialog = this.dialog;
        NullChecks.checkParameterNotNull(dialog, "this$0");
        // The box is cleared on every dismissal, whether or not a continuation is waiting.
        checkBox.setChecked(false);
        // Taken once, so a later dismiss does not resume the flow a second time.
        Continuation continuation = dialog.getPendingContinuation();
        dialog.setPendingContinuation(null);
        if (continuation != null) {
            continuation.resumeWith(NodeConfirmResult.CANCELLED);
        }
    }
}
