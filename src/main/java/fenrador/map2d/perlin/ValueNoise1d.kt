/*
 * Builds 1D fractal value noise: octave i samples its own random1dFunctions entry at frequency
 * 2^i, smooths it with its neighbours, interpolates, and adds it with weight persistence^i,
 * leaving the sum unnormalised.
 */
package fenrador.map2d.perlin

import fenrador.math.function.random1dFunctions
import fenrador.math.interpolation.cosineInterpolate
import fenrador.misc.pow
import kotlin.math.pow
import kotlin.math.roundToInt

class ValueNoise1d(
    val persistence: Double = 0.5,
    val octaves: Int = 8,
    val interpolateFunction: (a: Double, b: Double, x: Double) -> Double = cosineInterpolate,
) {
    val output: (Double) -> Double = { x ->
        var total = 0.0
        repeat(octaves) {
            val frequency = pow(2, it)
            val amplitude = persistence.pow(it)

            total += interpolate1d(x * frequency, random1dFunctions[it % 8]) * amplitude
        }
        total
    }
    /**
     * The centre weighs 1/2 and each neighbour 1/4, so the weights add to 1.
     */
    private fun smoothNoise1d(x: Int, noise1dFunction: (Int) -> Double) =
        noise1dFunction(x) / 2.0 + noise1dFunction(x - 1) / 4.0 + noise1dFunction(x + 1) / 4.0


    private fun interpolate1d(x: Double, noise1dFunction: (Int) -> Double): Double {
        // Floor then round gives the lower lattice point even for negative x: -1.3 gives -2 and
        // fraction 0.7.
        val integer_X = Math.floor(x).roundToInt()
        val fractional_X = x - integer_X

        val v1 = smoothNoise1d(integer_X, noise1dFunction)
        val v2 = smoothNoise1d(integer_X + 1, noise1dFunction)

        return interpolateFunction(v1, v2, fractional_X)
    }
}
