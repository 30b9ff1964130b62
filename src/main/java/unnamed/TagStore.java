package unnamed;

import java.util.WeakHashMap;

public final class TagStore {
    public static final WeakHashMap TAGS = new WeakHashMap();
}
