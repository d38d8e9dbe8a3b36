/*
 * Provides Coil transitions that crossfade from the target's current drawable to a loaded image.
 * CrossfadeFactory picks one per result: errors and memory-cache hits get a DirectTransition,
 * other successes get a CrossfadeTransition. That transition builds a CrossfadeDrawable and hands
 * it to the target's success or error callback. Both classes reject a non-positive duration when
 * constructed.
 */
package imagetransition

import coil.request.ErrorResult
import coil.request.ImageResult
import coil.request.SuccessResult
import coil.transition.Transition
import coil.transition.TransitionTarget
import coil.decode.DataSource
import coil.drawable.CrossfadeDrawable

/** Crossfades from the target's current drawable to the result's drawable. */
class CrossfadeTransition(
        private val target: TransitionTarget,
        private val result: ImageResult,
        private val durationMillis: Int,
        private val preferExactIntrinsicSize: Boolean
) : Transition {

    init {
        require(durationMillis > 0) { "durationMillis must be > 0." }
    }

    override fun transition() {
        // The start drawable fades out unless the result is a success with a cached placeholder;
        // such a success gives fadeStart false.
        val drawable = CrossfadeDrawable(
                start = target.drawable,
                end = result.drawable,
                scale = result.request.scale,
                durationMillis = durationMillis,
                fadeStart = result !is SuccessResult || !result.isPlaceholderCached,
                preferExactIntrinsicSize = preferExactIntrinsicSize
        )

        // Results that are neither success nor error leave the target unchanged.
        when (result) {
            is SuccessResult -> target.onSuccess(drawable)
            is ErrorResult -> target.onError(drawable)
        }
    }

    class CrossfadeFactory @JvmOverloads constructor(
            private val durationMillis: Int = 100
    ) : Transition.Factory {

        init { require(durationMillis > 0) { "durationMillis must be > 0." } }

        /**
         * Passed as preferExactIntrinsicSize, so crossfades from this factory never prefer exact
         * intrinsic size.
         */
        private val fadeStart = false

        override fun create(target: TransitionTarget, result: ImageResult): Transition {
            if (result !is SuccessResult) return DirectTransition(target, result)
            // Successes served from the memory cache are not crossfaded.
            return when (result.dataSource) {
                DataSource.MEMORY_CACHE -> DirectTransition(target, result)
                else -> CrossfadeTransition(
                        target = target,
                        result = result,
                        durationMillis = durationMillis,
                        preferExactIntrinsicSize = fadeStart
                )
            }
        }

        override fun equals(other: Any?) = other is CrossfadeFactory &&
                durationMillis == other.durationMillis && fadeStart == other.fadeStart

        /**
         * With the default duration this is 31 * 100 + false.hashCode(), built from the same two
         * fields equals compares.
         */
        override fun hashCode() = 31 * durationMillis + fadeStart.hashCode()
    }
}
