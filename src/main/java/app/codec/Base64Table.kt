package app.codec

/**
 * The standard Base64 alphabet (RFC 4648) for CodecUtils: encodeTable maps a 6-bit value to its
 * character, and decodeTable maps a byte to its 6-bit value, -2 for the "=" padding and -1 for any
 * other byte, which the decoder skips.
 */
object Base64Table {
    @JvmField
    val encodeTable: ByteArray =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toByteArray(Charsets.US_ASCII)

    @JvmField
    val decodeTable: IntArray = IntArray(256) { -1 }.also { table ->
        for (i in encodeTable.indices) {
            table[encodeTable[i].toInt()] = i
        }
        table['='.code] = -2
    }
}
