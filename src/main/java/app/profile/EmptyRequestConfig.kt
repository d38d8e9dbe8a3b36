/*
 * Image request configuration that leaves any builder it receives unchanged, doing nothing at all.
 */
package app.profile

import coil.request.ImageRequest

object EmptyRequestConfig: (ImageRequest.Builder)->Unit {
    override fun invoke(builder: ImageRequest.Builder) {
    }
}
