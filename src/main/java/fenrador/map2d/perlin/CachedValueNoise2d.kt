/*
 * Precomputes, for each octave of a ValueNoise2d, a grid of lattice random values covering a fixed
 * area, so sampling reads the grid instead of hashing four corners per octave. Construction copies
 * the source's octaves and normalizer. Output sums the per-octave smoothstep interpolations
 * weighted by amplitude, then scales the total by that normalizer.
 */
package fenrador.map2d.perlin

import fenrador.map2d.DoubleMap2D
import fenrador.math.axis_aligned.Box2i
import fenrador.math.function.perlin.ValueNoise2d
import fenrador.math.interpolation.hermiteInterpolate
import fenrador.math.vector.Vector2i

class CachedValueNoise2d(val source: ValueNoise2d, val area: Box2i) {
    init {
        // Rejects any other function because sampling here always uses the local smoothstep,
        // whatever function the source holds.
        if (source.interpolateFunction != hermiteInterpolate) {
            throw Error("Support only hermite interpolate")
        }
    }

    val normalizer = source.normalizer

    class CacheInfo(val octave: ValueNoise2d.OctaveCache, val map: DoubleMap2D, val offset: Vector2i)

    private fun createRandomCache(octave: ValueNoise2d.OctaveCache): CacheInfo {
        /**
         * For example, area x from 0 to 10 at frequency 0.5 gives minX 0, maxX 6 and a width of 7
         * points, so x = 10 still finds its corner at index 6.
         */
        val minX = Math.floor(area.min.x * octave.frequencyX).toInt()
        val minY = Math.floor(area.min.y * octave.frequencyY).toInt()
        val maxX = (area.max.x * octave.frequencyX).toInt() + 1
        val maxY = (area.max.y * octave.frequencyY).toInt() + 1


        val map = DoubleMap2D.createByXY(Vector2i(maxX - minX + 1, maxY - minY + 1)) {
            // Uses the same hash and prime that ValueNoise2d reads at lattice point (minX + i,
            // minY + j).
            ValueNoise2d.randomWithFactor(minX + it.x, minY + it.y, octave.primeNumber)
        }
        return CacheInfo(octave, map, Vector2i(minX, minY))
    }

    val octaves = Array(source.octaves.size) {
        createRandomCache(source.octaves[it])
    }

    val output: (Double, Double) -> Double = outer@ { x: Double, y: Double ->
        var total = 0.0

        for (cache in octaves) {
            val octave = cache.octave
            // Sample points must lie inside area; the offset then keeps indices non-negative, so
            // truncation acts like floor.
            total += interpolate2dFlat(x * octave.frequencyX - cache.offset.x, y * octave.frequencyY - cache.offset.y, cache.map) * octave.amplitude
        }

        total * normalizer
    }

    private fun interpolate2dFlat(x: Double, y: Double, cache: DoubleMap2D): Double {
        val integer_X = x.toInt()
        val fractional_X = x - integer_X

        val integer_Y = y.toInt()
        val fractional_Y = y - integer_Y

        val v1 = cache.array[integer_X + cache.width * integer_Y]
        val v2 = cache.array[integer_X + 1 + cache.width * integer_Y]
        val v3 = cache.array[integer_X + cache.width * (integer_Y + 1)]
        val v4 = cache.array[integer_X + 1 + cache.width * (integer_Y + 1)]

        val i1 = interpolateFunction(v1, v2, fractional_X)
        val i2 = interpolateFunction(v3, v4, fractional_X)

        return interpolateFunction(i1, i2, fractional_Y)
    }

    // Hermite (smoothstep) interpolation
    private fun interpolateFunction(a: Double, b: Double, x: Double): Double {
        return a + (b - a) * (3 - 2 * x) * x * x
    }
}
