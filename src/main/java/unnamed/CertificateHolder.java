/*
 * Compares certificates by content, so holders work as set or map keys.
 */
package unnamed;

import java.util.Arrays;

/** A signing certificate; equal to any holder of the same bytes. */
public class CertificateHolder {
   public final byte[] bytes;

   public CertificateHolder(byte[] bytes) {
      // Keeps the array itself, so changing the array later changes both equality and hash.
      this.bytes = bytes;
   }

   @Override
   public boolean equals(Object other) {
      return other instanceof CertificateHolder && Arrays.equals(bytes, ((CertificateHolder) other).bytes);
   }

   @Override
   public int hashCode() {
      return Arrays.hashCode(bytes);
   }
}
