/*
 * Checks that both map types and ByteArray3D survive a ProtoBuf round trip unchanged, and pins the
 * exact wire bytes of a one-cell short map.
 */
package fenrador.map2d

import fenrador.map2d.bytes.ByteArray3D
import fenrador.math.vector.Vector2i
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.decodeFromByteArray
import kotlinx.serialization.encodeToByteArray
import kotlinx.serialization.protobuf.ProtoBuf
import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals

@OptIn(ExperimentalSerializationApi::class)
class SerializationTest {
    @Test
    fun mapsAreSavedAndLoadedBackEqual() {
        // Values 0, -1.5, -3.0 and so on, so negative and fractional doubles are covered.
        val doubles = DoubleMap2D.create(Vector2i(3, 2)) { it * -1.5 }
        assertEquals(doubles, ProtoBuf.decodeFromByteArray<DoubleMap2D>(ProtoBuf.encodeToByteArray(doubles)))
        // Values -1500, -500, 500 and 1500 cover both signs.
        val shorts = ShortMap2D.create(Vector2i(2, 2)) { (it * 1000 - 1500).toShort() }
        assertEquals(shorts, ProtoBuf.decodeFromByteArray<ShortMap2D>(ProtoBuf.encodeToByteArray(shorts)))
        // The 12 bytes match the 2 * 3 * 2 dimensions, with values from -6 to 5.
        val bytes = ByteArray3D(ByteArray(12) { (it - 6).toByte() }, 2, 3, 2)
        assertEquals(bytes, ProtoBuf.decodeFromByteArray<ByteArray3D>(ProtoBuf.encodeToByteArray(bytes)))
    }

    @Test
    fun shortsAreWrittenAsZigZagVarints() {
        // 0x0A opens field 1 as a 4-byte nested message holding x and y; 0x10 then writes one
        // element of field 2 as a plain varint.
        val encoded = ProtoBuf.encodeToByteArray(ShortMap2D(Vector2i(1, 1), shortArrayOf(-1)))
        // field 1: dimension (x = 1, y = 1); field 2: -1 as zig-zag 1
        assertContentEquals(byteArrayOf(0x0A, 4, 0x08, 1, 0x10, 1, 0x10, 1), encoded)
    }
}
