// Stand-in for the Bouncy Castle KeyParameter: a key for a cipher.
package params;

import cipher.CipherParameters;

public final class KeyParameter implements CipherParameters {
    public byte[] key;

    public KeyParameter(byte[] key) {
        this.key = key;
    }
}
