package app.routing

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils

class PermissionCallback(private val action: () -> Unit) : PermissionUtils.SimpleCallback {
  /**
   * onGranted runs the wrapped action; onDenied only logs.
   */
  override fun onGranted() = action()

  override fun onDenied() {
    LogUtils.e("FileDownloader", "权限被拒绝")
  }
}
