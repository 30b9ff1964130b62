/*
 * ALL is an empty array, and PRIMARY and EXTENDED are immutable empty lists, so adding to either
 * list throws UnsupportedOperationException.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

/** The trusted signing certificates; none are bundled here. */
public final class KnownCertificates {
   public static final CertificateHolder[] ALL = new CertificateHolder[0];
   public static final List<byte[]> PRIMARY = Collections.emptyList();
   public static final List<byte[]> EXTENDED = Collections.emptyList();
}
