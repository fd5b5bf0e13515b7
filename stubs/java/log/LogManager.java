// Stand-in for a logging library's manager: keeps the adapters the app adds.
package log;

import java.util.ArrayList;
import java.util.List;

import support.LogAdapter;

public final class LogManager {
    public static final List<LogAdapter> adapters = new ArrayList<>();

    public static void addAdapter(LogAdapter adapter) {
        adapters.add(adapter);
    }
}
