package com.tornerix.android.tv.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.viewbinding.ViewBinding;

import base.BaseActivity;

import com.tornerix.android.tv.ui.custom.CustomLiveListView;

import common.SimpleBinding;

import java.text.SimpleDateFormat;
import java.util.Locale;

import layout.LiveControlBinding;
import model.Channel;

public class LiveActivity extends BaseActivity {
    public Binding binding;
    public ArrayObjectAdapter channelAdapter;
    public Channel channel;
    public Pending pending;
    public boolean confirm;
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    public final Runnable hideTask = this::hideUi;

    public static final class Binding {
        public LiveControlBinding control;
        public CustomLiveListView channelList;
    }

    public static final class Pending {
        public int channel;

        public boolean isDone() {
            return true;
        }

        public int getTarget() {
            return channel;
        }
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LiveActivity.class));
    }

    @Override
    public ViewBinding inflateBinding() {
        binding = new Binding();
        return new SimpleBinding(new LinearLayout(this), null, null, null, 0);
    }

    public void hideUi() {
    }

    public void hideInfo() {
    }

    public void hideList() {
    }

    public void notifyItemChanged(CustomLiveListView view, ArrayObjectAdapter adapter) {
    }

    public void refreshInfo() {
    }

    public void switchGroup(boolean next) {
    }

    public void selectChannel(int number) {
    }

    public void onProgress(int progress) {
    }
}
