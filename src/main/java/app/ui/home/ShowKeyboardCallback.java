package app.ui.home;

import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.util.SoftInputResultReceiver;

import cn.cyratia.mew.base.BaseDialog;
import cn.cyratia.mew.ui.home.MainSearchOverlayDialog;

import com.blankj.utilcode.util.Utils;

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
        InputMethodManager inputMethodManager = (InputMethodManager) Utils.getApp()
                .getSystemService("input_method");
        // With no input method service, the field is not focused and no keyboard is requested.
        if (inputMethodManager != null) {
            // showSoftInput needs the field to be focusable and to hold focus first, or there is
            // no focused view to attach the keyboard to.
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            // The toggle after this call runs whatever result SoftInputResultReceiver gets.
            inputMethodManager.showSoftInput(view, 0, new SoftInputResultReceiver(new Handler()));
            // SHOW_FORCED, HIDE_IMPLICIT_ONLY
            inputMethodManager.toggleSoftInput(2, 1);
        }
    }

    public ShowKeyboardCallback(MainSearchOverlayDialog mainSearchOverlayDialog) {
        this.dialog = mainSearchOverlayDialog;
    }
}
