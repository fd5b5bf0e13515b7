package loader;

import java.util.ArrayList;
import java.util.List;

// Keeps the last list of items handed over for loading.
public final class ItemLoader {
    public static final List<Object> items = new ArrayList<>();

    public static void load(List<?> list) {
        items.clear();
        items.addAll(list);
    }
}
