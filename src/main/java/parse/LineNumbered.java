/*
 * Lets an object report a line number through one getter.
 */
package parse;

public interface LineNumbered {
    int getLineNumber();
}
