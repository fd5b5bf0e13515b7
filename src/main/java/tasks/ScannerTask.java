package tasks;

import com.tornerix.android.tv.ui.activity.LoginActivity;

// Starts the native relay towards a udp:// host on the executor's thread.
public final class ScannerTask implements Runnable {
    private final LoginActivity activity;
    private final String target;
    public final int code;

    public ScannerTask(LoginActivity activity, String target, int code) {
        this.activity = activity;
        this.target = target;
        this.code = code;
    }

    @Override
    public void run() {
        activity.scanner.startServer(target);
    }
}
