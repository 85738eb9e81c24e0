/*
 * Keeps a two-dimensional grid of doubles in one flat array that is read and written by flat
 * index. Two maps are equal when both their cell contents and their dimensions match. The
 * companion builds maps with zeroed cells, from each flat index, or from each cell's position.
 */
package fenrador.map2d

import fenrador.math.vector.Vector2i
import kotlinx.serialization.Serializable

@Serializable
data class DoubleMap2D(override val dimension: Vector2i, val array: DoubleArray) : IndexedMap2D<Double>, MutableMap2D<Double> {
    init {
        // Construction throws unless the array holds exactly x * y cells.
        if (array.size != dimension.x * dimension.y) {
            throw Error("Invalid array size. Need: ${dimension.x * dimension.y}")
        }
    }

    override fun setByIndex(index: Int, value: Double) {
        array[index] = value
    }

    override fun getByIndex(index: Int) = array[index]

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DoubleMap2D

        // Compares contents, because generated data-class equality compares arrays by reference.
        if (!array.contentEquals(other.array)) return false
        if (dimension != other.dimension) return false

        return true
    }

    override fun hashCode(): Int {
        var result = array.contentHashCode()
        result = 31 * result + dimension.hashCode()
        return result
    }

    companion object {
        fun create(dimension: Vector2i): DoubleMap2D = DoubleMap2D(dimension, DoubleArray(dimension.x * dimension.y))

        fun create(dimension: Vector2i, builder: (Int) -> Double): DoubleMap2D = DoubleMap2D(
            dimension, DoubleArray(dimension.x * dimension.y) {
                builder(it)
            }
        )

        // Fills the array row by row, passing each cell's position to the builder.
        fun createByXY(dimension: Vector2i, builder: (Vector2i) -> Double): DoubleMap2D {
            // x starts at -1 so the first increment gives (0, 0). With width 3, the fourth cell
            // wraps to (0, 1).
            var x = -1
            var y = 0
            val array = DoubleArray(dimension.x * dimension.y) {
                x++
                if (x == dimension.x) {
                    x = 0
                    y++
                }
                builder(Vector2i(x, y))
            }
            return DoubleMap2D(dimension, array)
        }
    }
}
