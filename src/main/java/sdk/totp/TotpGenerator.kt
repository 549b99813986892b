package sdk.totp

import java.nio.ByteBuffer
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Time-based one-time code (RFC 6238: HMAC-SHA1 over the 30-second step counter, dynamic
 * truncation to 6 digits). The key is the seed string's UTF-8 bytes, as callers pass the
 * account's seed with the SDK PIN appended under the SDK PIN configuration.
 */
internal object TotpGenerator {
    private const val STEP_SECONDS = 30L
    private const val DIGITS = 6

    fun generate(seed: String, timeMillis: Long = System.currentTimeMillis()): String {
        val counter = ByteBuffer.allocate(8).putLong(timeMillis / 1000L / STEP_SECONDS).array()
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(SecretKeySpec(seed.toByteArray(Charsets.UTF_8), "HmacSHA1"))
        val hash = mac.doFinal(counter)
        val offset = hash[hash.size - 1].toInt() and 0x0f
        val binary = ((hash[offset].toInt() and 0x7f) shl 24) or
            ((hash[offset + 1].toInt() and 0xff) shl 16) or
            ((hash[offset + 2].toInt() and 0xff) shl 8) or
            (hash[offset + 3].toInt() and 0xff)
        var mod = 1
        repeat(DIGITS) { mod *= 10 }
        return (binary % mod).toString().padStart(DIGITS, '0')
    }
}
