package socket

/**
 * A failed service call. NetworkException (an HTTP or connection failure) is the common kind; a
 * plain ServiceException means the reply came back but could not be read.
 */
open class ServiceException(
    message: String? = null,
    cause: Throwable? = null
) : Exception(message, cause)
