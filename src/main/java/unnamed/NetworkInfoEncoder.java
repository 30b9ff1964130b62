/*
 * Singleton encoder that writes a network info value as two named fields, network type then mobile
 * subtype, into the encoding context.
 */
package unnamed;

import java.io.IOException;

public final class NetworkInfoEncoder implements ObjectEncoder {
    public static final NetworkInfoEncoder INSTANCE = new NetworkInfoEncoder();
    public static final FieldDescriptor NETWORK_TYPE = FieldDescriptor.of("networkType");
    public static final FieldDescriptor MOBILE_SUBTYPE = FieldDescriptor.of("mobileSubtype");

    @Override
    public final void encode(Object value, Object context) throws IOException {
        // Both arguments are cast without checks, so a wrong type fails with ClassCastException.
        EncodingContext encodingContext = (EncodingContext) context;
        encodingContext.add(NETWORK_TYPE, ((NetworkInfoData) value).networkType);
        encodingContext.add(MOBILE_SUBTYPE, ((NetworkInfoData) value).mobileSubtype);
    }
}
