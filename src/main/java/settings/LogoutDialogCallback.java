/*
 * Shared listener that records a "try_logout" analytics event each time the dialog it is attached
 * to is shown.
 */
package settings;

import analytics.Analytics;
import cn.cyratia.mew.base.BaseDialog;

public final class LogoutDialogCallback implements BaseDialog.DialogShowListener {
    public static final LogoutDialogCallback instance = new LogoutDialogCallback();

    @Override
    public final void onShow(BaseDialog dialog) {
        Analytics.logEvent("try_logout", null, null, null, 14);
    }
}
