/*
 * Compresses a byte array into raw deflate output, and reads the whole stream at once.
 */
package device.signals

import java.io.ByteArrayInputStream
import java.util.zip.Deflater
import java.util.zip.DeflaterInputStream

class DeflateLambda(private val input: ByteArray) : Function0<ByteArray> {
    override fun invoke(): ByteArray {
        // With nowrap set to true, no zlib header or checksum is written, so the reader must
        // inflate in nowrap mode too.
        val deflater = Deflater(Deflater.DEFAULT_COMPRESSION, true)
        val deflaterStream = DeflaterInputStream(ByteArrayInputStream(input), deflater)

        return try {
            deflaterStream.use { it.readBytes() }
        } finally {
            // A supplied Deflater is not ended when the stream closes, so its native memory is
            // freed here.
            deflater.end()
        }
    }
}
