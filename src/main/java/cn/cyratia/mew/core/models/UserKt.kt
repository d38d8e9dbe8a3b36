/*
 * Parses a nullable profile JSON string into game platforms, giving null for null input or any
 * exception.
 */
@file:JvmName("UserKt")

package cn.cyratia.mew.core.models

import app.routing.GsonProvider

fun String?.parseProfile(): List<GamePlatform>? =
    try { this?.let { GsonProvider.gson().fromJson(it, GameProfile::class.java)?.platforms } }
    catch (e: Exception) { null }
