/*
 * Builds a 12 by 6 short map from cached value noise and prints it row by row. It then round-trips
 * the map through ProtoBuf and reports the byte count and whether the result is equal. Last, it
 * fills a byte-backed float map through a codec and prints it.
 */
import fenrador.map2d.ShortMap2D
import fenrador.map2d.bytes.ByteArray3D
import fenrador.map2d.bytes.ByteBasedMap2D
import fenrador.map2d.bytes.Codec
import fenrador.map2d.bytes.fromBytes
import fenrador.map2d.bytes.toBytes
import fenrador.map2d.perlin.CachedValueNoise2d
import fenrador.math.axis_aligned.Box2i
import fenrador.math.function.perlin.ValueNoise2d
import fenrador.math.interpolation.hermiteInterpolate
import fenrador.math.vector.Vector2i
import fenrador.math.vector.Vector3d
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.decodeFromByteArray
import kotlinx.serialization.encodeToByteArray
import kotlinx.serialization.protobuf.ProtoBuf

object FloatCodec : Codec<Float> {
    override fun decode(bytes: ByteArray) = Float.fromBytes(bytes)
    override fun encode(custom: Float) = custom.toBytes()
}

@OptIn(ExperimentalSerializationApi::class)
fun main() {
    val dimension = Vector2i(12, 6)
    val source = ValueNoise2d(octaveAmount = 4, scale = Vector3d(0.2, 0.2, 100.0), interpolateFunction = hermiteInterpolate)
    // The cache box runs from (0, 0) to (11, 5), so it covers exactly the integer positions the
    // map asks for.
    val noise = CachedValueNoise2d(source, Box2i(Vector2i.ZERO, dimension - Vector2i(1, 1)))
    // createByXY hands each position to the lambda; the noise value is truncated toward zero to
    // Int and then narrowed to Short.
    val map = ShortMap2D.createByXY(dimension) { noise.output(it.x.toDouble(), it.y.toDouble()).toInt().toShort() }
    for (y in 0 until map.height) {
        println((0 until map.width).joinToString(" ") { x -> "%4d".format(map[x, y]) })
    }

    val bytes = ProtoBuf.encodeToByteArray(map)
    val loaded = ProtoBuf.decodeFromByteArray<ShortMap2D>(bytes)
    println("saved ${bytes.size} bytes, loaded back equal: ${loaded == map}")

    // 3 by 2 cells, each a column of 4 bytes, which is just enough for the 4 bytes FloatCodec
    // writes per float.
    val floats = ByteBasedMap2D(ByteArray3D(3, 2, 4), FloatCodec)
    // Each cell gets x * 1.5 - y; for example, (2, 1) holds 2.0.
    floats.iterate { x, y, _ -> floats[x, y] = x * 1.5f - y }
    println("floats: ${floats.toList()}")
}
