/*
 * Returns the straight-line distance between two float points, for example 5.0 from (0,0) to
 * (3,4).
 */
package fma.app.util.extensions

import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

fun Pair<Float, Float>.findDistance(pair: Pair<Float,Float>): Double {
    val xDist = abs(pair.first - this.first)
    val yDist = abs(pair.second - this.second)
    return sqrt(xDist.toDouble().pow(2) + yDist.toDouble().pow(2))
}
