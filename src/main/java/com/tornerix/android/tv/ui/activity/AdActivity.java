/*
 * Full-screen ad that shows a cached PNG with a skip button counting down once a second, then
 * closes itself. bindData reads the file name and duration from AppConfig, shows the image and
 * starts the countdown on a main-thread handler, or finishes at once when the file is absent. Back
 * must be pressed twice within five seconds to leave early. The pending tick is removed on that
 * second press and in onDestroy, so it cannot run after the screen is gone.
 */
package com.tornerix.android.tv.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import base.BaseActivity;

import com.tornerix.android.tv.App;
import com.vlive.gtotv.R;

import common.SimpleBinding;

import app.core.AppConfig;

import java.io.File;

import app.callbacks.AdCloseClickListener;

import utils.Notify;

import viewbind.Binding;

public class AdActivity extends BaseActivity{

    public ImageView adImageView;
    public TextView skipButton;
    /**
     * Seconds left; bindData sets it and countdownRunnable counts it down.
     */
    public int countdown = 0;
    public final static int DEFAULT_DELAY = 0;
    /**
     * True for five seconds after a first back press; a second press within that window finishes
     * the activity.
     */
    public boolean exitPending;
    public Handler handler = new Handler(Looper.getMainLooper());

    // Ticks once a second; closes the ad when the countdown runs out
    public Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // The label shows the value before it is decremented. For example, adTime 3 shows 3s,
            // 2s and 1s over three ticks, and the screen closes on the fourth tick, about three
            // seconds after the start.
            if (countdown > 0) {
                skipButton.setText(AdActivity.this.getResources().getString(R.string.skipAD) + " " + countdown + "s");
                countdown--;
                handler.postDelayed(this, 1000);
            } else {
                FrameLayout fm = findViewById(R.id.adContainer);
                fm.setVisibility(View.GONE);
                finish();
            }
        }
    };

    @Override
    public final Binding inflateBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_ad, null, false);
        int id = R.id.adContainer;
        FrameLayout container = ViewBindings.findChildViewById(view, R.id.adContainer);
        if (container != null) {
            id = R.id.adImageView;
            ImageView imageView = ViewBindings.findChildViewById(view, R.id.adImageView);
            if (imageView != null) {
                id = R.id.skipButton;
                TextView button = ViewBindings.findChildViewById(view, R.id.skipButton);
                if (button != null) {
                    // This binding is not stored in a field, so bindData finds the same views
                    // again with findViewById.
                    return new SimpleBinding((LinearLayout) view, container, imageView, button, 3);
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void bindData() {
        adImageView = findViewById(R.id.adImageView);
        skipButton = findViewById(R.id.skipButton);
        FrameLayout adContainer = findViewById(R.id.adContainer);
        // The countdown length comes from AppConfig.adTime each time data is bound.
        countdown = AppConfig.adTime;
        String adFile = AppConfig.adFile;

        // With a null adFile neither branch runs. No countdown starts, so the screen stays
        // until back is pressed.
        if(adFile != null) {
            // The image path is built from the file name. For example, "abc" gives
            // cacheDir/ads/abc.png.
            File adImageFile = new File(this.getCacheDir(), "ads/"+adFile + ".png");
            if(adImageFile.exists()) {
                adContainer.setVisibility(View.VISIBLE);
                Bitmap imageBitmap = BitmapFactory.decodeFile(adImageFile.getAbsolutePath());

                adImageView.setImageBitmap(imageBitmap);
                // The first tick runs as soon as the queue reaches it, with no initial delay, so
                // an adTime of 0 or less closes the ad on that first tick.
                handler.post(countdownRunnable);

                skipButton.setVisibility(View.VISIBLE);
                skipButton.requestFocus();

                skipButton.setOnClickListener(new AdCloseClickListener(this));
            }else{
                FrameLayout fm = findViewById(R.id.adContainer);
                fm.setVisibility(View.GONE);
                finish();
            }
        }
    }

    @Override
    public final void onBackPressed() {
        if (!exitPending) {
            exitPending = true;
            Notify.show(R.string.app_exit);
            // The flag is cleared 5000 ms after the first press through App's main-thread handler.
            App.post(()->exitPending = false, 5000);
        } else {
            // The countdown is cancelled before finishing, so no later tick runs on a finishing
            // screen.
            handler.removeCallbacks(countdownRunnable);
            finish();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(countdownRunnable);
    }
}
