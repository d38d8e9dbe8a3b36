/*
 * Sends the try_logout analytics event whenever a dialog that uses this listener is shown; it
 * holds no state, so one shared instance serves every dialog.
 */
package app.parcel;

import analytics.Analytics;

import cn.cyratia.mew.base.BaseDialog;

/**
 * Tracks a logout attempt
 */
public final class LogoutDialogListener implements BaseDialog.DialogShowListener {

    public static final LogoutDialogListener instance = new LogoutDialogListener();

    @Override
    public void onShow(BaseDialog dialog) {
        Analytics.track("try_logout", null, null, null, 14);
    }
}
