/*
 * Starts SearchActivity with the dialog's query text when the keyboard's search action fires, then
 * dismisses the dialog.
 */
package app.ui.home;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.cyratia.mew.ui.home.MainSearchOverlayDialog;
import cn.cyratia.mew.ui.search.SearchActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final Context context;
    public final MainSearchOverlayDialog searchDialog;

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        Intrinsics.checkNotNullParameter(this.context, "$context");
        Intrinsics.checkNotNullParameter(this.searchDialog, "this$0");
        // 3 is EditorInfo.IME_ACTION_SEARCH
        if (actionId == 3) {
            this.context.startActivity(SearchActivity.Companion.createIntent(this.context, String.valueOf(this.searchDialog.getQueryEditText().getText())));
            this.searchDialog.dismiss();
        }
        // Other action ids do nothing here; returning false leaves the action unconsumed, so the
        // text view's default handling still runs, even after a search.
        return false;
    }

    public SearchEditorActionListener(Context context, MainSearchOverlayDialog mainSearchOverlayDialog) {
        this.context = context;
        this.searchDialog = mainSearchOverlayDialog;
    }
}
