// Stand-in for the AppCompat library's locale storage: the stored language tags, read from the
// app's files, and the executor type that androidx.activity.DispatchTask reads.
package appcompat;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;

public final class LocaleStorage {
    public static String readLocales(Context context) {
        try (FileInputStream in = context.openFileInput("app_locales")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    public static final class SerialExecutor implements Executor {
        @Override
        public synchronized void execute(Runnable task) {
            task.run();
        }
    }
}
