/*
 * Keeps one node's ack ids in an observable list. On creation it reads the node's saved JSON
 * record from MMKV on an IO coroutine and adds the ids on the main scope.
 */
package app.ack

import app.routing.GsonProvider
import app.routing.ObservableListAdapter
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class NodePinAckStore(val nodeId: String) {

    val storageKey: String
        get() = "node-pin-ack-${nodeId}"

    val acks = ObservableListAdapter<String>()

    init {
        CoroutineScope(Dispatchers.IO).launch {
            val string = MMKV.defaultMMKV().getString(storageKey, "")
            // A missing key returns the empty default, so nothing is parsed and the list stays
            // empty.
            if (string.isNullOrEmpty().not()) {
                val record = GsonProvider.gson().fromJson(string, NodePinAckRecord::class.java)
                if (record != null)
                    MainScope().launch {
                        acks.addAll(record.ack)
                    }
            }
        }
    }

}
