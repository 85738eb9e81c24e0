/*
 * Checks that 1D and 2D value noise repeat across instances, stay within bounds and vary widely.
 * It also checks that hermite interpolation changes the 2D output and that single-octave noise is
 * continuous across negative grid lines. Finally, it checks that CachedValueNoise2d reproduces its
 * source inside its area and accepts only a hermite source.
 */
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
    /**
     * 200 points spaced 0.37 apart, from 0 up to 73.63, so most fall between grid lines.
     */
    private val points = (0 until 200).map { it * 0.37 }

    @Test
    fun valueNoise1dVariesAndRepeats() {
        // Two separate instances must yield the same sequence.
        val values = points.map(ValueNoise1d().output)
        assertEquals(values, points.map(ValueNoise1d().output))
        assertTrue(values.all { abs(it) <= 2.0 })
        // More than 150 distinct values among 200 rules out noise that is flat or repeats in short
        // cycles.
        assertTrue(values.toSet().size > 150)
    }

    @Test
    fun valueNoise2dVariesRepeatsAndStaysNormalised() {
        val noise = ValueNoise2d(scale = Vector3d(0.3, 0.2, 5.0))
        val values = points.map { noise.output(it, it * 0.7) }
        assertEquals(values, points.map { ValueNoise2d(scale = Vector3d(0.3, 0.2, 5.0)).output(it, it * 0.7) })
        // The bound grows with the scale's z of 5.0.
        assertTrue(values.all { abs(it) <= 2.0 * 5.0 })
        assertTrue(values.toSet().size > 150)
        val hermite = ValueNoise2d(scale = Vector3d(0.3, 0.2, 5.0), interpolateFunction = hermiteInterpolate)
        assertNotEquals(values, points.map { hermite.output(it, it * 0.7) })
        // Zero octaves is refused.
        assertFailsWith<Error> { ValueNoise2d(octaveAmount = 0) }
        val single = ValueNoise2d(octaveAmount = 1)
        // Values just either side of each negative integer x, and then y, differ by under 1e-6, so
        // floor-based grid lookup has no jump below zero.
        assertTrue((1..5).all { abs(single.output(-it - 1e-9, -it - 0.5) - single.output(-it + 1e-9, -it - 0.5)) < 1e-6 })
        assertTrue((1..5).all { abs(single.output(-it - 0.5, -it - 1e-9) - single.output(-it - 0.5, -it + 1e-9)) < 1e-6 })
    }

    @Test
    fun cachedNoiseGivesItsHermiteSourceValues() {
        val source = ValueNoise2d(octaveAmount = 5, scale = Vector3d(0.7, 0.45, 1.0), interpolateFunction = hermiteInterpolate)
        // One area in positive and one in fully negative coordinates.
        for (area in listOf(Box2i(Vector2i(3, 2), Vector2i(40, 30)), Box2i(Vector2i(-37, -28), Vector2i(-1, -1)))) {
            val cached = CachedValueNoise2d(source, area)
            for (x in 0 until area.max.x - area.min.x) {
                for (y in 0 until area.max.y - area.min.y) {
                    // The small cross terms move points off the grid while keeping them below the
                    // area's max.
                    val px = area.min.x + x + y * 0.031
                    val py = area.min.y + y + x * 0.027
                    assertEquals(source.output(px, py), cached.output(px, py), 1e-12)
                }
            }
            // The max corner itself must also match the source.
            assertEquals(source.output(area.max.x.toDouble(), area.max.y.toDouble()), cached.output(area.max.x.toDouble(), area.max.y.toDouble()), 1e-12)
        }
        // A source built with the default interpolation is refused.
        assertFailsWith<Error> { CachedValueNoise2d(ValueNoise2d(), Box2i(Vector2i.ZERO, Vector2i(4, 4))) }
    }
}
