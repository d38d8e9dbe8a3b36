/*
 * Four swipe directions, passed to the dismiss listener with the view.
 */
package app.ui.common

enum class SwipeDirection {
    LEFT, RIGHT, TOP, BOTTOM
}
