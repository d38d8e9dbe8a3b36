/*
 * Checked exception wrapping an access failure, optionally with a message.
 */
package api.reflect

class ReflectiveAccessException : Exception {

    constructor(e: IllegalAccessException) : super(e)
    constructor(msg: String, e: Exception) : super(msg, e)

}
