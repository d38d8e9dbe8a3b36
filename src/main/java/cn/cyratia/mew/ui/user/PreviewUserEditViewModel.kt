/*
 * Sends no profile update. updateMyProfile only shows a short toast of the username and name on
 * the main thread through withMain, and it ignores avatar and bio.
 */
package cn.cyratia.mew.ui.user

import android.content.Context
import android.widget.Toast
import cn.cyratia.mew.core.withMain

class PreviewUserEditViewModel(private val context: Context) : UserEditViewModel() {
  override suspend fun updateMyProfile(name: String, username: String, avatar: String, bio: String) {
    withMain{
      Toast.makeText(
        context,
        "username = $username, name = $name",
        Toast.LENGTH_SHORT
      ).show()
    }
  }
}
