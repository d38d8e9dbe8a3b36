/*
 * Empty function used as CircleIconButton's default click callback.
 */
package app.obsarix

val NoOpAction = fun() {}
