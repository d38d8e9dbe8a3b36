/*
 * Animates one typing dot. After a delay staggered by its index, it drives the given Animatable
 * toward 1 and back forever in 600 ms linear legs.
 */
package app.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import kotlinx.coroutines.delay

internal class TypingDotAnimation(
    private val index: Int,
    private val animatable: Animatable<Float, AnimationVector1D>
) {
    suspend fun animate() {
        // Each dot starts a little later than the one before it.
        delay(index * 200L)
        // For index 2 the start waits 400 ms; Reverse runs each 600 ms tween forward and then
        // backward, so one full cycle takes 1200 ms.
        val spec = infiniteRepeatable(tween<Float>(600, easing = LinearEasing), RepeatMode.Reverse)
        // With an infinite spec, animateTo never completes and suspends until the calling
        // coroutine is cancelled.
        animatable.animateTo(1f, spec)
    }
}
