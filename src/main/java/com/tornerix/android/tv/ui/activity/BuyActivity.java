package com.tornerix.android.tv.ui.activity;

import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import base.BaseActivity;

import common.SimpleBinding;

import com.vlive.gtotv.R;

// The purchase screen: buying goes through the store, which this app does not hold.
public class BuyActivity extends BaseActivity {
    // Set while a purchase request waits for its answer.
    public boolean pending;

    @Override
    public ViewBinding inflateBinding() {
        TextView text = new TextView(this);
        text.setText(R.string.buy);
        return new SimpleBinding(text, null, null, null, 0);
    }
}
