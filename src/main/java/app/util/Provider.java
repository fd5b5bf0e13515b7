/*
 * A source of T values; what get returns depends on each implementation.
 */
package app.util;

public interface Provider<T> {
    T get();
}
