/*
 * Serializable integer 2D vector with component-wise addition and subtraction; greaterOrEq and
 * less hold only when both components pass, so (2, 0) is neither less than nor greaterOrEq (1, 1).
 */
package fenrador.math.vector

import kotlinx.serialization.Serializable

@Serializable
data class Vector2i(val x: Int, val y: Int) {
    fun greaterOrEq(other: Vector2i) = x >= other.x && y >= other.y

    fun less(other: Vector2i) = x < other.x && y < other.y

    operator fun plus(other: Vector2i) = Vector2i(x + other.x, y + other.y)

    operator fun minus(other: Vector2i) = Vector2i(x - other.x, y - other.y)

    companion object {
        val ZERO = Vector2i(0, 0)
    }
}
