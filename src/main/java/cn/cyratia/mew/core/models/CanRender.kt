/*
 * Implemented by models giving nullable, Context-dependent display name and description text.
 */
package cn.cyratia.mew.core.models

import android.content.Context

interface CanRender {
    fun getDisplayName(context: Context): String?
    fun getDescription(context: Context): String?
}
