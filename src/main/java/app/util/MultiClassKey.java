/*
 * A mutable key of up to three Class objects, used in hash-based lookups. first and second must be
 * non-null because equals and hashCode dereference them, while third may be null. set lets one
 * instance be refilled for a lookup. A key must not be changed while it is stored in a map, since
 * its hash would change.
 */
package app.util;

public final class MultiClassKey {
    public Class<?> first;
    public Class<?> second;
    public Class<?> third;

    public MultiClassKey() {
    }

    public MultiClassKey(Class<?> first, Class<?> second, Class<?> third) {
        set(first, second, third);
    }

    public final void set(Class<?> first, Class<?> second, Class<?> third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MultiClassKey that = (MultiClassKey) o;
        return this.first.equals(that.first) && this.second.equals(that.second) && ObjectUtil.equalsOrBothNull(this.third, that.third);
    }

    @Override
    public final int hashCode() {
        // Example: hashes a, b and c give (a*31 + b)*31 + c, with 0 standing in for a null third.
        // This matches the null-tolerant comparison of third in equals.
        int result = ((this.first.hashCode() * 31) + this.second.hashCode()) * 31;
        Class<?> cls = this.third;
        return result + (cls != null ? cls.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "MultiClassKey{first=" + this.first + ", second=" + this.second + '}';
    }
}
