/*
 * Nullable platform and registration id pair; unlike the action event, it is not Serializable.
 */
package cn.cyratia.mew.core.models

data class UniPushRegisterEvent(
    var platform: String? = null,
    var regId: String? = null
)
