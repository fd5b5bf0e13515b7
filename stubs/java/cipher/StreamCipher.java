// Stand-in for the Bouncy Castle StreamCipher interface: the members RC4Engine implements.
package cipher;

public interface StreamCipher {
    void init(boolean forEncryption, CipherParameters params);

    int processBytes(byte[] in, int inOff, int len, byte[] out, int outOff);

    void reset();
}
