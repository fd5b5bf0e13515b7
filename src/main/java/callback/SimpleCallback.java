package callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;

// An okhttp callback for requests whose failure needs no handling beyond a log line.
public abstract class SimpleCallback implements Callback {
    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
    }
}
