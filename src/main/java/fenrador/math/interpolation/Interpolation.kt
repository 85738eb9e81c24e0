package fenrador.math.interpolation

import kotlin.math.PI
import kotlin.math.cos

// Values, not functions: callers compare them by identity.
val hermiteInterpolate: (a: Double, b: Double, x: Double) -> Double = { a, b, x ->
    a + (b - a) * (3 - 2 * x) * x * x
}

val cosineInterpolate: (a: Double, b: Double, x: Double) -> Double = { a, b, x ->
    val f = (1 - cos(x * PI)) / 2
    a * (1 - f) + b * f
}
