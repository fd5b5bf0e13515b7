/*
 * Runs the live player. initData fetches the current live's playlist off the main thread, and
 * setPlaylist parses it into parallel lists of group names and channels, shows the first group and
 * plays its first channel. Key presses and list clicks then move between groups and channels. One
 * MediaPlayer is reused for every channel: play resets it and prepares it asynchronously, and a
 * failed url makes nextUrl try the channel's next one. The playing channel, the typed digits and
 * the back-press flag live in public fields, so the tasks in app.callbacks can read and change
 * them.
 */
package com.tornerix.android.tv.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.activity.DispatchTask;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;

import app.callbacks.EpgResponseCallback;
import app.callbacks.LiveActivityTask;
import app.callbacks.LiveActivityUpdateTask;
import app.callbacks.LiveChannelCheckTask;
import app.callbacks.ProgressUpdateTask;

import base.BaseActivity;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.ui.custom.CustomLiveListView;
import com.vlive.gtotv.R;

import config.SiteConfig;

import dialog.ListDialog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import layout.LiveControlBinding;
import live.LiveConfig;
import model.Channel;
import net.HttpUtil;
import panel.SelectionHelper;
import utils.KeyUtil;
import utils.Notify;
import viewbind.Binding;
import widget.ItemPresenter;

// Live TV: the current live's playlist in groups of channels, the chosen channel playing, its EPG.
public class LiveActivity extends BaseActivity {
    public LiveBinding binding;
    public ArrayObjectAdapter channelAdapter;
    public Channel channel;
    /**
     * Digits typed since the last channel change; null when there are none. selectChannel clears
     * it.
     */
    public Pending pending;
    /**
     * Set by the first back press while nothing is shown; while it is set, the next back press
     * leaves the screen.
     */
    public boolean confirm;
    /**
     * Formats the current time as HH:mm so refreshInfo can look up the EPG entry running now.
     */
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    public final Runnable hideTask = new LiveActivityTask(this, 0);
    private final Runnable infoTask = new LiveActivityTask(this, 1);
    private final Runnable checkTask = new LiveChannelCheckTask(this);
    /**
     * groups and lists run in parallel: groups.get(i) names the channels in lists.get(i).
     */
    private final List<String> groups = new ArrayList<>();
    private final List<List<Channel>> lists = new ArrayList<>();
    private final MediaPlayer player = new MediaPlayer();
    /**
     * Index of the shown group. setPlaylist sets it to -1, so the first switchGroup(true) lands on
     * 0.
     */
    private int group;

    public static final class LiveBinding implements Binding {
        public final View root;
        public final View listPanel;
        public final View info;
        public final SurfaceView video;
        public final TextView progress;
        public final TextView group;
        public final TextView name;
        public final TextView epg;
        public final LiveControlBinding control;
        public final CustomLiveListView channelList;

        LiveBinding(View root) {
            this.root = root;
            listPanel = root.findViewById(R.id.listPanel);
            info = root.findViewById(R.id.info);
            video = root.findViewById(R.id.video);
            progress = root.findViewById(R.id.progress);
            group = root.findViewById(R.id.group);
            name = root.findViewById(R.id.name);
            epg = root.findViewById(R.id.epg);
            control = new LiveControlBinding(root.findViewById(R.id.control));
            channelList = root.findViewById(R.id.channelList);
        }

        @Override
        public View getRoot() {
            return root;
        }
    }

    // A typed channel number, applied by LiveChannelCheckTask; 0 when there is none.
    public static final class Pending {
        /**
         * Built digit by digit in onKeyDown: typing 1 then 2 gives 12.
         */
        public int channel;

        /**
         * A leading 0 leaves channel at 0, so typing only zeros still counts as done.
         */
        public boolean isDone() {
            return channel == 0;
        }

        /**
         * Channel numbers are 1-based and positions 0-based, so a typed 12 targets position 11.
         */
        public int getTarget() {
            return channel - 1;
        }
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LiveActivity.class));
    }

    @Override
    public Binding inflateBinding() {
        return binding = new LiveBinding(getLayoutInflater().inflate(R.layout.activity_live, null, false));
    }

    @Override
    public void initView() {
        channelAdapter = new ArrayObjectAdapter(new ItemPresenter() {
            @Override
            public void onBindViewHolder(ViewHolder holder, Object item) {
                super.onBindViewHolder(holder, item);
                ((TextView) holder.view).setTextColor(((Channel) item).selected ? getColor(R.color.focused) : -1);
                // The position is looked up in the adapter at click time, so it matches whatever
                // group is shown then.
                holder.view.setOnClickListener(v -> {
                    selectChannel(channelAdapter.indexOf(item));
                    new LiveActivityUpdateTask(LiveActivity.this, 1).run();
                });
            }
        });
        binding.channelList.setAdapter(new ItemBridgeAdapter(channelAdapter));
        binding.control.target.setOnClickListener(v -> new ListDialog(this).show());
        // The player has a display only while the surface exists: it is attached in surfaceCreated
        // and detached in surfaceDestroyed.
        binding.video.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                player.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                player.setDisplay(null);
            }
        });
        // prepareAsync ends here: playback starts, and onProgress(100) hides the percentage.
        player.setOnPreparedListener(mp -> {
            mp.start();
            onProgress(100);
        });
        // Buffering percentages reach ProgressUpdateTask through App.post.
        player.setOnBufferingUpdateListener((mp, percent) -> App.post(new ProgressUpdateTask(this, percent, 0)));
        // The listener returns nextUrl's true, so MediaPlayer treats the error as handled and does
        // not go on to a completion callback.
        player.setOnErrorListener((mp, what, extra) -> nextUrl());
    }

    // Loads the config when none is loaded, then the current live's playlist.
    @Override
    public void initData() {
        // Config loading and the playlist fetch run on App.execute; the parsed text or any
        // exception comes back through App.post.
        App.execute(() -> {
            try {
                // Site config is loaded only when LiveConfig has no items yet;
                // LiveConfig.Holder.instance.current gives the url that is fetched.
                if (LiveConfig.Holder.instance.items.isEmpty()) SiteConfig.load();
                String text = HttpUtil.newCall(LiveConfig.Holder.instance.current.url).execute().body().string();
                App.post(() -> setPlaylist(text));
            } catch (Exception e) {
                App.post(new DispatchTask(e, 20));
            }
        });
    }

    // "Group,#genre#" lines start a group; "Name,url#url" lines are its channels.
    private void setPlaylist(String text) {
        groups.clear();
        lists.clear();
        for (String line : text.split("\n")) {
            String[] parts = line.trim().split(",", 2);
            if (parts.length < 2) continue;
            if (parts[1].equals("#genre#")) {
                groups.add(parts[0]);
                lists.add(new ArrayList<>());
            } else if (!lists.isEmpty()) {
                List<Channel> list = lists.get(lists.size() - 1);
                // A channel's number is its 1-based position in its group, the number that
                // Pending.getTarget turns back into a position.
                list.add(new Channel(list.size() + 1, parts[0], parts[1]));
            }
        }
        // A playlist with no group (an error page, an empty body) is a failure like an unreachable one.
        if (groups.isEmpty()) {
            // Runs the same failure task as the catch in initData, with the message from
            // R.string.live_no_group, and it runs at once on the current thread.
            new DispatchTask(new IOException(getString(R.string.live_no_group)), 20).run();
            return;
        }
        group = -1;
        switchGroup(true);
        binding.listPanel.setVisibility(View.VISIBLE);
        selectChannel(0);
    }

    // Shows the next (or previous) group's channels and, once a channel is chosen, asks for their EPG.
    public void switchGroup(boolean next) {
        // Adding size-1 steps back without going negative. With 3 groups, going back from 0 gives
        // (0+2)%3 = 2, and going forward from 2 gives (2+1)%3 = 0.
        group = (group + (next ? 1 : groups.size() - 1)) % groups.size();
        binding.group.setText(groups.get(group));
        channelAdapter.setItems(lists.get(group), null);
        List<Channel> shown = lists.get(group);
        // The EPG requests are posted, so they read channel only after the caller finishes. On a
        // new playlist, selectChannel(0) has set it by then.
        App.post(() -> {
            if (channel != null) for (Channel item : shown) getEpg(item);
        });
    }

    public void getEpg(Channel item) {
        String epg = LiveConfig.Holder.instance.current.epg;
        // A live without an EPG template sends no requests.
        if (epg == null) return;
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // {name} gets the URL-encoded channel name and {date} gets today's yyyy-MM-dd date;
        // Locale.US keeps the digits in ASCII.
        HttpUtil.newCall(epg.replace("{name}", Uri.encode(item.name)).replace("{date}", date)).enqueue(new EpgResponseCallback(this, item));
    }

    // Plays the channel at this position of the shown group; a position past its end does nothing.
    public void selectChannel(int position) {
        pending = null;
        // The typed digits are cleared even when the position is out of range and nothing else
        // changes.
        if (position >= channelAdapter.size()) return;
        channel = (Channel) channelAdapter.get(position);
        // Each selection starts again from the channel's first url.
        channel.setIndex(0);
        play();
        new LiveActivityUpdateTask(this, 2).run();
    }

    private void play() {
        // Shows 0% until the prepared listener reports 100.
        onProgress(0);
        try {
            // reset is needed before setDataSource can be called again on a player that was
            // already used.
            player.reset();
            player.setDataSource(channel.getUrl());
            player.prepareAsync();
        } catch (Exception e) {
            // A url that cannot be set moves on to the next one, the same as a playback error.
            nextUrl();
        }
    }

    // Moves to the channel's next url, if it has one.
    private boolean nextUrl() {
        // On the last url nothing more is tried, and the channel stays at that index.
        if (channel.index + 1 < channel.urls.length) {
            channel.setIndex(channel.index + 1);
            play();
        }
        return true;
    }

    public void notifyItemChanged(CustomLiveListView view, ArrayObjectAdapter adapter) {
        // Every row is rebound so the selected colors match the current channel; then a
        // SelectionHelper is posted to the view with the channel's position.
        adapter.notifyArrayItemRangeChanged(0, adapter.size());
        view.post(new DispatchTask(new SelectionHelper(view, adapter.indexOf(channel)), 26));
    }

    public void refreshInfo() {
        binding.name.setText(channel.toString());
        // channel.epg gives the title for the current HH:mm time.
        binding.epg.setText(channel.epg.getTitle(timeFormat.format(new Date())));
        binding.info.setVisibility(View.VISIBLE);
        // infoTask is queued again to run 5 s after each refresh.
        App.post(infoTask, 5000);
    }

    public void onProgress(int progress) {
        binding.progress.setText(progress + "%");
        // Any value below 100 keeps the percentage on screen; 100 or more hides it.
        binding.progress.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
    }

    public void hideUi() {
        hideInfo();
        hideList();
        binding.control.root.setVisibility(View.GONE);
    }

    public void hideInfo() {
        binding.info.setVisibility(View.GONE);
    }

    public void hideList() {
        binding.listPanel.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean list = binding.listPanel.getVisibility() == View.VISIBLE;
        // Digits count only once a channel is playing. Each one is appended to the typed number,
        // and checkTask is posted to run 1.5 s later.
        if (channel != null && keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            if (pending == null) pending = new Pending();
            pending.channel = pending.channel * 10 + keyCode - KeyEvent.KEYCODE_0;
            App.post(checkTask, 1500);
        } else if (KeyUtil.isMenuKey(event)) {
            binding.control.root.setVisibility(View.VISIBLE);
            binding.control.target.requestFocus();
        } else if (!list && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
            binding.listPanel.setVisibility(View.VISIBLE);
            binding.channelList.requestFocus();
        } else if (list && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
            switchGroup(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT);
        } else {
            // Keys handled above return true; all other keys go to the default handling.
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    // Back hides what is shown; with nothing shown, a second back within two seconds leaves.
    @Override
    public void onBackPressed() {
        // isShown also needs every parent to be visible, unlike the getVisibility check in
        // onKeyDown.
        if (binding.listPanel.isShown() || binding.info.isShown() || binding.control.root.isShown()) {
            hideUi();
        } else if (confirm) {
            super.onBackPressed();
        } else {
            confirm = true;
            Notify.show(R.string.app_exit);
            App.post(new LiveActivityUpdateTask(this, 0), 2000);
        }
    }

    @Override
    public void onCleanup() {
        // The single player is released with the screen and cannot be used afterwards.
        player.release();
    }
}
