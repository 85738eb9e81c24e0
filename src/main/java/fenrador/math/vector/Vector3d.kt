/*
 * Immutable 3D double vector with a shared all-ones constant.
 */
package fenrador.math.vector

data class Vector3d(val x: Double, val y: Double, val z: Double) {
    companion object {
        val ONE = Vector3d(1.0, 1.0, 1.0)
    }
}
