/*
 * Big-endian conversions between numbers and byte arrays, where floats pass through the Int
 * versions as their raw IEEE 754 bit pattern.
 */
package fenrador.map2d.bytes

fun Float.toBytes(): ByteArray {
    return this.toBits().toBytes()
}

fun Float.Companion.fromBytes(value: ByteArray): Float {
    return Float.fromBits(Int.fromBytes(value))
}

fun Int.toBytes(): ByteArray {
    return byteArrayOf(
        (this shr 24).toByte(),
        (this shr 16).toByte(),
        (this shr 8).toByte(),
        this.toByte()
    )
}

fun Int.Companion.fromBytes(bytes: ByteArray): Int {
    // Masking each widened byte stops a negative byte from sign-extending into higher bits, and an
    // array shorter than four bytes throws an index error.
    return (bytes[3].toInt() and 0xFF) or
            ((bytes[2].toInt() shl 8) and 0x0000FF00) or
            ((bytes[1].toInt() shl 16) and 0x00FF0000) or
            ((bytes[0].toInt() shl 24) and -0x1000000)
}

fun Long.toBytes(): ByteArray {
    return byteArrayOf(
        (this shr 56).toByte(),
        (this shr 48).toByte(),
        (this shr 40).toByte(),
        (this shr 32).toByte(),
        (this shr 24).toByte(),
        (this shr 16).toByte(),
        (this shr 8).toByte(),
        this.toByte()
    )
}
