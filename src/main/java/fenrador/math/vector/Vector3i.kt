/*
 * Immutable 3D integer vector with value equality from the data class.
 */
package fenrador.math.vector

data class Vector3i(val x: Int, val y: Int, val z: Int)
