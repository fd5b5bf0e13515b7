// Stand-in for the AppCompat library's locale storage: the stored language tags, read from the
// app's files.
package appcompat;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class LocaleStorage {
    public static String readLocales(Context context) {
        try (FileInputStream in = context.openFileInput("app_locales")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}
