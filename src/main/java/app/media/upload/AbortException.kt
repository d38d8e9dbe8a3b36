/*
 * Exception that the abort handlers resume a suspended upload with.
 */
package app.media.upload

class AbortException : Exception("abort upload")
