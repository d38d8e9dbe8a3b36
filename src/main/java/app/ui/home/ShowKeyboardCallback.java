package app.ui.home;

import android.view.View;


import cn.cyratia.mew.base.BaseDialog;
import cn.cyratia.mew.ui.home.MainSearchOverlayDialog;

import com.blankj.utilcode.util.KeyboardUtils;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

/**
 * Raises the soft keyboard on the dialog's query field each time the dialog is shown.
 */
public final class ShowKeyboardCallback implements BaseDialog.DialogShowListener {
    public final MainSearchOverlayDialog dialog;

    @Override
    public final void onShow(BaseDialog baseDialog) {
        MainSearchOverlayDialog mainSearchOverlayDialog = this.dialog;
        Intrinsics.checkNotNullParameter(mainSearchOverlayDialog, "this$0");
        View view = mainSearchOverlayDialog.getQueryEditText();
        Objects.requireNonNull(view,
                "Argument 'view' of type View (#0 out of 1, zero-based) is marked by @androidx.annotation.NonNull but got null for it");
        // utilcode focuses the field, requests the keyboard and toggles it if it came back
        // hidden; with no input method service nothing happens.
        KeyboardUtils.showSoftInput(view, 0);
    }

    public ShowKeyboardCallback(MainSearchOverlayDialog mainSearchOverlayDialog) {
        this.dialog = mainSearchOverlayDialog;
    }
}
