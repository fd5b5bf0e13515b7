// Stand-in for a database library's change tracker client: a tracker and its observer.
package tracker;

public final class TrackerClient {
    public final ChangeTracker tracker;
    public ChangeTracker.Observer observer;

    public TrackerClient(ChangeTracker tracker) {
        this.tracker = tracker;
    }
}
