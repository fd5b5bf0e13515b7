/*
 * Implements the RC4 stream cipher. init accepts only a KeyParameter and passes its key to setKey,
 * which resets i and j and builds the 256-entry permutation from the key. processBytes XORs each
 * input byte with the next keystream byte, advancing i, j and the permutation, so state carries
 * across calls. reset rekeys from the stored key to restart the keystream. One call serves both
 * directions, and forEncryption is ignored.
 */
package crypto;

import params.KeyParameter;

import cipher.CipherParameters;
import cipher.DataLengthException;
import cipher.OutputLengthException;
import cipher.StreamCipher;

public final class RC4Engine implements StreamCipher {
    public byte[] sbox = null;
    public int i = 0;
    public int j = 0;
    public byte[] key = null;

    @Override
    public final void init(boolean forEncryption, CipherParameters params) {
        if (!(params instanceof KeyParameter))
            throw new IllegalArgumentException("invalid parameter passed to RC4 init - " + params.getClass().getName());
        this.key = ((KeyParameter) params).key;
        setKey(this.key);
    }

    public final void setKey(byte[] keyBytes) {
        int keyIndex = 0;
        this.key = keyBytes;
        this.i = 0;
        this.j = 0;
        // The array is reused when rekeying, and every entry is rewritten below.
        if (this.sbox == null)
            this.sbox = new byte[256];
        int i;
        for (i = 0; i < 256; i++)
            this.sbox[i] = (byte) i;
        int k = 0;
        i = 0;
        while (true) {
            if (i >= 256)
                return;
            // Addition binds tighter than &, so the whole sum is masked to 0..255, which also
            // cancels the sign of the byte read from sbox. An empty key fails at the first index
            // with ArrayIndexOutOfBoundsException.
            k = k + (keyBytes[keyIndex] & 0xFF) + this.sbox[i] & 0xFF;
            byte tmp = this.sbox[i];
            this.sbox[i] = this.sbox[k];
            this.sbox[k] = tmp;
            keyIndex = (keyIndex + 1) % keyBytes.length;
            i++;
        }
    }

    @Override
    public final int processBytes(byte[] in, int inOff, int len, byte[] out, int outOff) {
        if (inOff + len > in.length)
            throw new DataLengthException("input buffer too short");
        if (outOff + len > out.length)
            throw new OutputLengthException("output buffer too short");
        for (int n = 0; n < len; n++) {
            this.i = this.i + 1 & 0xFF;
            this.j = this.j + this.sbox[this.i] & 0xFF;
            byte tmp = this.sbox[this.i];
            this.sbox[this.i] = this.sbox[this.j];
            this.sbox[this.j] = tmp;
            tmp = in[n + inOff];
            out[n + outOff] = (byte) (this.sbox[this.sbox[this.i] + this.sbox[this.j] & 0xFF] ^ tmp);
        }
        return len;
    }

    @Override
    public final void reset() {
        setKey(this.key);
    }
}
