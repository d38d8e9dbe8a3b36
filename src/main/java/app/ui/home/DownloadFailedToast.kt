/*
 * Shows an error toast for a failed update download; if the top activity is not a
 * ComponentActivity, nothing is shown.
 */
package app.ui.home

import androidx.activity.ComponentActivity
import toast.ToastHelper
import com.blankj.utilcode.util.ActivityUtils

internal object DownloadFailedToast : () -> Unit {
  override fun invoke() {
    (ActivityUtils.getTopActivity() as? ComponentActivity)?.let { activity ->
      ToastHelper.of(activity).showError("更新包下载失败", 1500)
    }
  }
}
