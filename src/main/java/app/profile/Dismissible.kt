/*
 * Declares one operation, dismiss, which implementing types must provide, with no arguments or
 * result.
 */
package app.profile

interface Dismissible {
    fun dismiss()
}
