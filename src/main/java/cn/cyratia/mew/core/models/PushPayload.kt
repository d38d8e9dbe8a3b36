/*
 * Holds one optional link, null when absent; unlike Preview, it is not Serializable.
 */
package cn.cyratia.mew.core.models

data class PushPayload(
    val link: String? = null,
)
