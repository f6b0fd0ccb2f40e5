@file:JvmName("a_2")

package okio

// Standard base64 alphabet.
private val a: ByteArray = h_2.y.d("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").m()
// URL and filename safe base64 alphabet.
private val b: ByteArray = h_2.y.d("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_").m()

/**
 * Accepts both the standard and URL-safe alphabets, even mixed in one string. Returns null on any
 * invalid character.
 */
internal fun String.a(): ByteArray? {
    // Ignore trailing '=' padding and whitespace from the input.
    var limit = length
    while (limit > 0) {
        val c = this[limit - 1].code.toChar()
        if (c != '=' && c != '\n' && c != '\r' && c != ' ' && c != '\t') {
            break
        }
        limit--
    }

    // If the input includes whitespace, this output array will be longer than necessary.
    val out = ByteArray((limit * 6L / 8L).toInt())
    var outCount = 0
    var inCount = 0
    var word = 0
    for (pos in 0 until limit) {
        val c = this[pos].code.toChar()
        val bits: Int
        bits = if (c in 'A'..'Z') {
            c - 'A'
        } else if (c in 'a'..'z') {
            c - 'a' + 26
        } else if (c in '0'..'9') {
            c - '0' + 52
        } else if (c == '+' || c == '-') {
            62
        } else if (c == '/' || c == '_') {
            63
        } else if (c == '\n' || c == '\r' || c == ' ' || c == '\t') {
            // Whitespace is allowed anywhere and does not count toward inCount.
            continue
        } else {
            // An '=' that is not trailing ends up here, because only trailing padding was trimmed.
            return null // Encountered a non-Base64 byte.
        }

        // Append this char's 6 bits to the word.
        word = word shl 6 or bits
        inCount++

        // For every 4 chars of input, we accumulate 24 bits of output. Emit 3 bytes.
        if (inCount % 4 == 0) {
            // toByte keeps the low 8 bits, so older bits still held in word do no harm.
            out[outCount++] = (word shr 16).toByte()
            out[outCount++] = (word shr 8).toByte()
            out[outCount++] = word.toByte()
        }
    }
    val lastWordChars = inCount % 4
    if (lastWordChars == 1) {
        // We read 1 char followed by "===". But 6 bits is a truncated byte! Fail.
        return null
    } else if (lastWordChars == 2) {
        // We read 2 chars followed by "==". Emit 1 byte with 8 of those 12 bits.
        word = word shl 12
        out[outCount++] = (word shr 16).toByte()
    } else if (lastWordChars == 3) {
        // We read 3 chars, followed by "=". Emit 2 bytes for 16 of those 18 bits.
        word = word shl 6
        out[outCount++] = (word shr 16).toByte()
        out[outCount++] = (word shr 8).toByte()
    }

    // If we sized our out array perfectly, we're done.
    if (outCount == out.size) return out

    // Copy the decoded bytes to a new, right-sized array.
    return out.copyOf(outCount)
}

/**
 * Output is always padded to a multiple of 4 characters. Pass b as the map for URL-safe output.
 */
internal fun ByteArray.b(
    map: ByteArray = a
): String {
    // Four characters per started group of 3 bytes. For example, 5 bytes give (5 + 2) / 3 * 4 = 8.
    val encoded = ByteArray((size + 2) / 3 * 4)
    // Counts only the bytes in whole 3-byte groups, so 5 bytes give 3.
    val nBlocks = size / 3 * 3
    var end = 0
    var out = 0
    while (end < nBlocks) {
        // Take 3 8-bit bytes and chop them into 4 6-bit symbols.
        val b0 = this[end++]
        val b1 = this[end++]
        val b2 = this[end++]
        // Infix operators apply left to right, so masking with 0xff happens before the shift and
        // strips sign extension.
        encoded[out++] = map[(b0.toInt() and 0xff shr 2)]
        encoded[out++] = map[(b0.toInt() and 0x03 shl 4) or (b1.toInt() and 0xff shr 4)]
        encoded[out++] = map[(b1.toInt() and 0x0f shl 2) or (b2.toInt() and 0xff shr 6)]
        encoded[out++] = map[(b2.toInt() and 0x3f)]
    }
    when (size - nBlocks) {
        1 -> {
            val b0 = this[end++]
            encoded[out++] = map[(b0.toInt() and 0xff shr 2)]
            encoded[out++] = map[(b0.toInt() and 0x03 shl 4)]
            encoded[out++] = '='.code.toByte()
            encoded[out++] = '='.code.toByte()
        }

        2 -> {
            val b0 = this[end++]
            val b1 = this[end++]
            encoded[out++] = map[(b0.toInt() and 0xff shr 2)]
            encoded[out++] = map[(b0.toInt() and 0x03 shl 4) or (b1.toInt() and 0xff shr 4)]
            encoded[out++] = map[(b1.toInt() and 0x0f shl 2)]
            encoded[out++] = '='.code.toByte()
        }
    }
    return f0_2.b(encoded)
}
