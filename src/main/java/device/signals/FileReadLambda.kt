/*
 * Reads a whole file from the store's base directory and wraps the bytes in a read result.
 */
package device.signals

import java.io.File
import java.io.FileNotFoundException

class FileReadLambda(private val directory: FileStore, private val fileName: String) :
    Function0<Any?> {
    override fun invoke(): Any? {
        // The path is joined with a literal "/" and the name is used unchanged.
        val path = "${directory.basePath}/$fileName"
        val file = File(path)

        if (!file.exists()) {
            // A missing file gives a failure value instead of a thrown exception. Errors raised
            // while reading still throw.
            return ReadFailure(FileNotFoundException())
        }

        return ReadSuccess(file.readBytes())
    }
}
