/*
 * Case-insensitive name lookups for pin colors and icons that return null instead of throwing.
 */
@file:JvmName("NodePinKt")

package cn.cyratia.mew.core.models

import java.util.Locale

/**
 * The English locale keeps the uppercasing independent of the device locale; an unknown name makes
 * valueOf throw, which becomes null.
 */
fun findPinColor(name: String): PinColor? {
    return try {
        PinColor.valueOf(name.uppercase(Locale.ENGLISH))
    }catch (_:Exception){
        null
    }
}

fun findPinIcon(name: String): PinIcon? {
    return try {
        PinIcon.valueOf(name.uppercase(Locale.ENGLISH))
    }catch (_:Exception){
        null
    }
}
