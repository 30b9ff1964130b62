/*
 * Holds a network type and a mobile subtype as plain ints that never change after construction.
 */
package unnamed;

public final class NetworkInfoData extends NetworkInfo {
   public final int networkType;
   public final int mobileSubtype;

   public NetworkInfoData(int networkType, int mobileSubtype) {
      this.networkType = networkType;
      this.mobileSubtype = mobileSubtype;
   }
}
