/*
 * A parcelable value holding optional compliance options and a boolean flag, written as an object
 * header with field 1 for the options and field 2 for the flag. Equality and hashing include the
 * parcelWritten marker as well as both fields, while toString shows only the options. A shared
 * EMPTY instance with null options and a false flag is built once when the class loads.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class ApiMetadata extends ParcelableBase {
    public static final Parcelable.Creator<ApiMetadata> CREATOR = ParcelableCreators.apiMetadataCreator;
    public static final ApiMetadata EMPTY;
    public boolean parcelWritten;

    public final boolean flag;

    public final ComplianceOptions complianceOptions;

    static {
        ApiMetadata apiMetadata = new ApiMetadata(null, false);
        apiMetadata.parcelWritten = false;
        EMPTY = apiMetadata;
    }

    public ApiMetadata(ComplianceOptions complianceOptions, boolean flag) {
        this.complianceOptions = complianceOptions;
        this.flag = flag;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ApiMetadata) {
            ApiMetadata apiMetadata = (ApiMetadata) obj;
            if (RecoveryUtils.areEqual(this.complianceOptions, apiMetadata.complianceOptions) && this.parcelWritten == apiMetadata.parcelWritten && this.flag == apiMetadata.flag) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash uses the same three values that equals compares, so equal instances hash alike.
        return Arrays.hashCode(new Object[]{this.complianceOptions, Boolean.valueOf(this.parcelWritten), Boolean.valueOf(this.flag)});
    }

    @Override
    public final String toString() {
        return "ApiMetadata(complianceOptions=" + String.valueOf(this.complianceOptions) + ")";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        if (this.parcelWritten) {
            // Takes back the four bytes written last and writes nothing for this object.
            parcel.setDataPosition(parcel.dataPosition() - 4);
            parcel.setDataSize(parcel.dataSize() - 4);
            return;
        }
        parcel.writeInt(-204102970);
        // The returned start position is passed to finishObjectHeader after the fields, so every
        // field write must sit between these two calls.
        int headerStart = ResultUtils.beginObjectHeader(parcel, 20293);
        ResultUtils.writeParcelable(parcel, 1, this.complianceOptions, flags);
        // Field 2 is declared as 4 bytes, matching the single int written next, where true is 1
        // and false is 0.
        ResultUtils.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.flag ? 1 : 0);
        ResultUtils.finishObjectHeader(parcel, headerStart);
    }
}
