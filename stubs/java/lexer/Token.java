// Stand-in for a lexer library's Token type: a marker that parse.TokenIterator names.
package lexer;

public interface Token {
}
