/*
 * Builds a partial profile update in which each field that is neither null nor empty becomes a key
 * in a JSON object, then sends that object as a UTF-8 JSON request body to
 * Service.selfApi.updateProfile and returns the updated Self.
 */
package app.actions

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import cn.cyratia.mew.core.models.Self
import socket.Service

class UpdateProfileLambda(
    private val name: String?,
    private val username: String?,
    private val avatar: String?,
    private val background: String?,
    private val description: String?,
) {
    suspend operator fun invoke(): Self {
        val data = JSONObject()
        data.apply {
            // Null and empty strings are both left out, so with only name set to "A" the body is
            // {"name":"A"}.
            if (!name.isNullOrEmpty())
                put("name", name)
            if (!username.isNullOrEmpty())
                put("username", username)
            if (!avatar.isNullOrEmpty())
                put("avatar", avatar)
            if (!background.isNullOrEmpty())
                put("background", background)
            if (!description.isNullOrEmpty())
                put("description", description)
        }

        // If every field is skipped, the body sent is the empty object {}.
        val body = data.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        return Service.selfApi.updateProfile(body)
    }
}
