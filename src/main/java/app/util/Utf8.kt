/*
 * Guesses whether an okio Buffer holds text by decoding its first bytes as UTF-8.
 */
package app.util

import java.io.EOFException
import okio.Buffer

fun Buffer.isProbablyUtf8(): Boolean {
    return try {
        val prefix = Buffer()
        // At most 64 bytes go to a separate buffer, so the receiver is left unread.
        val byteCount = size.coerceAtMost(64)
        copyTo(prefix, 0, byteCount)
        for (i in 0..15) {
            if (prefix.exhausted()) {
                break
            }
            val codePoint = prefix.readUtf8CodePoint()
            // Tabs and newlines pass as whitespace; any other control character means not text.
            if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                return false
            }
        }
        true
    } catch (_: EOFException) {
        false
    }
}
