/*
 * Lists the primes from 2 to 2000 by trial division, then turns one deterministic integer noise
 * into eight 1D and eight 2D functions, each seeded by its own prime taken from the top of that
 * list.
 */
package fenrador.math.function

val primeNumberList: List<Int> = (2..2000).filter { n -> (2 until n).takeWhile { it * it <= n }.none { n % it == 0 } }

// Deterministic integer noise in [-1, 1]; the prime makes each function differ from the others.
private fun integerNoise(value: Int, prime: Int): Double {
    val n = (value shl 13) xor value
    return 1.0 - ((n * (n * n * prime + 789221) + 1376312589) and 0x7fffffff) / 1073741824.0
}

val random1dFunctions: List<(Int) -> Double> = List(8) { index ->
    { x: Int -> integerNoise(x, primeNumberList[primeNumberList.size - 1 - index]) }
}

/**
 * Indices size-9 down to size-16 keep these eight primes apart from the eight used by the 1D
 * functions.
 */
val random2dFunctions: List<(x: Int, y: Int) -> Double> = List(8) { index ->
    { x: Int, y: Int -> integerNoise(x + y * 57, primeNumberList[primeNumberList.size - 9 - index]) }
}
