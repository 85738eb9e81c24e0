/*
 * A read-only rectangular grid of cells addressed by Vector2i, exposed as a Collection.
 * Implementers supply only dimension and get(position), and every other member is built on those
 * two. Traversal runs column by column, with x in the outer loop and y in the inner one, so toList
 * and iterator yield cells in that order. iterator and containsAll build a fresh list on each
 * call.
 */
package fenrador.map2d

import fenrador.math.vector.Vector2i

interface Map2D<out Cell> : Collection<Cell> {
    val dimension: Vector2i

    operator fun get(position: Vector2i): Cell

    val width
        get() = dimension.x
    val height
        get() = dimension.y

    fun isOutside(position: Vector2i): Boolean {
        return !(position.greaterOrEq(Vector2i.ZERO) && position.less(dimension))
    }

    fun isInside(position: Vector2i): Boolean {
        return position.greaterOrEq(Vector2i.ZERO) && position.less(dimension)
    }

    fun isBorder(position: Vector2i): Boolean {
        return isBorder(position.x, position.y)
    }

    /**
     * True only for cells on the outermost rows or columns that lie inside the grid. On a 4x3 map,
     * (3,1) is true through x == width - 1, (1,1) is false, and (-1,0) is false because x is below
     * zero.
     */
    fun isBorder(x: Int, y: Int): Boolean {
        if ((x == 0 || x == width - 1) && (y >= 0 && y <= height - 1)) {
            return true
        }

        if ((y == 0 || y == height - 1) && (x >= 0 && x <= width - 1)) {
            return true
        }
        return false
    }

    operator fun get(x: Int, y: Int): Cell {
        return this[Vector2i(x, y)]
    }

    /**
     * Checks the bounds first, so get is never called with a position outside the grid.
     */
    fun getOrNull(position: Vector2i): Cell? {
        return if (isOutside(position)) null else this[position]
    }

    fun iterate(op: (x: Int, y: Int, value: Cell) -> Unit) {
        for (x in 0 until dimension.x) {
            for (y in 0 until dimension.y) {
                val value = get(x, y)
                op(x, y, value)
            }
        }
    }

    /**
     * Stops at the first cell where op returns true. toList passes an op that always returns false
     * so that every cell is visited.
     */
    private fun first(op: (value: Cell) -> Boolean): Boolean {
        for (x in 0 until dimension.x) {
            for (y in 0 until dimension.y) {
                if (op(this[x, y])) return true
            }
        }
        return false
    }

    private fun last(op: (value: Cell) -> Boolean): Boolean {
        for (x in dimension.x - 1 downTo 0) {
            for (y in dimension.y - 1 downTo 0) {
                if (op(this[x, y])) return true
            }
        }
        return false
    }

    /**
     * Zero when either dimension is zero, which isEmpty relies on.
     */
    override val size: Int
        get() = dimension.x * dimension.y

    /**
     * A linear scan comparing each cell with ==.
     */
    override fun contains(element: @UnsafeVariance Cell): Boolean {
        return first { it == element }
    }

    override fun containsAll(elements: Collection<@UnsafeVariance Cell>): Boolean {
        return toList().containsAll(elements)
    }

    override fun isEmpty(): Boolean {
        return size == 0
    }

    override fun iterator(): Iterator<Cell> {
        return toList().iterator()
    }

    fun toList(): List<Cell> {
        return mutableListOf<Cell>().apply {
            this@Map2D.first {
                add(it)
                false
            }
        }
    }
}
