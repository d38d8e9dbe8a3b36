/*
 * Carries a numeric code and optional sub-code with a network failure.
 */
package socket

class NetworkException(
    val code: Int,
    val subCode: Int = 0,
    message: String? = null,
    cause: Throwable? = null
) : ServiceException(message, cause)
