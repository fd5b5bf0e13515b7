package com.tornerix.android.tv.ui.activity;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import base.BaseActivity;

import common.SimpleBinding;

import config.SiteConfig;

import model.History;

import player.Players;

public class DetailActivity extends BaseActivity {
    public Binding binding;
    public History history = new History();
    public Players players = new Players();
    public boolean busy;

    public static final class Binding {
        public View content;
        public Control control;
        public SurfaceView playerView;
        public ImageView poster;
        public TextView name;
    }

    public static final class Control {
        public View action;
        public TextView speed;
    }

    @Override
    public ViewBinding inflateBinding() {
        binding = new Binding();
        return new SimpleBinding(new LinearLayout(this), null, null, null, 0);
    }

    public static void onViewClick(DetailActivity activity, View view) { }

    public void onRefresh() { }

    public int getScale() { return 0; }

    public void setScale(int scale) { }

    public void refreshState(boolean mode) { }

    public String getKey() { return ""; }

    public SiteConfig.Site getSite() { return null; }

    public void refreshKeep() { }

    public void setEnding(long ending) { }

    public void setOpening(long opening) { }

    public void reload() { }

    public void turnOn() { }

    public void turnOff() { }

    public void refreshMode() { }

    public void refreshDecode() { }

    public SurfaceHolder getPlayerHolder() { return null; }

    public void moveNext(boolean auto) { }
}
