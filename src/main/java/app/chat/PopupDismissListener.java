/*
 * On dismissal, passes null to the owner's setPopupWindow, where kind 0 means the owner is a
 * ReactionPicker and any other kind a ReactionPopup; the dismissed window itself is not touched
 * here.
 */
package app.chat;

import android.widget.PopupWindow;

import app.thought.ReactionPopup;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final Object target;
    public final int kind;

    @Override
    public final void onDismiss() {
        switch (kind) {
            case 0: {
                ReactionPicker this_ = (ReactionPicker) target;
                this_.setPopupWindow(null);
            }
            break;
            default: {
                ReactionPopup this_ = (ReactionPopup) target;
                this_.setPopupWindow(null);
            }
            break;
        }
    }

    public PopupDismissListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

}
