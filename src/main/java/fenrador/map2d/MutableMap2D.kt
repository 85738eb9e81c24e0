/*
 * A writable grid. Implementers provide set(position, value), and the other setters route through
 * it.
 */
package fenrador.map2d

import fenrador.math.axis_aligned.Box2i
import fenrador.math.vector.Vector2i

interface MutableMap2D<Cell> : Map2D<Cell> {
    operator fun set(position: Vector2i, value: Cell)

    operator fun set(x: Int, y: Int, value: Cell) {
        set(Vector2i(x, y), value)
    }

    /**
     * Copies a region so that otherArea.min lands at position. Sources that give null and targets
     * outside this map are skipped. With position (5,5) and min (2,3), source (3,4) goes to (6,6).
     */
    fun set(position: Vector2i, other: Map2D<Cell>, otherArea: Box2i) {
        for (sourcePos in otherArea) {
            val value = other.getOrNull(sourcePos) ?: continue
            val targetPos = position + sourcePos - otherArea.min

            if (isInside(targetPos)) {
                set(targetPos, value)
            }
        }
    }
}
