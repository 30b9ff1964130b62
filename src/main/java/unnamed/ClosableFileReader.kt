/*
 * Reads the file and decodes it into StoredValues. Once close sets the shared closed flag,
 * readFile fails its check. A missing file gives StoredValues(true) instead of an error.
 */
package unnamed

import java.io.File
import java.io.FileNotFoundException
import java.util.concurrent.atomic.AtomicBoolean

open class ClosableFileReader(val file: File) : ReadScope {
    val closed = AtomicBoolean(false)
    open suspend fun readFile(): StoredValues {
        check(!closed.get()) { "This scope has already been closed." }
        try {
            return file.inputStream().use {
                decodeStoredValues(it)
            }
        } catch (e: FileNotFoundException) {
            // Missing file: fall back to the existence check below.
        }
        // Reached only after FileNotFoundException, so the file is checked again and read if it
        // exists now.
        return if (file.exists()) file.inputStream().use {
            decodeStoredValues(it)
        } else StoredValues(true)
    }

    override fun close() {
        closed.set(true)
    }
}
