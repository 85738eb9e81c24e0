package fenrador.math.axis_aligned

import fenrador.math.vector.Vector2i

/**
 * Every integer position from min to max, both included, row by row.
 */
data class Box2i(val min: Vector2i, val max: Vector2i) : Iterable<Vector2i> {
    override fun iterator(): Iterator<Vector2i> {
        return (min.y..max.y).flatMap { y -> (min.x..max.x).map { x -> Vector2i(x, y) } }.iterator()
    }
}
