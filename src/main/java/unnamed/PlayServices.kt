package unnamed

import android.content.Context
import android.content.pm.PackageManager

/** Whether Google Play services is on the device and usable. */
object PlayServices {
    const val VERSION_CODE = 12451000

    /** 0 usable, 1 missing, 2 older than [minimumVersion], 3 disabled. */
    fun check(context: Context, minimumVersion: Int): Int {
        val info = try {
            context.packageManager.getPackageInfo("com.google.android.gms", 0)
        } catch (e: PackageManager.NameNotFoundException) {
            return 1
        }
        return when {
            info.applicationInfo?.enabled == false -> 3
            info.longVersionCode < minimumVersion -> 2
            else -> 0
        }
    }
}
