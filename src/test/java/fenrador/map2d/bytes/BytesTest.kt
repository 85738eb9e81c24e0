/*
 * Tests ByteArray3D, a grid of fixed-depth byte columns stored as (x + width * y) * depth + z. It
 * covers bounds checks on its constructor, bytes, columns and indices. It also checks
 * ByteBasedMap2D, which stores each cell as one column through a Codec, and the big-endian
 * conversions of numbers to bytes and back.
 */
package fenrador.map2d.bytes

import fenrador.math.vector.Vector2i
import fenrador.math.vector.Vector3i
import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

class BytesTest {
    /**
     * Stores each Float as the 4 bytes from toBytes and reads it back with fromBytes.
     */
    private object FloatCodec : Codec<Float> {
        override fun decode(bytes: ByteArray) = Float.fromBytes(bytes)
        override fun encode(custom: Float) = custom.toBytes()
    }

    @Test
    fun byteArray3DKeepsBytesAndColumns() {
        // Width 4, height 2 and depth 3: each of the 8 cells owns 3 bytes, 24 in all.
        val array = ByteArray3D(4, 2, 3)
        array.setByte(Vector3i(1, 1, 2), 9)
        // (1, 1, 2) sits at (1 + 4 * 1) * 3 + 2 = 17.
        assertEquals(9, array.data[(1 + 4 * 1) * 3 + 2])
        assertEquals(9, array.getByte(Vector3i(1, 1, 2)))

        array.setColumn(Vector2i(3, 0), byteArrayOf(1, 2, 3))
        assertEquals(2, array.getByte(Vector3i(3, 0, 1)))
        val column = array.getColumn(Vector2i(3, 0))
        assertContentEquals(byteArrayOf(1, 2, 3), column)
        column[0] = 7
        // Changing the returned column leaves the stored byte at 1, so getColumn hands out a
        // separate array.
        assertEquals(1, array.getByte(Vector3i(3, 0, 0)))

        // With width 4, index 7 is (3, 1) and back.
        assertEquals(Vector2i(3, 1), array.positionFromIndex(7))
        assertEquals(7, array.indexFromPosition(Vector2i(3, 1)))
    }

    @Test
    fun byteArray3DRefusesWhatDoesNotFit() {
        val array = ByteArray3D(4, 2, 3)
        // 23 bytes is one short of 4 * 2 * 3.
        assertFailsWith<IllegalStateException> { ByteArray3D(ByteArray(23), 4, 2, 3) }
        // A column must be exactly depth (3) bytes long.
        assertFailsWith<IllegalStateException> { array.setColumn(Vector2i(0, 0), ByteArray(2)) }
        // z = 3 is one past depth, x = 4 is past width, y = 2 is past height, and indices 8 and -1
        // lie outside 0 to 7.
        assertFailsWith<IllegalStateException> { array.getByte(Vector3i(0, 0, 3)) }
        assertFailsWith<IllegalStateException> { array.getByte(Vector3i(4, 0, 0)) }
        assertFailsWith<IllegalStateException> { array.getColumn(Vector2i(0, 2)) }
        assertFailsWith<IllegalStateException> { array.positionFromIndex(8) }
        assertFailsWith<IllegalStateException> { array.positionFromIndex(-1) }
    }

    @Test
    fun byteBasedMapKeepsCellsThroughCodec() {
        val map = ByteBasedMap2D(ByteArray3D(3, 2, 4), FloatCodec)
        map[Vector2i(2, 1)] = -1.25f
        map[0, 1] = 3.5f
        assertEquals(-1.25f, map[2, 1])
        // toList is expected to list (0, 1) second and (2, 1) last among the six cells.
        assertEquals(listOf(0f, 3.5f, 0f, 0f, 0f, -1.25f), map.toList())

        val narrow = ByteBasedMap2D(ByteArray3D(1, 1, 2), FloatCodec)
        // A 2-byte column cannot take the 4 bytes of a float, so the write fails.
        assertFailsWith<IllegalStateException> { narrow[0, 0] = 1f }
    }

    @Test
    fun numbersTurnIntoBigEndianBytesAndBack() {
        // Most significant byte first; 0xF8 reads back as the signed byte -8.
        assertContentEquals(byteArrayOf(1, 2, 3, 4), 0x01020304.toBytes())
        assertContentEquals(byteArrayOf(1, 2, 3, 4, 5, 6, 7, -8), 0x01020304050607F8L.toBytes())
        // 1f has IEEE 754 bits 0x3F800000, and 0x80 shows as -128 when signed.
        assertContentEquals(byteArrayOf(0x3F, -128, 0, 0), 1f.toBytes())
        for (value in listOf(-1, 0x7F80FF01)) {
            assertEquals(value, Int.fromBytes(value.toBytes()))
        }
        assertEquals(-0.1f, Float.fromBytes((-0.1f).toBytes()))
    }
}
