/*
 * Turns a search-suggestion reply into a list of strings with Suggest.parse. It then hands the
 * list to the SearchActivity through a UiTask with code 23, posted via App.post.
 */
package app.callbacks;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.ui.activity.SearchActivity;

import java.io.IOException;
import java.util.List;

import callback.SimpleCallback;
import model.Suggest;
import okhttp3.Call;
import okhttp3.Response;
import task.UiTask;

public final class SearchResultCallback extends SimpleCallback {

    private final SearchActivity activity;

    public SearchResultCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        // Parsing happens on the callback thread, and only the finished list is posted.
        final List<String> data = Suggest.parse(response.body().string());
        App.post(new UiTask(activity, data, 23));
    }
}
