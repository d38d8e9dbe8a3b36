package app.routing

import com.blankj.utilcode.util.b_2
import com.blankj.utilcode.util.PermissionUtils

class PermissionCallback(private val action: () -> Unit) : PermissionUtils.SimpleCallback {
  /**
   * onGranted runs the wrapped action; onDenied only logs.
   */
  override fun onGranted() = action()

  override fun onDenied() {
    b_2.b("FileDownloader", "权限被拒绝")
  }
}
