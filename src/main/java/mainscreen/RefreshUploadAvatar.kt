package mainscreen

import cn.cyratia.mew.core.CoreAccess
import socket.Service

/**
 * Reads the signed-in user's profile again (GET /users/{id}) so an avatar uploaded elsewhere shows
 * on the home screen; the stored self keeps the new avatar.
 */
class RefreshUploadAvatar : suspend () -> Unit {
    override suspend fun invoke() {
        val selfStore = CoreAccess.core.selfStore
        val self = selfStore.current() ?: return
        val user = Service.userApi.getUserInfo(self.id)
        val updated = self.copy(avatar = user.avatar)
        selfStore.update(updated)
        selfStore.persist(updated)
    }
}
