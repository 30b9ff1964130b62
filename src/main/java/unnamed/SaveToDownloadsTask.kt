/*
 * Saves bytes to downloads under name and mime. On success it shows a toast with the path and
 * offers a chooser to open the saved uri. If saving fails, it shows a failure toast.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Intent
import android.widget.Toast
import vip.alavi.hamkar.MainActivity
import vip.alavi.hamkar.R

suspend fun saveToDownloadsTask(
    activity: MainActivity,
    name: String,
    mime: String,
    bytes: ByteArray,
) {
    runCatching {
        DownloadsStore.save(
            activity.applicationContext, name, mime,
            bytes
        )
    }.onSuccess { uri ->
        Toast.makeText(
            activity,
            activity.getString(R.string.saved_to_downloads, DownloadsStore.displayPath(name)),
            Toast.LENGTH_LONG
        ).show()
        // The read flag lets the chosen viewer open the saved uri.
        val view = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, mime)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
        // If no app can open the file, the error is ignored and the saved file stays.
        try {
            activity.startActivity(
                Intent.createChooser(
                    view, null
                ).addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                )
            )
        } catch (_: ActivityNotFoundException) {
        }
    }.onFailure { Toast.makeText(activity, R.string.file_failed, Toast.LENGTH_LONG).show() }
}
