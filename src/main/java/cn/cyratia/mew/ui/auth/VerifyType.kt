package cn.cyratia.mew.ui.auth

/**
 * What a verification code is requested for; value is the server's "type".
 */
enum class VerifyType(val value: String) {
    SIGN_UP("register"),
}
