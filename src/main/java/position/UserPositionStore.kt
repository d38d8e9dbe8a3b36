package position

import android.content.Context

/**
 * Keeps the last position under SharedPreferences "mew-prefs" / "mew-user-position", as
 * "node-<id>:<page>" or "im-<id>". MainActivity reads the key back on launch.
 */
class UserPositionStore(val context: Context) {
    fun save(position: UserPosition) {
        val value = when (position) {
            is UserPosition.Node -> "node-${position.nodeId}:${position.page}"
            is UserPosition.Im -> "im-${position.id}"
        }
        context.applicationContext.getSharedPreferences("mew-prefs", Context.MODE_PRIVATE)
            .edit().putString("mew-user-position", value).apply()
    }
}
