/*
 * Equals any CertificateHolder with the same bytes, because it inherits equality unchanged.
 */
package unnamed;

public final class CertificateWrapper extends CertificateHolder {
   public CertificateWrapper(byte[] bytes) {
      super(bytes);
   }
}
