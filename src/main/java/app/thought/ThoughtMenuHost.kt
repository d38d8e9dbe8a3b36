package app.thought

import android.content.Context
import androidx.fragment.app.FragmentManager
import app.profile.SnackbarController
import cn.cyratia.mew.core.NodeZone
import cn.cyratia.mew.core.NodeZoneEvent
import cn.cyratia.mew.core.ObjectCache
import kotlinx.coroutines.CoroutineScope
import oj.c0_2

    /**
     * Everything a thought's menu actions need: the cache, a coroutine scope, a list event sink
     * and UI hosts.
     */
    interface ThoughtMenuHost {
        val cache: ObjectCache
        val context2: Context
        val scope2: CoroutineScope
        val events: c0_2<NodeZoneEvent>
        val menuCallback: SnackbarController
        val fragmentManager: FragmentManager
        val dataSource: NodeZone
    }
