/*
 * Applies a 100 millisecond crossfade to any image request builder it receives.
 */
package app.profile

import coil.request.ImageRequest

object AvatarRequestConfig: (ImageRequest.Builder)->Unit {
    override fun invoke(it: ImageRequest.Builder) {
        it.crossfade(100)
    }
}
