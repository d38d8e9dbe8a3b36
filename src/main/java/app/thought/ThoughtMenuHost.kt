/*
 * Gives thought menu actions what they need from their host: DeleteThoughtAction launches on
 * scope2, and ThoughtDeleteMenuJob reports deletions through events.
 */
package app.thought

import android.content.Context
import androidx.fragment.app.FragmentManager
import app.profile.SnackbarController
import cn.cyratia.mew.core.NodeZone
import cn.cyratia.mew.core.NodeZoneEvent
import cn.cyratia.mew.core.ObjectCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

    interface ThoughtMenuHost {
        val cache: ObjectCache
        val context2: Context?
        val scope2: CoroutineScope
        /**
         * A deletion event is emitted here only after its IO work has finished.
         */
        val events: MutableSharedFlow<NodeZoneEvent>
        val menuCallback: SnackbarController?
        val hostFragmentManager: FragmentManager
        val dataSource: NodeZone?
    }
