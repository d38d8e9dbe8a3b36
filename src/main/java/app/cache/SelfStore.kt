/*
 * Keeps the signed-in user in LiveData and in Sentry's user scope, and separately stores it as
 * JSON in MMKV under one key; setSelf never persists and saveSelf never touches the LiveData.
 */
package app.cache

import androidx.lifecycle.MutableLiveData
import app.routing.GsonProvider
import cn.cyratia.mew.core.models.Self
import com.tencent.mmkv.MMKV
import io.sentry.Sentry
import io.sentry.protocol.User

class SelfStore {
    val selfData = MutableLiveData<Self?>(null)

    fun saveSelf(self: Self?) {
        val mmkv = MMKV.defaultMMKV()
        if (self == null) {
            // A null user deletes the stored entry rather than writing JSON.
            mmkv.remove("user_info")
            return
        }
        val str = GsonProvider.gson().toJson(self)
        mmkv.edit().putString("user_info", str).apply()
    }

    fun setSelf(self: Self?) {
        selfData.value = self
        // Only id and username reach Sentry; a null self clears its user.
        val userEx = self?.let {
            val u = User()
            u.id = it.id
            u.username = it.username
            u
        }
        Sentry.setUser(userEx)
    }
    fun getSelf(): Self? {
       return selfData.value
    }

    // The forms callers use for the same three operations.
    fun current() = getSelf()
    fun get() = getSelf()
    fun update(self: Self?) = setSelf(self)
    fun set(self: Self?) = setSelf(self)
    fun persist(self: Self?) = saveSelf(self)
    fun save(self: Self?) = saveSelf(self)
}
