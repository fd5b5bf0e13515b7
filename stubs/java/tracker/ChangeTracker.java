// Stand-in for a database library's table change tracker: the observer bookkeeping that
// androidx.activity.DispatchTask reads, with the trigger state kept in memory.
package tracker;

import java.io.Closeable;
import java.util.HashMap;
import java.util.Map;

public final class ChangeTracker {
    public final Map<Observer, ObserverEntry> observerMap = new HashMap<>();
    public final ObservedTables observedTables;
    public final Object lock = new Object();
    public boolean initialized;
    public Closeable statement;

    public ChangeTracker(int tableCount) {
        observedTables = new ObservedTables(tableCount);
    }

    /**
     * Only copies the observer counts into triggerStates; the library's tracker here also creates
     * or drops the database triggers, which this stub never touches.
     */
    public void syncTriggers() {
        synchronized (observedTables) {
            if (!observedTables.needsSync) {
                return;
            }
            for (int i = 0; i < observedTables.triggerStates.length; i++) {
                observedTables.triggerStates[i] = observedTables.observerCounts[i] > 0;
            }
            observedTables.needsSync = false;
        }
    }

    public interface Observer {
    }

    public static final class ObserverEntry {
        public final int[] tableIds;

        public ObserverEntry(int[] tableIds) {
            this.tableIds = tableIds;
        }
    }

    public static final class ObservedTables {
        public final long[] observerCounts;
        public final boolean[] triggerStates;
        public boolean needsSync;

        public ObservedTables(int tableCount) {
            observerCounts = new long[tableCount];
            triggerStates = new boolean[tableCount];
        }
    }
}
