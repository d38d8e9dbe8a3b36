/*
 * Loads one page from the previous result's entity, null at first.
 */
package app.routing

interface PageFetcher<E, R> {
  suspend fun fetch(entity: E?): LoadResult<E, R>
}
