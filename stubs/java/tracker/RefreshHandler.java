// Stand-in for a database library's refresh handler: holds the task that androidx.activity.c_2
// executes.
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
