/*
 * Integer power by repeated multiplication; exponent zero or negative gives 1, and overflow wraps
 * silently.
 */
package fenrador.misc

fun pow(base: Int, exponent: Int): Int {
    var result = 1
    repeat(exponent) {
        result *= base
    }
    return result
}
