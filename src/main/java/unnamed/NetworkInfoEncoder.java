package unnamed;

import java.io.IOException;

public final class NetworkInfoEncoder implements ObjectEncoder {
    public static final NetworkInfoEncoder INSTANCE = new NetworkInfoEncoder();
    public static final FieldDescriptor NETWORK_TYPE = FieldDescriptor.of("networkType");
    public static final FieldDescriptor MOBILE_SUBTYPE = FieldDescriptor.of("mobileSubtype");

    @Override
    public final void encode(Object r, Object w) throws IOException {
        EncodingContext w0 = (EncodingContext) w;
        w0.add(NETWORK_TYPE, ((NetworkInfoData) ((NetworkInfo) r)).networkType);
        w0.add(MOBILE_SUBTYPE, ((NetworkInfoData) ((NetworkInfo) r)).mobileSubtype);
    }
}
