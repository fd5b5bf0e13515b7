/*
 * Searches in two steps. Each edit of the keyword field asks the first site for suggestions, which
 * are handed to SearchResultCallback; showSuggest turns a list of names into clickable rows. A
 * search queries every site in turn off the main thread and appends each site's titles to the
 * result list. Site config is loaded on demand by sites(), which initData calls early.
 */
package com.tornerix.android.tv.ui.activity;

import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import app.callbacks.EditorActionListener;
import app.callbacks.SearchResultCallback;

import base.BaseActivity;

import com.tornerix.android.tv.App;
import com.vlive.gtotv.R;

import common.SimpleBinding;

import config.SiteConfig;

import dialog.InputDialog;

import java.io.IOException;
import java.util.List;

import net.HttpUtil;

import okhttp3.Call;

// Searches every site of the config for a keyword; the first site suggests keywords as one types.
public class SearchActivity extends BaseActivity {
    public Binding binding;
    // The latest suggestion call and search: older ones are dropped when a newer one starts.
    private Call suggestCall;
    private int searches;

    public static final class Binding {
        public EditText keyword;
        public View input;
        public LinearLayout suggest;
        public LinearLayout result;
    }

    @Override
    public ViewBinding inflateBinding() {
        View root = getLayoutInflater().inflate(R.layout.activity_search, null, false);
        binding = new Binding();
        binding.keyword = root.findViewById(R.id.keyword);
        binding.input = root.findViewById(R.id.input);
        binding.suggest = root.findViewById(R.id.suggest);
        binding.result = root.findViewById(R.id.result);
        return new SimpleBinding(root, null, null, null, 0);
    }

    @Override
    public void initView() {
        binding.keyword.setOnEditorActionListener(new EditorActionListener(this, 0));
        binding.keyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                List<SiteConfig.Site> sites = SiteConfig.getSites();
                String wd = s.toString().trim();
                // Blank text, or no loaded sites, sends no request.
                if (wd.isEmpty() || sites.isEmpty()) return;
                // Cancelling the previous call keeps a slow reply for older text from overtaking
                // the newer one.
                if (suggestCall != null) suggestCall.cancel();
                suggestCall = HttpUtil.newCall(sites.get(0).api + "?ac=suggest&wd=" + Uri.encode(wd));
                suggestCall.enqueue(new SearchResultCallback(SearchActivity.this));
            }
        });
        binding.input.setOnClickListener(v -> new InputDialog(this, this::search).show());
    }

    @Override
    public void initData() {
        // Loads the sites in the background, so the first suggestion and the first search find
        // them ready.
        App.execute(SearchActivity::sites);
    }

    // Blocking: the config's sites, loaded on first use.
    public static List<SiteConfig.Site> sites() {
        try {
            if (SiteConfig.getSites().isEmpty()) SiteConfig.load();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // When loading fails, the trace is printed and whatever list SiteConfig holds, possibly
        // empty, is returned.
        return SiteConfig.getSites();
    }

    // Adds a control showing text to a row or a list.
    static TextView add(LinearLayout list, String text, View.OnClickListener listener) {
        // The four-argument constructor applies R.style.Control as the default style, with no
        // attribute set.
        TextView view = new TextView(list.getContext(), null, 0, R.style.Control);
        view.setText(text);
        view.setOnClickListener(listener);
        list.addView(view);
        return view;
    }

    public void showSuggest(List<String> names) {
        binding.suggest.removeAllViews();
        // Old suggestions are removed first; each new row searches for its own name.
        for (String name : names) add(binding.suggest, name, v -> search(name));
    }

    private void search(String keyword) {
        // Setting the text also fires afterTextChanged, so choosing a suggestion asks for new
        // suggestions as well.
        binding.keyword.setText(keyword);
        search();
    }

    public void search() {
        String wd = binding.keyword.getText().toString().trim();
        if (wd.isEmpty()) return;
        binding.result.removeAllViews();
        // Each search takes a new number, and posted results are dropped once a newer search has
        // started. If search 1 is still fetching when search 2 begins, its lists arrive with 1 ≠ 2
        // and are not shown.
        int search = ++searches;
        App.execute(() -> {
            // Sites are fetched one after another on the background thread, and each site's titles
            // are posted as soon as its fetch returns.
            for (SiteConfig.Site site : sites()) {
                List<DetailActivity.Vod> list = DetailActivity.fetch(site.api + "?wd=" + Uri.encode(wd));
                App.post(() -> {
                    if (search == searches) for (DetailActivity.Vod vod : list) add(binding.result, vod.vod_name, v -> DetailActivity.start(this, site.key, vod.vod_id));
                });
            }
        });
    }
}
