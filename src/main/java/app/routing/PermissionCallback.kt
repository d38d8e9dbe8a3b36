package app.routing

import com.blankj.utilcode.util.b_2
import com.blankj.utilcode.util.d_2

class PermissionCallback(private val action: () -> Unit) : d_2.c_2 {
  /**
   * a() runs the wrapped action; b() only logs.
   */
  override fun a() = action()

  override fun b() {
    b_2.b("FileDownloader", "权限被拒绝")
  }
}
