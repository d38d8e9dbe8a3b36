package app.ui.home

import androidx.activity.ComponentActivity
import toast.ToastHelper
import com.blankj.utilcode.util.a_2

internal object DownloadFailedToast : () -> Unit {
  override fun invoke() {
    (a_2.a() as? ComponentActivity)?.let { activity ->
      ToastHelper.of(activity).showError("更新包下载失败", 1500)
    }
  }
}
