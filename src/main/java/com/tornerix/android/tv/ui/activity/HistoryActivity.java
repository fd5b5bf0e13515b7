/*
 * Builds its view in code, not from a layout: a LinearLayout holding one ImageView. The view is
 * kept in binding.image and is also the single view of the SimpleBinding, since count is 1.
 */
package com.tornerix.android.tv.ui.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import base.BaseActivity;

import common.SimpleBinding;

public class HistoryActivity extends BaseActivity {
    public Binding binding;

    public static final class Binding {
        public ImageView image;
    }

    @Override
    public ViewBinding inflateBinding() {
        LinearLayout root = new LinearLayout(this);
        binding = new Binding();
        binding.image = new ImageView(this);
        root.addView(binding.image);
        return new SimpleBinding(root, binding.image, null, null, 1);
    }
}
