/*
 * Fetches the page's user and stores it in the core's users map under its id; onDone runs whether
 * the fetch succeeds or throws.
 */
package app.parcel

import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.ui.user.UserPageViewModel

class GetUserCoroutine(
    private val model: UserPageViewModel,
    private val onDone: () -> Unit
) {
    suspend fun run() {
        try {
            val user = CoreAccess.getCore().services.userActions.getUser(model.userId)
            CoreAccess.getCore().users.put(user.id, user)
        } finally {
            onDone()
        }
    }
}
