package com.tornerix.android.tv.ui.activity;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import base.BaseActivity;

import common.SimpleBinding;

public class HomeActivity extends BaseActivity {
    public static HomeActivity current;
    public boolean exitPending;

    @Override
    public ViewBinding inflateBinding() {
        current = this;
        return new SimpleBinding(new LinearLayout(this), null, null, null, 0);
    }
}
