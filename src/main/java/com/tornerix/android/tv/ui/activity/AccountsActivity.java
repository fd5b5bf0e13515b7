/*
 * Second account screen that shows the same account details as the simpler one, plus an unbind
 * count, a txtEmail line and an optional purchase button. It also sets up a grid list and an
 * on-screen keyboard. inflateBinding checks every view by ID and builds the binding. bindData then
 * gives the list an adapter with presenters keyed by item type, attaches a KeyboardController to
 * the keyboard list and fills labels from AppConfig. The menu key and the credit entry both open
 * MenuDialog, and a static helper inflates zlib data after forcing its two-byte header.
 */
package com.tornerix.android.tv.ui.activity;

import adapter.KeyboardAdapter;

import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import base.BaseActivity;

import bean.Item;

import org.greenrobot.eventbus.Subscribe;

import com.tornerix.android.tv.ui.custom.CustomEditText;
import com.tornerix.android.tv.ui.custom.CustomTitleView;
import com.tornerix.android.tv.ui.custom.ProgressLayout;
import com.vlive.gtotv.R;

import app.core.AppConfig;

import databinding.ActivityAccountsBinding;

import dialog.MenuDialog;

import event.RefreshEvent;

import java.io.ByteArrayOutputStream;
import java.util.zip.Inflater;

import org.greenrobot.eventbus.ThreadMode;

import presenter.IntegerPresenter;
import presenter.ItemModel;
import presenter.StringPresenter;

import utils.KeyUtil;
import utils.ResUtil;

import viewbind.Binding;

import widget.BaseAdapter;
import widget.ItemPresenter;
import widget.KeyboardController;
import widget.SpacingDecoration;

public class AccountsActivity extends BaseActivity implements CustomTitleView.Listener
        , KeyboardController.KeyListener {

    /**
     * Set by inflateBinding; bindData and the click handlers read it, so inflateBinding must run
     * first.
     */
    public ActivityAccountsBinding binding;
    /**
     * Assigned inside bindData and null until then.
     */
    public ArrayObjectAdapter adapter;
    public final static int DEFAULT_MODE = 0;

    // Looks up every required view and reports the first missing one by name
    @Override
    public final Binding inflateBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_accounts, null, false);
        // id tracks the view about to be checked, so the exception names the first missing one.
        // For example, if etAuthCode is absent, id is R.id.etAuthCode when the chain stops.
        int id = R.id.BuySvip;
        TextView buySvip = ViewBindings.findChildViewById(view, R.id.BuySvip);
        if (buySvip != null) {
            id = R.id.appVersion;
            // Views such as appVersion are only checked for presence and are not kept in the
            // binding.
            if (ViewBindings.findChildViewById(view, R.id.appVersion) != null) {
                id = R.id.etAuthCode;
                CustomEditText etAuthCode = ViewBindings.findChildViewById(view, R.id.etAuthCode);
                if (etAuthCode != null) {
                    id = R.id.infoLayout;
                    if (ViewBindings.findChildViewById(view, R.id.infoLayout) != null) {
                        id = R.id.keyboard;
                        RecyclerView keyboard = ViewBindings.findChildViewById(view, R.id.keyboard);
                        if (keyboard != null) {
                            id = R.id.leftLayout;
                            if (ViewBindings.findChildViewById(view, R.id.leftLayout) != null) {
                                id = R.id.mainLayout;
                                if (ViewBindings.findChildViewById(view, R.id.mainLayout) != null) {
                                    id = R.id.mic;
                                    if (ViewBindings.findChildViewById(view, R.id.mic) != null) {
                                        id = R.id.progressLayout;
                                        ProgressLayout progressLayout = ViewBindings.findChildViewById(view, R.id.progressLayout);
                                        if (progressLayout != null) {
                                            id = R.id.recycler;
                                            VerticalGridView recycler = ViewBindings.findChildViewById(view, R.id.recycler);
                                            if (recycler != null) {
                                                id = R.id.rightLayout;
                                                if (ViewBindings.findChildViewById(view, R.id.rightLayout) != null) {
                                                    id = R.id.time2;
                                                    TextView time2 = ViewBindings.findChildViewById(view, R.id.time2);
                                                    if (time2 != null) {
                                                        id = R.id.toolbar;
                                                        if (ViewBindings.findChildViewById(view, R.id.toolbar) != null) {
                                                            id = R.id.toolbar2;
                                                            if (ViewBindings.findChildViewById(view, R.id.toolbar2) != null) {
                                                                id = R.id.tvCredit;
                                                                TextView tvCredit = ViewBindings.findChildViewById(view, R.id.tvCredit);
                                                                if (tvCredit != null) {
                                                                    id = R.id.tvRelease;
                                                                    TextView tvRelease = ViewBindings.findChildViewById(view,
                                                                            R.id.tvRelease);
                                                                    if (tvRelease != null) {
                                                                        id = R.id.txtAppVersion;
                                                                        TextView txtAppVersion = ViewBindings.findChildViewById(view,
                                                                                R.id.txtAppVersion);
                                                                        if (txtAppVersion != null) {
                                                                            id = R.id.txtEmail;
                                                                            TextView txtEmail = ViewBindings.findChildViewById(view,
                                                                                    R.id.txtEmail);
                                                                            if (txtEmail != null) {
                                                                                id = R.id.txtExpirationDate;
                                                                                TextView txtExpirationDate = ViewBindings.findChildViewById(view,
                                                                                        R.id.txtExpirationDate);
                                                                                if (txtExpirationDate != null) {
                                                                                    id = R.id.txtPackage;
                                                                                    TextView txtPackage = ViewBindings.findChildViewById(view,
                                                                                            R.id.txtPackage);
                                                                                    if (txtPackage != null) {
                                                                                        id = R.id.txtRemain;
                                                                                        TextView txtRemain = ViewBindings.findChildViewById(view,
                                                                                                R.id.txtRemain);
                                                                                        if (txtRemain != null) {
                                                                                            id = R.id.txtSN;
                                                                                            TextView txtSN = ViewBindings.findChildViewById(view,
                                                                                                    R.id.txtSN);
                                                                                            if (txtSN != null) {
                                                                                                id = R.id.txtUnbinding;
                                                                                                TextView txtUnbinding = ViewBindings.findChildViewById(view,
                                                                                                        R.id.txtUnbinding);
                                                                                                if (txtUnbinding != null) {
                                                                                                    id = R.id.wlan;
                                                                                                    if (ViewBindings.findChildViewById(view, R.id.wlan) != null) {
                                                                                                        // The root must be a LinearLayout for this cast. Of
                                                                                                        // the 24 views checked, the binding keeps 15; the
                                                                                                        // other 9 only had to exist.
                                                                                                        return binding = new ActivityAccountsBinding((LinearLayout) view,
                                                                                                                buySvip, etAuthCode, keyboard, progressLayout, recycler,
                                                                                                                time2, tvCredit, tvRelease, txtAppVersion, txtEmail,
                                                                                                                txtExpirationDate, txtPackage, txtRemain, txtSN, txtUnbinding);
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
                    }
                }
            }
        }
        // Reached only when a lookup returned null, with id naming the view that was missing.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void bindData() {
        // The progress layout is in state 2 while the list and keyboard are set up, and is
        // switched to state 1 once they are done.
        binding.progressLayout.setState(2);
        // Presenters are chosen by item class, so Integer, String and ItemModel items each get
        // their own presenter.
        BaseAdapter presenter = new BaseAdapter();
        presenter.putPresenter(Integer.class, new IntegerPresenter());
        presenter.putPresenter(String.class, new StringPresenter());
        presenter.setPresenter(new ItemPresenter(), ItemModel.class);
        // This assigns the adapter field.
        binding.recycler.setAdapter(new ItemBridgeAdapter(adapter = new ArrayObjectAdapter(presenter)));
        // Rows are spaced 16 dp apart, converted to pixels for the current screen density.
        binding.recycler.setVerticalSpacing(ResUtil.dp2px(16));
        // KeyboardController gets this activity as its KeyListener, along with the binding.
        KeyboardController keyboardController = new KeyboardController(this, binding);
        // A fixed size lets the keyboard list skip re-measuring itself when its items change.
        binding.keyboard.setHasFixedSize(true);
        binding.keyboard.addItemDecoration(new SpacingDecoration(6, 8));
        // Keys in the list reach the controller through KeyboardAdapter.
        binding.keyboard.setAdapter(new KeyboardAdapter(keyboardController));


        binding.progressLayout.setState(1);
        // Same format as the other account screen. For example, appVersion "1.0" and host index 2
        // give the Version string followed by "1.0_2".
        binding.txtAppVersion.setText(getResources().getString(R.string.Version) + AppConfig.deviceInfo.appVersion + "_" + AppConfig.cmsHostIndex);
        // Both this screen and the simpler one show the same auth code as the ID line.
        binding.txtSN.setText("ID: " + AppConfig.getAuthCode());
        binding.txtPackage.setText(getResources().getString(R.string.Combo) + AppConfig.packageName);
        // Both lines are filled only when retryIntervalSec is not 1 and cmsCacheB is non-empty.
        // For example, a retryIntervalSec of 1 leaves both at their layout text even when a cached
        // value exists.
        if (AppConfig.retryIntervalSec != 1 && AppConfig.cmsCacheB != null && AppConfig.cmsCacheB.length() > 0) {
            binding.txtRemain.setText(getResources().getString(R.string.Remaining) + AppConfig.cmsCacheB);
            binding.txtExpirationDate.setText(getResources().getString(R.string.Expiration) + AppConfig.pendingMessage);
        }
        // unbinds is appended without a check, so a null value shows as the text "null".
        binding.txtUnbinding.setText(getResources().getString(R.string.Unbindings) + AppConfig.unbinds);
        // The release and purchase listeners are empty; only the credit entry reacts, by opening
        // the menu dialog.
        binding.tvRelease.setOnClickListener(v -> {});
        binding.tvCredit.setOnClickListener(v -> new MenuDialog(AccountsActivity.this).show());
        binding.BuySvip.setOnClickListener(v -> {});
        // txtEmail keeps its layout text unless ads2 is non-empty.
        if (AppConfig.ads2 != null && AppConfig.ads2.length() > 0) {
            binding.txtEmail.setText(AppConfig.ads2);
        }
        // The purchase button takes its text from appVersionKey and is made visible only when that
        // value is non-empty. Otherwise its visibility stays as the layout sets it.
        if (AppConfig.appVersionKey != null && AppConfig.appVersionKey.length() > 0) {
            binding.BuySvip.setText(AppConfig.appVersionKey);
            binding.BuySvip.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public final void showDialog() {
        new MenuDialog(AccountsActivity.this).show();
    }

    @Override
    public final void onItemClick(Item item) {}

    /**
     * Inflates zlib data into a new byte array. The input array is changed in place because its
     * first two bytes are overwritten, and input shorter than two bytes throws
     * ArrayIndexOutOfBoundsException. Errors during inflation are printed, and whatever was
     * produced up to that point is returned, which may be empty.
     */
    public static byte[] decompress(byte[] data)  {
        Inflater inflater = new Inflater();
        // Overwrite the first two bytes with a zlib header
        data[0] = (byte) 0x78;
        data[1] = (byte) 0x9C;
        inflater.setInput(data);
        ByteArrayOutputStream outputStream=new ByteArrayOutputStream();
        byte[] buffer=new byte[1024];

        try {
            // Each pass writes only the bytes just produced into the output stream. For example,
            // 2500 output bytes can come out as passes of 1024, 1024 and 452.
            while(!inflater.finished()){
                int count=inflater.inflate(buffer);
                // Truncated or unusable input would otherwise loop forever
                if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) break;
                outputStream.write(buffer,0,count);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // end() frees the inflater's native memory on every path, including after an
            // exception.
            inflater.end();
        }

        return outputStream.toByteArray();

    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent event) {
        super.onRefreshEvent(event);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // The menu key opens the dialog, but the event is still passed to the superclass, so it is
        // not consumed here.
        if(KeyUtil.isMenuKey(event)) {
            showDialog();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void onCleanup() {
    }
}
