/*
 * Holds a width × height grid in one flat byte array, where each cell owns a run of depth
 * consecutive bytes. Single bytes are addressed by 3D positions and whole cells by 2D positions,
 * and both paths go through the bounds-checked indexFromPosition overloads. A cell's first byte
 * sits at its 2D index times depth, and positionFromIndex turns a 2D cell index back into x and y.
 */
package fenrador.map2d.bytes

import fenrador.math.vector.Vector2i
import fenrador.math.vector.Vector3i
import kotlinx.serialization.Serializable

/**
 * Optimized 3d for data array for extremely great maps (to save memory)
 * Store data in sequence: [row of column]
 */
@Serializable
data class ByteArray3D(val data: ByteArray, val width: Int, val height: Int, val depth: Int) {
    val size = width * height * depth

    /**
     * A supplied array must be exactly width*height*depth long, so every in-range position maps to
     * a valid index.
     */
    init {
        if (data.size != size) {
            error("Expected size is $size, but actual is ${data.size}")
        }
    }

    constructor(width: Int, height: Int, depth: Int) : this(ByteArray(width * height * depth), width, height, depth)


    override fun toString(): String {
        return "ByteArray3D(data=${data.contentToString()}, width=$width, height=$height, depth=$depth)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ByteArray3D

        if (width != other.width) return false
        if (height != other.height) return false
        if (depth != other.depth) return false
        if (size != other.size) return false
        if (!data.contentEquals(other.data)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = data.contentHashCode()
        result = 31 * result + width
        result = 31 * result + height
        result = 31 * result + depth
        result = 31 * result + size
        return result
    }


    fun setByte(position: Vector3i, value: Byte) {
        val index = indexFromPosition(position)
        data[index] = value
    }

    fun getByte(position: Vector3i): Byte {
        val index = indexFromPosition(position)
        return data[index]
    }

    fun setColumn(position: Vector2i, value: ByteArray) {
        if (value.size != depth) {
            error("Expected size is $depth, but actual is ${value.size}")
        }

        val index = indexFromPosition(position)
        // With width 4 and depth 2, cell (1,2) has 2D index 9, so its bytes are data[18] and
        // data[19].
        val start = index * depth
        value.copyInto(data, start)
    }

    fun getColumn(position: Vector2i): ByteArray {
        val index = indexFromPosition(position)

        val start = index * depth
        // sliceArray returns a new array, so changing the result does not change data.
        return data.sliceArray(start until start + depth)
    }

    fun indexFromPosition(position: Vector3i): Int {
        if (position.x >= 0 && position.y >= 0 && position.z >= 0 && position.x < width && position.y < height && position.z < depth) {
            // Cells run x first, then y, and z varies fastest; e.g. width 4, depth 2, position
            // (1,2,1) gives (1+4*2)*2+1 = 19.
            return (position.x + width * position.y) * depth + position.z
        }
        error("Position $position is outside box ($width x $height $depth)")
    }

    fun indexFromPosition(position: Vector2i): Int {
        if (position.x >= 0 && position.y >= 0 && position.x < width && position.y < height) {
            return position.x + width * position.y
        }
        error("Position $position is outside box ($width x $height)")
    }

    fun positionFromIndex(index: Int): Vector2i {
        if (index >= 0 && index < width * height) {
            // This inverts the 2D index: with width 4, index 9 gives x 1 and y 2.
            val x = index % width
            val y = index / width
            return Vector2i(x, y)
        }
        error("Index $index is outside array")
    }
}
