/*
 * Writes a byte array into the shared Downloads folder and returns a uri for it. Before Android 10
 * it writes a plain file; from Android 10 on it adds an entry through MediaStore Downloads.
 * displayPath builds the folder-relative text for the same name.
 */
package unnamed

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.IOException

/** The public Downloads folder. */
object DownloadsStore {
    /** Saves bytes under name; returns the saved file's uri. */
    fun save(context: Context, name: String, mime: String, bytes: ByteArray): Uri {
        // Below Android 10 (Q) the bytes go straight into a file in the public folder and replace
        // any file of that name; mime is not used on this path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            @Suppress("DEPRECATION")
            val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name)
            file.parentFile?.mkdirs()
            file.writeBytes(bytes)
            return Uri.fromFile(file)
        }
        // From Q on, MediaStore creates the entry from these three values and returns a content
        // uri that the bytes are written through.
        val values = ContentValues()
        values.put(MediaStore.Downloads.DISPLAY_NAME, name)
        values.put(MediaStore.Downloads.MIME_TYPE, mime)
        values.put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
        val resolver = context.contentResolver
        // A null insert or a null stream becomes an IOException, so a returned uri has always had
        // the bytes written to it.
        val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values) ?: throw IOException("Downloads refused $name")
        (resolver.openOutputStream(uri) ?: throw IOException("Cannot write $uri")).use { it.write(bytes) }
        return uri
    }

    /** Where the user finds the file. */
    fun displayPath(name: String): String = Environment.DIRECTORY_DOWNLOADS + "/" + name
}
