/*
 * An iterator that also exposes a Token through getSource.
 */
package parse;

import java.util.Iterator;

import lexer.Token;

public interface TokenIterator extends Iterator {
    Token getSource();
}
