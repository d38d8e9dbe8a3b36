/*
 * Contract for cancelling an upload that is still in progress.
 */
package app.media.upload

interface Abortable {
    fun abort()
}
