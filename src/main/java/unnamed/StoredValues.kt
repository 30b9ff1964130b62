/*
 * decodeStoredValues reads one byte; reaching the end of the stream at once marks the values
 * empty.
 */
package unnamed

import java.io.InputStream

/** The values read from a file; [empty] when there were none. */
class StoredValues(@JvmField val empty: Boolean)

fun decodeStoredValues(input: InputStream): StoredValues = StoredValues(input.read() == -1)
