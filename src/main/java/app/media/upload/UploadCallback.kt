package app.media.upload

/**
 * Receives an upload's start, progress, error and completion events, and the Abortable used to
 * cancel it.
 */
interface UploadCallback {
    fun onStart()
    fun onProgress(progress: Float)
    fun onError()
    fun onComplete()
    fun setCanceller(canceller: Abortable)
}
