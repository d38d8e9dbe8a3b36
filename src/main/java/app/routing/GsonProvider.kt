package app.routing

import com.google.gson.Gson
import com.google.gson.GsonBuilder

object GsonProvider {
    /**
     * The app's one shared Gson, built on first use. The server and the local stores read and
     * write the same model classes with it.
     */
    @JvmField
    val lazy: Lazy<Gson> = kotlin.lazy { create() }

    @JvmStatic
    val gson: Gson
        get() = lazy.value

    @JvmStatic
    fun gson(): Gson = gson

    @JvmStatic
    fun get(): Gson = gson

    /**
     * A new Gson with the app's settings: field names as written (wire names that differ carry
     * @SerializedName) and dates as ISO 8601.
     */
    @JvmStatic
    fun create(): Gson = GsonBuilder()
        .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX")
        .create()

    @JvmStatic
    fun createBuilder(): Gson = create()

    /**
     * Runs a conversion thunk; a value of the wrong JSON kind gives null instead of throwing.
     */
    @JvmStatic
    fun <T> resolve(thunk: () -> T): T? = try {
        thunk()
    } catch (e: RuntimeException) {
        null
    }
}
