package store

import android.content.Context
import cn.cyratia.mew.core.models.Node

/**
 * Remembers, per node, the names of the upgradable mods the user has already been told about.
 * The names are kept as a string set under the node id.
 */
class ModNoticeStore(val context: Context) {
    fun prefsName() = "mod_notice"

    fun notifiedMods(node: Node): Set<String> =
        context.applicationContext.getSharedPreferences(prefsName(), Context.MODE_PRIVATE)
            .getStringSet(node.id, null).orEmpty()
}
