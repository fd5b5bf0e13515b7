/*
 * Reads a stream fully into a UTF-8 string, and passes a package file to the system installer
 * through a FileProvider uri.
 */
package files;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.tornerix.android.tv.App;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class FileUtil {
    public static String readString(InputStream in) throws IOException {
        // Try-with-resources closes the caller's stream, even when reading fails.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) != -1; ) out.write(buffer, 0, n);
            // Bytes that are not valid UTF-8 become replacement characters instead of throwing.
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    // Hands the downloaded package to the system installer.
    public static void installApk(File file) {
        // The authority, the package name plus ".fileprovider", has to match a provider declared
        // for the app, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(App.instance, App.instance.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed because the start comes from the application context. The read grant
        // lets the installer open the content uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        App.instance.startActivity(intent);
    }
}
