package device.signals

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class Decryptor(
    private val bytes: ByteArray,
    private val decoder: KeyDecoder
) : () -> CryptoResult {
    override fun invoke(): CryptoResult {
        require(bytes.size >= 4)

        // Header: seed byte, marker byte, flag byte and offset byte, all relative to the seed
        val start = bytes[0].toInt().and(0xFF)
        val a = (start + 3).toByte()
        val b = (start + 11).toByte()
        val c = (start + 12).toByte()


        require(bytes[1] == a)
        require(bytes[2] in listOf(c, b))

        val offsetRaw = bytes[3].toInt().and(0xFF) - start
        val offset = offsetRaw.toByte().toInt().and(0xFF)
        require(offset <= 127)
        val keyStart = 4 + offset
        require(bytes.lastIndex > keyStart + 15)
        val keyEnd = keyStart + 16
        val secret = bytes.copyOfRange(keyStart, keyEnd)
        val payload = bytes.copyOfRange(keyEnd, bytes.lastIndex + 1)

        val primary: CryptoResult = try {
            val keySpec = SecretKeySpec(secret, ZeroSlotSingletonAP.value())
            val iv = IvParameterSpec(ByteArray(16) { 0 })
            val modern: CryptoResult = try {
                Success(Cipher.getInstance(PendingState.value()))
            } catch (t: Throwable) {
                Failure(t)
            }
            val cipher = modern.getOrDefault(Cipher.getInstance(ResolvedState.value())) as Cipher
            cipher.init(Cipher.DECRYPT_MODE, keySpec, iv)
            Success(cipher.doFinal(payload))
        } catch (t: Throwable) {
            Failure(t)
        }

        val recovered = when (primary) {
            is Success -> Success(CompressedData(primary.value as ByteArray, bytes[2] == c))
            is Failure -> primary
        }
        return recovered
    }
}
