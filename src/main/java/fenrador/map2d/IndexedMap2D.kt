/*
 * Stores grid cells by a flat row-major index, so implementors only provide index access and
 * position access converts through indexFromPosition. The companion does the same conversions for
 * a given width, without an instance.
 */
package fenrador.map2d

import fenrador.math.vector.Vector2i

/**
 * Get/Set value by coordinate OR by index.
 */
interface IndexedMap2D<Cell : Any> : MutableMap2D<Cell> {
    override val dimension: Vector2i

    fun setByIndex(index: Int, value: Cell)
    fun getByIndex(index: Int): Cell

    override operator fun get(position: Vector2i): Cell {
        return getByIndex(indexFromPosition(position))
    }

    override operator fun set(position: Vector2i, value: Cell) {
        setByIndex(indexFromPosition(position), value)
    }

    /**
     * Row-major: with width 4, (1, 2) gives 1 + 4 * 2 = 9. x is not checked against the width, so
     * (4, 0) lands on index 4, the same cell as (0, 1).
     */
    fun indexFromPosition(pos: Vector2i): Int {
        return pos.x + dimension.x * pos.y
    }

    /**
     * Inverse of indexFromPosition: index 9 with width 4 gives (1, 2). A width of 0 throws
     * ArithmeticException.
     */
    fun positionFromIndex(index: Int): Vector2i {
        val x = index % dimension.x
        val y = index / dimension.x
        return Vector2i(x, y)
    }

    fun indexFromPosition(x: Int, y: Int): Int {
        return x + dimension.x * y
    }

    companion object {
         fun indexFromPosition(width: Int, pos: Vector2i): Int {
            return pos.x + width * pos.y
        }

         fun positionFromIndex(width: Int, index: Int): Vector2i {
            val x = index % width
            val y = index / width
            return Vector2i(x, y)
        }
    }
}
