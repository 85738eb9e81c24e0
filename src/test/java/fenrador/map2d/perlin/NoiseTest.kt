package fenrador.map2d.perlin

import fenrador.math.axis_aligned.Box2i
import fenrador.math.function.perlin.ValueNoise2d
import fenrador.math.interpolation.hermiteInterpolate
import fenrador.math.vector.Vector2i
import fenrador.math.vector.Vector3d
import kotlin.math.abs
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNotEquals
import kotlin.test.assertTrue

class NoiseTest {
    private val points = (0 until 200).map { it * 0.37 }

    @Test
    fun valueNoise1dVariesAndRepeats() {
        val values = points.map(ValueNoise1d().output)
        assertEquals(values, points.map(ValueNoise1d().output))
        assertTrue(values.all { abs(it) <= 2.0 })
        assertTrue(values.toSet().size > 150)
    }

    @Test
    fun valueNoise2dVariesRepeatsAndStaysNormalised() {
        val noise = ValueNoise2d(scale = Vector3d(0.3, 0.2, 5.0))
        val values = points.map { noise.output(it, it * 0.7) }
        assertEquals(values, points.map { ValueNoise2d(scale = Vector3d(0.3, 0.2, 5.0)).output(it, it * 0.7) })
        assertTrue(values.all { abs(it) <= 2.0 * 5.0 })
        assertTrue(values.toSet().size > 150)
        val hermite = ValueNoise2d(scale = Vector3d(0.3, 0.2, 5.0), interpolateFunction = hermiteInterpolate)
        assertNotEquals(values, points.map { hermite.output(it, it * 0.7) })
        assertFailsWith<Error> { ValueNoise2d(octaveAmount = 0) }
    }

    @Test
    fun cachedNoiseGivesItsHermiteSourceValues() {
        val source = ValueNoise2d(octaveAmount = 5, scale = Vector3d(0.7, 0.45, 1.0), interpolateFunction = hermiteInterpolate)
        val cached = CachedValueNoise2d(source, Box2i(Vector2i(3, 2), Vector2i(40, 30)))
        for (x in 0 until 37) {
            for (y in 0 until 28) {
                val px = 3 + x + y * 0.031
                val py = 2 + y + x * 0.027
                assertEquals(source.output(px, py), cached.output(px, py))
            }
        }
        assertEquals(source.output(40.0, 30.0), cached.output(40.0, 30.0))
        assertFailsWith<Error> { CachedValueNoise2d(ValueNoise2d(), Box2i(Vector2i.ZERO, Vector2i(4, 4))) }
    }
}
