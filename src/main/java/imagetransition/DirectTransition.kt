/*
 * Applies a loaded image to its target with no animation, calling onSuccess or onError with the
 * result's drawable. DirectFactory makes one per request, and CrossfadeFactory falls back to it
 * too.
 */
package imagetransition

import coil.request.ErrorResult
import coil.request.ImageResult
import coil.request.SuccessResult
import coil.transition.Transition
import coil.transition.TransitionTarget

/** An [Transition] implementation that just sets the request's target with the new drawable. */
class DirectTransition internal constructor(
        private val target: TransitionTarget,
        private val result: ImageResult
) : Transition {

    override fun transition() {
        when (result) {
            is SuccessResult -> target.onSuccess(result.drawable)
            is ErrorResult -> target.onError(result.drawable)
        }
    }

    class DirectFactory : Transition.Factory {
        override fun create(target: TransitionTarget, result: ImageResult) = DirectTransition(target, result)

        /**
         * All DirectFactory instances are equal and share one class-based hash.
         */
        override fun equals(other: Any?) = other is DirectFactory
        override fun hashCode() = DirectFactory::class.java.hashCode()
    }
}
