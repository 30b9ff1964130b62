package unnamed;

import java.util.WeakHashMap;

public final class WindowInsetsHelper {
    public static final WeakHashMap PROPERTY_MAP = new WeakHashMap();
}
