/*
 * Holds the Parcelable creator for ApiMetadata. createFromParcel returns the shared
 * ApiMetadata.EMPTY without reading the parcel, and newArray returns an array of nulls of the
 * requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableCreators {
   public static final Parcelable.Creator<ApiMetadata> apiMetadataCreator = new Parcelable.Creator<ApiMetadata>() {
      @Override
      public ApiMetadata createFromParcel(Parcel source) {
         return ApiMetadata.EMPTY;
      }

      @Override
      public ApiMetadata[] newArray(int size) {
         return new ApiMetadata[size];
      }
   };
}
