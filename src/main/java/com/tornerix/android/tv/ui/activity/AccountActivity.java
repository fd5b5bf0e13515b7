/*
 * Account screen that inflates its layout, checks that every view it needs is present, and fills
 * the labels from values held in AppConfig. inflateBinding must run before bindData, because
 * bindData reads the binding field that inflateBinding sets. The release and credit entries are
 * hidden, and the release click does nothing.
 */
package com.tornerix.android.tv.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import base.BaseActivity;

import com.vlive.gtotv.R;

import app.core.AppConfig;

import databinding.ActivityAccountBinding;

import viewbind.Binding;

public class AccountActivity extends BaseActivity {

    public ActivityAccountBinding binding;
    public final static int DEFAULT_CODE = 0;

    // Looks up every required view and reports the first missing one by name
    @Override
    public final Binding inflateBinding() {
        // The layout is inflated without a parent. The root view is passed to the binding twice,
        // once as the root and once as a layout field.
        View view = getLayoutInflater().inflate(R.layout.activity_account, null, false);
        // id always holds the view about to be looked up, so when a lookup fails the exception
        // below names that exact view. For example, a missing tvRelease leaves id at
        // R.id.tvRelease.
        int id = R.id.infoLayout;
        LinearLayout infoLayout = ViewBindings.findChildViewById(view, R.id.infoLayout);
        if (infoLayout != null) {
            id = R.id.mainLayout;
            LinearLayout mainLayout = ViewBindings.findChildViewById(view, R.id.mainLayout);
            if (mainLayout != null) {
                // The root is cast to LinearLayout, so a layout with a different root type fails
                // here with ClassCastException rather than with the missing-view error.
                LinearLayout root = (LinearLayout) view;
                id = R.id.tvCredit;
                TextView tvCredit = ViewBindings.findChildViewById(view, R.id.tvCredit);
                if (tvCredit != null) {
                    id = R.id.tvRelease;
                    TextView tvRelease = ViewBindings.findChildViewById(view, R.id.tvRelease);
                    if (tvRelease != null) {
                        id = R.id.txtAppVersion;
                        TextView txtAppVersion = ViewBindings.findChildViewById(view, R.id.txtAppVersion);
                        if (txtAppVersion != null) {
                            id = R.id.txtError;
                            TextView txtError = ViewBindings.findChildViewById(view, R.id.txtError);
                            if (txtError != null) {
                                id = R.id.txtExpirationDate;
                                TextView txtExpirationDate = ViewBindings.findChildViewById(view, R.id.txtExpirationDate);
                                if (txtExpirationDate != null) {
                                    id = R.id.txtPackage;
                                    TextView txtPackage = ViewBindings.findChildViewById(view, R.id.txtPackage);
                                    if (txtPackage != null) {
                                        id = R.id.txtRemain;
                                        TextView txtRemain = ViewBindings.findChildViewById(view, R.id.txtRemain);
                                        if (txtRemain != null) {
                                            id = R.id.txtSN;
                                            TextView txtSN = ViewBindings.findChildViewById(view, R.id.txtSN);
                                            if (txtSN != null) {
                                                return binding = new ActivityAccountBinding(root, infoLayout, mainLayout,
                                                        root, tvCredit, tvRelease, txtAppVersion, txtError,
                                                        txtExpirationDate, txtPackage, txtRemain, txtSN);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the stored id into
        // the full resource name for the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void bindData() {
        // The result is appVersion, an underscore and the host index. For example, "1.0" with
        // index 2 gives "App版本: 1.0_2".
        binding.txtAppVersion.setText("App版本: " + AppConfig.deviceInfo.appVersion + "_" + AppConfig.cmsHostIndex);
        binding.txtSN.setText("ID: " + AppConfig.getAuthCode());
        binding.txtPackage.setText("套餐: " + AppConfig.packageName);
        // cmsCacheB must be non-null, since length() is called on it directly. When it is empty,
        // the remaining and expiration labels keep their layout text.
        if (AppConfig.cmsCacheB.length() > 0) {
            binding.txtRemain.setText("剩余: " + AppConfig.cmsCacheB);
            // The expiration label is filled from pendingMessage.
            binding.txtExpirationDate.setText("有效期: " + AppConfig.pendingMessage);
        }

        // The click listener is empty and the view is hidden straight after, so tapping release
        // has no effect.
        binding.tvRelease.setOnClickListener(v -> {});
        binding.tvRelease.setVisibility(View.GONE);
        binding.tvCredit.setVisibility(View.GONE);
    }
}
