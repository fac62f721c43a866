/*
 * Lists the two kinds of slide: showing and hiding.
 */
package fma.app.util.extensions

enum class SlideType {
    SHOW,
    HIDE
}
