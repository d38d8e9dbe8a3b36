package im

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The last message seen in each topic, kept as one JSON map under "im_last_visited_position" in
 * the "mew-prefs" preferences.
 */
class LastVisitedStore(val context: Context) {

    /** Topic id to message id; empty when nothing was saved yet. */
    fun lastVisitedPositions(): Map<String, String> {
        val json = context.applicationContext
            .getSharedPreferences("mew-prefs", Context.MODE_PRIVATE)
            .getString("im_last_visited_position", null) ?: return emptyMap()
        return gson.fromJson(json, object : TypeToken<Map<String, String>>() {}.type)
    }

    companion object {
        val gson = Gson()
    }
}
