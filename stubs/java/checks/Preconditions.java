// Stand-in for the Kotlin runtime's null and lateinit checks: only the members
// androidx.activity.DispatchTask calls.
package checks;

public final class Preconditions {
    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
    }

    public static void throwUninitialized(String name) {
        throw new IllegalStateException("lateinit property " + name + " has not been initialized");
    }
}
