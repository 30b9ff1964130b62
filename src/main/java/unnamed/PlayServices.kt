/*
 * Reports whether the Play services package is installed, enabled and new enough, as a
 * ConnectionResult code, by reading its package info.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailabilityLight

/** Whether Google Play services is on the device and usable. */
object PlayServices {
    const val VERSION_CODE = 12451000

    /** A ConnectionResult code; SERVICE_VERSION_UPDATE_REQUIRED when older than [minimumVersion]. */
    fun check(context: Context, minimumVersion: Int): Int {
        val info = try {
            context.packageManager.getPackageInfo(GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_PACKAGE, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            // A missing package is caught here and answered with a code instead of an exception.
            return ConnectionResult.SERVICE_MISSING
        }
        return when {
            // A null applicationInfo is not treated as disabled. The version is checked next:
            // below minimumVersion requires an update, and equal or above succeeds.
            info.applicationInfo?.enabled == false -> ConnectionResult.SERVICE_DISABLED
            info.longVersionCode < minimumVersion -> ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
            else -> ConnectionResult.SUCCESS
        }
    }
}
