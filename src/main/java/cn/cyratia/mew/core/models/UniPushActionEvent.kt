/*
 * Mutable, serializable push action data; every field is nullable and defaults to null.
 */
package cn.cyratia.mew.core.models

import java.io.Serializable

data class UniPushActionEvent(
    var title: String? = null,
    var description: String? = null,
    var payload: String? = null,
    var platform: String? = null,
) : Serializable
