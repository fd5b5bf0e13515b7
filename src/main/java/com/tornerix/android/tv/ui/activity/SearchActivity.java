package com.tornerix.android.tv.ui.activity;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import base.BaseActivity;

import common.SimpleBinding;

public class SearchActivity extends BaseActivity {
    @Override
    public ViewBinding inflateBinding() {
        return new SimpleBinding(new LinearLayout(this), null, null, null, 0);
    }

    public void search() {
    }
}
