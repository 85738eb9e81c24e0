/*
 * Defines 2D fractal value noise whose octaves are precomputed at construction. Octave i stores
 * frequency 2^i scaled per axis, amplitude persistence^i and a prime that seeds a lattice hash.
 * Output sums the interpolated lattice values of every octave times its amplitude and multiplies
 * by a normalizer built from the amplitude sum. The hash lives in the companion object, where
 * CachedValueNoise2d also reads it.
 */
package fenrador.math.function.perlin

import fenrador.math.function.primeNumberList
import fenrador.math.function.random2dFunctions
import fenrador.math.interpolation.cosineInterpolate
import fenrador.math.vector.Vector3d
import fenrador.misc.pow
import kotlin.math.pow

class ValueNoise2d(
        val persistence: Double = 0.5,
        val octaveAmount: Int = 8,
        val scale: Vector3d = Vector3d.ONE,
        val interpolateFunction: (a: Double, b: Double, x: Double) -> Double = cosineInterpolate,
        val smoothed: Boolean = true
) {
    class OctaveCache(val frequencyX: Double, val frequencyY: Double, val amplitude: Double, val primeNumber: Int, val randomFunction: (x: Int, y: Int) -> Double)

    companion object {
        /**
         * Int arithmetic wraps on overflow; masking to 31 bits and dividing by 2^30 maps the hash
         * into (-1, 1].
         */
        val randomWithFactor: (x: Int, y: Int, primeNumber: Int) -> Double = { x, y, primeNumber ->
            val it = x + y * primeNumber
            val n = (it shl 13) xor it
            1.0 - ((n * (n * n * 15731 + 789221) + 1376312589) and 0x7fffffff) / 1073741824.0
        }
    }

    init {
        // Runs before the octaves are built, so the array is never empty and the sum includes the
        // first octave's weight of 1.
        if (octaveAmount < 1) {
            throw Error("Octave amount must be positive (now: ${octaveAmount})")
        }
    }

    val normalizer: Double
    val octaves: Array<OctaveCache>

    val output: (Double, Double) -> Double = outer@{ x: Double, y: Double ->
        var total = 0.0

        for (octave in octaves) {
            total += interpolate2dFlat(x * octave.frequencyX, y * octave.frequencyY, octave.primeNumber) * octave.amplitude
        }

        total * normalizer
    }


    private fun interpolate2dFlat(x: Double, y: Double, randomFactor: Int): Double {
        // Floor, not truncation, keeps negative coordinates on the lower lattice corner.
        val integer_X = Math.floor(x).toInt()
        val fractional_X = x - integer_X

        val integer_Y = Math.floor(y).toInt()
        val fractional_Y = y - integer_Y

        val v1 = randomWithFactor(integer_X, integer_Y, randomFactor)
        val v2 = randomWithFactor(integer_X + 1, integer_Y, randomFactor)
        val v3 = randomWithFactor(integer_X, integer_Y + 1, randomFactor)
        val v4 = randomWithFactor(integer_X + 1, integer_Y + 1, randomFactor)

        val i1 = interpolateFunction(v1, v2, fractional_X)
        val i2 = interpolateFunction(v3, v4, fractional_X)

        return interpolateFunction(i1, i2, fractional_Y)
    }

    init {
        octaves = Array(octaveAmount) {
            val frequency = pow(2, it)
            val amplitude = persistence.pow(it)
            // Primes are taken from index 128 onward, wrapping around the list.
            val primeNumber = primeNumberList[(it + 128) % primeNumberList.size]
            OctaveCache(
                    frequencyX = frequency * scale.x,
                    frequencyY = frequency * scale.y,
                    amplitude = amplitude,
                    primeNumber = primeNumber,
                    randomFunction = random2dFunctions[it % random2dFunctions.size],
            )
        }
        var sum = 0.0
        octaves.forEach {
            sum += it.amplitude
        }
        // For example, persistence 0.5 with 2 octaves gives a sum of 1.5, so smoothed noise gets a
        // normalizer of 2/1.5, about 1.33, times scale.z.
        normalizer = 1.0 * (if (smoothed) 2.0 else 1.0) / sum * scale.z

    }

}
