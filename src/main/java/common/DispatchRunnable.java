package common;

public final class DispatchRunnable implements Runnable {
    private final Object target;
    private final String name;
    private final String desc;
    private final int action;

    public DispatchRunnable(Object target, String name, String desc, int action) {
        this.target = target;
        this.name = name;
        this.desc = desc;
        this.action = action;
    }

    @Override
    public void run() {
    }
}
