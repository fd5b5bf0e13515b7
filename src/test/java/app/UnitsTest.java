/*
 * Unit tests of small helpers under Robolectric: a stream cipher, bounded input streams, cache
 * keys, a lazy provider, TLS sockets, error messages, ripple drawables, image header readers, UI
 * tasks, the CMS host settings and the encrypted device-info payload. Each test builds its object
 * directly and compares the results with fixed values, using the app context that AppTest
 * supplies.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.R.attr;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.RippleDrawable;
import android.os.ParcelFileDescriptor;
import android.view.ContextThemeWrapper;
import android.view.View;

import app.callbacks.ProgressUpdateTask;
import app.core.AppConfig;
import app.core.HideMarqueeTask;
import app.core.TlsSocketFactory;
import app.util.ContentLengthInputStream;
import app.util.LimitedInputStream;
import app.util.MultiClassKey;
import app.util.SingletonProvider;

import cipher.CipherParameters;
import cipher.DataLengthException;
import cipher.OutputLengthException;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.ParcelFileDescriptorOrientationReader;
import com.bumptech.glide.load.ParcelFileDescriptorTypeReader;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.tornerix.android.tv.ui.cms.MarqueeView;

import crypto.RC4Engine;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HexFormat;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import params.KeyParameter;
import parse.WrappedError;
import prefs.Prefs;
import ripple.RippleUtils;
import support.AppTest;
import utils.DownloadDialog;

public class UnitsTest extends AppTest {
    /**
     * Encrypts the 9 bytes of Plaintext under the key Key and checks the fixed hex; reset restarts
     * the keystream, so a second pass over the output gives back the input.
     */
    @Test
    public void rc4Engine() {
        RC4Engine rc4 = new RC4Engine();
        rc4.init(true, new KeyParameter("Key".getBytes()));
        byte[] plain = "Plaintext".getBytes(), out = new byte[9], back = new byte[9];
        rc4.processBytes(plain, 0, 9, out, 0);
        assertEquals("bbf316e8d940af0ad3", HexFormat.of().formatHex(out));
        rc4.reset();
        rc4.processBytes(out, 0, 9, back, 0);
        assertArrayEquals(plain, back);
        // Offset 1 plus length 9 runs past the 9-byte input, so DataLengthException is thrown.
        assertThrows(DataLengthException.class, () -> rc4.processBytes(plain, 1, 9, out, 0));
        // Output offset 1 leaves room for 8 of the 9 bytes, so OutputLengthException is thrown.
        assertThrows(OutputLengthException.class, () -> rc4.processBytes(plain, 0, 9, out, 1));
        // A parameter type other than KeyParameter is rejected.
        assertThrows(IllegalArgumentException.class, () -> rc4.init(true, new CipherParameters() {}));
    }

    /**
     * A stream declared at 3 bytes ends normally after 3, while one declared at 5 that yields only
     * 3 throws IOException at its end instead of returning -1.
     */
    @Test
    public void contentLengthInputStream() throws Exception {
        ContentLengthInputStream whole = new ContentLengthInputStream(new ByteArrayInputStream(new byte[3]), 3);
        assertEquals(3, whole.read(new byte[8]));
        assertEquals(-1, whole.read());
        ContentLengthInputStream shorter = new ContentLengthInputStream(new ByteArrayInputStream(new byte[3]), 5);
        assertEquals(3, shorter.read(new byte[8]));
        assertThrows(IOException.class, shorter::read);
    }

    /**
     * mark(4) caps the stream at 4 bytes, so available and a read of 8 both give 4 and then the
     * stream ends; reset lifts the cap, and the next read of 8 gets all 8.
     */
    @Test
    public void limitedInputStream() throws Exception {
        LimitedInputStream in = new LimitedInputStream(new ByteArrayInputStream(new byte[10]));
        in.mark(4);
        assertEquals(4, in.available());
        assertEquals(4, in.read(new byte[8]));
        assertEquals(-1, in.read());
        in.reset();
        assertEquals(8, in.read(new byte[8]));
    }

    /**
     * Keys compare and hash by their three classes, a null third included; Long.class in place of
     * null makes them differ.
     */
    @Test
    public void multiClassKey() {
        MultiClassKey key = new MultiClassKey(String.class, Integer.class, null);
        assertEquals(key, new MultiClassKey(String.class, Integer.class, null));
        assertEquals(key.hashCode(), new MultiClassKey(String.class, Integer.class, null).hashCode());
        assertNotEquals(key, new MultiClassKey(String.class, Integer.class, Long.class));
        assertEquals(new MultiClassKey(String.class, Integer.class, Long.class), new MultiClassKey(String.class, Integer.class, Long.class));
    }

    /**
     * The supplier's first result is kept and returned again, and a supplier that returns null
     * makes get throw NullPointerException.
     */
    @Test
    public void singletonProvider() {
        SingletonProvider<Object> provider = new SingletonProvider<>(Object::new);
        assertSame(provider.get(), provider.get());
        assertThrows(NullPointerException.class, new SingletonProvider<>(() -> null)::get);
    }

    @Test
    public void tlsSocketFactory() throws Exception {
        // A TLSv1.2 context enables TLSv1.3 only when asked; the JDK hides the disabled TLSv1 and TLSv1.1.
        SSLContext context = SSLContext.getInstance("TLSv1.2");
        // Null arguments select the JDK's default key managers, trust managers and random source.
        context.init(null, null, null);
        // The factory is expected to add TLSv1.3 to the enabled protocols of the socket it
        // creates.
        SSLSocket socket = (SSLSocket) new TlsSocketFactory(context.getSocketFactory()).createSocket();
        assertTrue(Arrays.asList(socket.getEnabledProtocols()).contains("TLSv1.3"));
    }

    /**
     * The message is the error's own, else the cause's message, else the cause's class in string
     * form, and null when there is neither.
     */
    @Test
    public void wrappedError() {
        assertEquals("own", new WrappedError("own", new IOException("cause")).getMessage());
        assertEquals("cause", new WrappedError(null, new IOException("cause")).getMessage());
        assertEquals(IOException.class.toString(), new WrappedError(null, new IOException()).getMessage());
        assertNull(new WrappedError(null, null).getMessage());
    }

    /**
     * sanitizeColor returns a given list unchanged and a transparent one for null;
     * hasEnabledActiveState needs enabled together with an active state such as hovered.
     */
    @Test
    public void rippleUtils() {
        ColorStateList red = ColorStateList.valueOf(Color.RED);
        assertSame(red, RippleUtils.sanitizeColor(red));
        assertEquals(Color.TRANSPARENT, RippleUtils.sanitizeColor(null).getDefaultColor());
        assertTrue(RippleUtils.hasEnabledActiveState(new int[] {attr.state_enabled, attr.state_hovered}));
        assertFalse(RippleUtils.hasEnabledActiveState(new int[] {attr.state_enabled}));
        assertFalse(RippleUtils.hasEnabledActiveState(new int[] {attr.state_pressed}));
        // A ripple made from an activity's theme has the color 0x66FFFFFF and a mask padded by the
        // given 4 on every side; under Theme_DeviceDefault its color is transparent.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RippleDrawable ripple = (RippleDrawable) RippleUtils.RippleFactory.createRipple(activity, 4);
        assertEquals(0x66FFFFFF, rippleColor(ripple));
        Rect inset = new Rect();
        ripple.findDrawableByLayerId(android.R.id.mask).getPadding(inset);
        assertEquals(new Rect(4, 4, 4, 4), inset);
        ContextThemeWrapper plain = new ContextThemeWrapper(app, android.R.style.Theme_DeviceDefault);
        assertEquals(Color.TRANSPARENT, rippleColor((RippleDrawable) RippleUtils.RippleFactory.createRipple(plain, 4)));
    }

    /**
     * Reads the color from the drawable's private state fields mState and mColor through
     * ReflectionHelpers.
     */
    private static int rippleColor(RippleDrawable ripple) {
        Object state = ReflectionHelpers.getField(ripple, "mState");
        return ReflectionHelpers.<ColorStateList>getField(state, "mColor").getDefaultColor();
    }

    /**
     * A 3-byte file: the parser reports JPEG for a leading 0xFF 0xD8 and takes the orientation
     * from the byte after them.
     */
    @Test
    public void imageHeaderReaders() throws Exception {
        File file = File.createTempFile("image", ".bin");
        Files.write(file.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, 6});
        ParcelFileDescriptorRewinder rewinder = new ParcelFileDescriptorRewinder(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
        ArrayPool pool = new ArrayPool();
        ImageHeaderParser parser = new ImageHeaderParser() {
            public ImageType getType(InputStream in) throws IOException {
                return in.read() == 0xFF && in.read() == 0xD8 ? ImageType.JPEG : ImageType.UNKNOWN;
            }

            public int getOrientation(InputStream in, ArrayPool bytes) throws IOException {
                return in.skip(2) == 2 ? in.read() : -1;
            }
        };
        // Both readers share the rewinder, and the orientation read must still start at byte 0 to
        // reach 6, so the type read has to rewind.
        assertEquals(ImageType.JPEG, new ParcelFileDescriptorTypeReader(rewinder, pool).getTypeAndRewind(parser));
        // After each read the pool is expected to hold a 65536-byte buffer.
        assertEquals(65536, pool.get(1).length);
        assertEquals(6, new ParcelFileDescriptorOrientationReader(rewinder, pool).getOrientationAndRewind(parser));
        assertEquals(65536, pool.get(1).length);
    }

    /**
     * Running the task hides the marquee completely with GONE.
     */
    @Test
    public void hideMarqueeTask() {
        MarqueeView marquee = new MarqueeView(app, null);
        new HideMarqueeTask(marquee).run();
        assertEquals(View.GONE, marquee.getVisibility());
    }

    /**
     * The last argument picks the target: 1 sets a ProgressDialog's progress and 2 writes percent
     * text into a DownloadDialog, so 42 becomes 42%.
     */
    @Test
    public void progressUpdateTask() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressDialog progress = new ProgressDialog(activity);
        new ProgressUpdateTask(progress, 42, 1).run();
        assertEquals(42, progress.getProgress());
        DownloadDialog download = new DownloadDialog(activity);
        new ProgressUpdateTask(download, 42, 2).run();
        assertEquals("42%", download.binding.layout.percent.getText().toString());
    }

    @Test
    public void appConfigHosts() {
        AppConfig.cmsHosts = new String[] {"http://a.test", "udp://b.test:5950"};
        AppConfig.saveCmsHostIndex(2);
        assertEquals(2, (int) Prefs.getOrDefault("cms_host_index", 0));
        assertEquals("http://127.0.0.1:28912", AppConfig.resolveCmsUrl());
        assertEquals("b.test:5950", AppConfig.udpTarget);
        // selectCmsHost switches to the http host and clears udpTarget, but does not change the
        // saved index.
        AppConfig.selectCmsHost(1);
        assertEquals("http://a.test", AppConfig.resolveCmsUrl());
        assertNull(AppConfig.udpTarget);
        assertEquals(2, (int) Prefs.getOrDefault("cms_host_index", 0));
        // A null version is ignored, so both the field and the cms_Ver pref keep v2.
        AppConfig.saveCmsVersion("v2");
        AppConfig.saveCmsVersion(null);
        assertEquals("v2", AppConfig.cmsVersion);
        assertEquals("v2", Prefs.get("cms_Ver"));
        AppConfig.saveAuthCode("CODE1");
        assertEquals("CODE1", AppConfig.getAuthCode());
        // After the stored code is blanked, getAuthCode still returns the code saved before.
        Prefs.put("auth_code", "");
        assertEquals("CODE1", AppConfig.getAuthCode());
    }

    /**
     * Reverses the payload step by step. The MD5 of the key, as 32 hex digits with leading zeros
     * kept by %032x, gives the AES key from its first 16 characters and the IV from its last 16.
     * The Base64 text is then decrypted in CBC mode, gunzipped and parsed as UTF-8 JSON.
     */
    @Test
    public void deviceInfoPayload() throws Exception {
        String payload = AppConfig.deviceInfo.buildPayload("secret", "555");
        byte[] md5 = MessageDigest.getInstance("MD5").digest("secret".getBytes());
        String hex = String.format("%032x", new BigInteger(1, md5));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(hex.substring(0, 16).getBytes(), "AES"), new IvParameterSpec(hex.substring(16).getBytes()));
        byte[] zipped = cipher.doFinal(Base64.getDecoder().decode(payload));
        JSONObject json = new JSONObject(new String(new GZIPInputStream(new ByteArrayInputStream(zipped)).readAllBytes(), "UTF-8"));
        assertEquals("a1b2c3d4e5f60718", json.getString("AndroidId"));
        assertEquals("2.0.7", json.getString("AppVersion"));
        // Phone carries the second argument of buildPayload.
        assertEquals("555", json.getString("Phone"));
    }
}
