// Stand-in for the Bouncy Castle CipherParameters marker interface.
package cipher;

public interface CipherParameters {
}
