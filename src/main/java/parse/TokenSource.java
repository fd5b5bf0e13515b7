/*
 * An abstract source that hands out forward and reverse token iterators.
 */
package parse;

public abstract class TokenSource {
    public abstract TokenIterator iterator();

    public abstract TokenIterator reverseIterator();
}
