/*
 * Lists the four directions a slide can move in.
 */
package fma.app.util.extensions

enum class SlideDirection {
    UP,
    DOWN,
    LEFT,
    RIGHT
}
