/*
 * Four load phases; isLoading is true only for LOADING.
 */
package app.util2

enum class LoadState {
    INITIALIZED,
    LOADING,
    SUCCESS,
    FAILURE;

    fun isLoading() = this == LOADING
}
