/*
 * Stops the loading drawable of the wrapped LoadingDialog whenever that dialog is dismissed, so
 * the drawable is not left running after the dialog closes.
 */
package app.ui;

import cn.cyratia.mew.base.BaseDialog;
import cn.cyratia.mew.common.ui.LoadingDialog;

public final class LoadingDialogDismissListener implements BaseDialog.DismissListener {

    public final LoadingDialog dialog;

    @Override
    public final void onDismiss(BaseDialog baseDialog) {
        final LoadingDialog loadingDialog = this.dialog;
        loadingDialog.getLoadingDrawable().stop();
    }

    public LoadingDialogDismissListener(LoadingDialog loadingDialog) {
        this.dialog = loadingDialog;
    }

}
