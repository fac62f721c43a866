package fma.app.customview.carouselview.enums

/**
 * Where the carousel rests its items: START keeps the first item at the left edge, CENTER pads both
 * ends so the first and last items can sit in the middle.
 */
enum class OffsetType {
    START,
    CENTER,
}
