/*
 * A parcelable whose writeToParcel writes nothing, so it parcels as empty.
 */
package unnamed;

import android.os.Parcel;

public final class ComplianceOptions extends ParcelableBase {
   @Override
   public void writeToParcel(Parcel dest, int flags) {
   }
}
