/*
 * Holds five nullable string fields, all defaulting to null, in a Serializable data class.
 */
package cn.cyratia.mew.core.models

import java.io.Serializable

data class STSToken (
    val currentTime: String? = null,
    val expiredTime: String? = null,
    val sessionToken: String? = null,
    val accessKeyId: String? = null,
    val secretAccessKey: String? = null
) : Serializable
