package cn.cyratia.mew.ui.thought

import cn.cyratia.mew.core.CoreAccess

/** The signed-in user's own values the member feed passes on. */
object Preference {
    /** Null while signed out. */
    val username: String? get() = CoreAccess.core.selfStore.getSelf()?.username
}
