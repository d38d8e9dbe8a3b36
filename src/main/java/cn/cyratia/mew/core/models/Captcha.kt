/*
 * Carries a Geetest challenge and seccode pair as a Serializable value.
 */
package cn.cyratia.mew.core.models

import java.io.Serializable

data class Captcha (
    val geetestChallenge: String,
    val geetestSeccode: String,
): Serializable
