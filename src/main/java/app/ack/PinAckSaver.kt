/*
 * Writes the store's current ack list, stamped with the current time, as JSON under the store's
 * storageKey in the default MMKV.
 */
package app.ack

import com.tencent.mmkv.MMKV
import app.routing.GsonProvider
import java.util.Date

class PinAckSaver(private val store: NodePinAckStore) {

    suspend fun save() {
        val record = NodePinAckRecord(store.acks.getItems, Date())
        MMKV.defaultMMKV().edit().apply {
            val json = GsonProvider.gson().toJson(record)
            putString(store.storageKey, json)
            apply()
        }
    }
}
