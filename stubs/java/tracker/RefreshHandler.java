// Stand-in for a database library's refresh handler: holds the task that
// androidx.activity.DispatchTask executes.
package tracker;

public final class RefreshHandler {
    public final Task task;

    public RefreshHandler(Task task) {
        this.task = task;
    }

    public interface Task {
        void execute();
    }
}
