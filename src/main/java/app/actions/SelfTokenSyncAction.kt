package app.actions

import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.Self

/**
 * A profile that already carries a non-empty token is left untouched.
 */
object SelfTokenSyncAction: (Self) -> Unit {
    override fun invoke(self: Self) {
        // A profile without a token keeps the token of the stored self, if there is one
        if (self.token.isEmpty()) {
            val token = CoreAccess.getCore().selfStore.current()?.token
            // With no stored token, the profile replaces the current self and null is passed to
            // persist.
            if (token == null) {
                CoreAccess.getCore().selfStore.update(self)
                CoreAccess.getCore().selfStore.persist(null)
            } else {
                val self = self.copy(token = CoreAccess.getCore().selfStore.current()!!.token)
                CoreAccess.getCore().selfStore.update(self)
                CoreAccess.getCore().selfStore.persist(self)
            }
        }
    }
}
