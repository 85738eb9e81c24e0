/*
 * Holds a fixed-size two-dimensional grid of shorts as one flat ShortArray with dimension.x *
 * dimension.y entries. It is serializable, and protobuf encodes the array as signed integers.
 * Reads and writes go by flat index. createByXY turns each index into a position through
 * IndexedMap2D.positionFromIndex.
 */
package fenrador.map2d

import fenrador.math.vector.Vector2i
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoIntegerType
import kotlinx.serialization.protobuf.ProtoType

@Serializable
data class ShortMap2D(
	override val dimension: Vector2i,
	@ProtoType(type = ProtoIntegerType.SIGNED)
	val array: ShortArray,
) : IndexedMap2D<Short>, MutableMap2D<Short> {
	init {
		// Rejects an array whose length doesn't fit the grid. For example, a 3x4 dimension needs
		// exactly 12 shorts.
		if (array.size != dimension.x * dimension.y) {
			throw Error("Invalid array size. Need: ${dimension.x * dimension.y}")
		}
	}

	companion object {
		fun create(dimension: Vector2i, builder: (index: Int) -> Short) = ShortMap2D(dimension, ShortArray(dimension.x * dimension.y, builder))
		fun createByXY(dimension: Vector2i, builder: (position: Vector2i) -> Short) = ShortMap2D(dimension, ShortArray(dimension.x * dimension.y) { builder(IndexedMap2D.positionFromIndex(dimension.x, it)) })
	}

	override fun setByIndex(index: Int, value: Short) {
		// Only the array's own bounds check applies, so an index outside 0 until size throws.
		array[index] = value
	}

	override fun getByIndex(index: Int): Short {
		return array[index]
	}

	/**
	 * Overridden because data class equality would compare the ShortArray by reference. This
	 * version compares its elements with contentEquals.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (javaClass != other?.javaClass) return false

		other as ShortMap2D

		if (!array.contentEquals(other.array)) return false
		if (dimension != other.dimension) return false

		return true
	}

	override fun hashCode(): Int {
		// Hashes the array's contents to match equals, so maps that are equal share a hash.
		var result = array.contentHashCode()
		result = 31 * result + dimension.hashCode()
		return result
	}
}
