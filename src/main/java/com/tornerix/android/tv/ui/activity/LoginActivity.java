/*
 * Login screen that shows device and ad text, holds the auth code typed on an on-screen keyboard,
 * and sends that code to a CMS host chosen through AppConfig. checkAuth, login and requestAuth
 * each build a request with a sessionid header and send it through enqueueAfterRelay, which first
 * restarts the local relay for the current UDP target on a background thread. Replies arrive in
 * CheckCallback, LoginCallback or RegisterCallback, whose UI-thread handlers call back into
 * checkAuth or login to walk through the host list. The "progress" string in rowsAdapter is the
 * shared busy marker: requests add it and handlers remove it.
 */
package com.tornerix.android.tv.ui.activity;

import impl.AppEventListener;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.viewbinding.ViewBinding;

import app.callbacks.RegisterCallback;
import app.core.AppConfig;
import app.core.DeviceInfo;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.Vscanner;
import com.tornerix.android.tv.ui.custom.CustomTitleView;
import com.vlive.gtotv.R;

import adapter.KeyboardAdapter;

import base.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.Inflater;

import widget.BaseAdapter;
import widget.ItemPresenter;
import widget.KeyboardController;
import widget.SpacingDecoration;

import dialog.MenuDialog;

import log.Logger;

import net.HttpUtil;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import presenter.IntegerPresenter;
import presenter.ItemModel;
import presenter.StringPresenter;

import tasks.ScannerTask;

import utils.AppManager;
import utils.KeyUtil;
import utils.Notify;
import utils.ResUtil;

import message.EventMessage;

import databinding.LoginBinding;

import event.RefreshEvent;

import dns.DnsResult;

public class LoginActivity extends BaseActivity implements CustomTitleView.OnMenuListener, KeyboardController.KeyListener, AppEventListener {
    /**
     * restartScanner waits on this object for at most one second after submitting a ScannerTask.
     * The wait ends early only if the object is notified.
     */
    public static final Object lock = new Object();
    /**
     * Single-thread pool running the current ScannerTask. It is static, so it outlives one
     * activity instance, and restartScanner creates a new one each time it sees a new target.
     */
    public static ExecutorService executor; 

    public LoginBinding binding;

    
    /**
     * Stays 0 until the first login retry. That retry sets it to 1 and goes to host 1, and later
     * retries step to hostIndex+1.
     */
    public int retryCount = 0;
    public long lastResponseTime = 0; // 记录上次响应的时间戳
    /**
     * True during the two seconds after a first Back press; a second press in that window exits.
     */
    public boolean exitPending;
    public DeviceInfo deviceInfo;
    public ArrayObjectAdapter rowsAdapter;
    public Vscanner scanner;
    /**
     * Last target passed to restartScanner. A call with the same target (case ignored) does
     * nothing, so the initial "0" makes the first real target start the relay.
     */
    public String currentHost="0";

    @Override
    public final ViewBinding inflateBinding() {
        return binding = LoginBinding.inflate(getLayoutInflater());
    }


    @Override
    public final void initView() {
        // 初始化UI视图
        binding.appVersion.setOnClickListener(v -> {
            // Clicking the version text arms the progress layout. From then on a touch-down on it
            // scrolls the list to the top, and every touch is consumed.
            binding.progressLayout.setOnTouchListener((view, event) -> {
                // 在这里处理触摸事件
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 手指按下时的处理逻辑
                        scrollToLogo();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                return true; // 返回true表示已处理该事件
            });

        });

        // 设置进度条及其适配器
        binding.progressLayout.setState(2);
        // Chooses a presenter by item class: Integer items, String items such as the "progress"
        // marker, and ItemModel items.
        BaseAdapter presenterSelector = new BaseAdapter();
        presenterSelector.putPresenter(Integer.class, new IntegerPresenter());
        presenterSelector.putPresenter(String.class, new StringPresenter());
        presenterSelector.setPresenter(new ItemPresenter(), ItemModel.class);
        binding.recycler.setAdapter(new ItemBridgeAdapter(rowsAdapter = new ArrayObjectAdapter(
                presenterSelector
        )));
        binding.recycler.setVerticalSpacing(ResUtil.dp2px(16));




        // 初始化键盘
        KeyboardController keyboardController = new KeyboardController(this, binding);

        binding.keyboard.setHasFixedSize(true);
        binding.keyboard.addItemDecoration(new SpacingDecoration(6, 8));
        binding.keyboard.setAdapter(new KeyboardAdapter(keyboardController));

        // 设置设备信息和权限
        binding.progressLayout.setState(1);
        deviceInfo = AppConfig.deviceInfo;
        binding.appVersion.setText(deviceInfo.appVersion);
        binding.appdown.setText("");

        if (AppConfig.getLoginAd1() != null && AppConfig.getLoginAd1().length()>0){
            binding.appVersion.setText(AppConfig.getLoginAd1()+ "  " + deviceInfo.appVersion);
        }

        if (AppConfig.getLoginAd2() != null && AppConfig.getLoginAd2().length()>0){
            binding.appdown.setText(AppConfig.getLoginAd2());
        }

        // Wi-Fi 和以太网 MAC 地址显示
        boolean hasWifi = false;
        boolean hasLan = false;
        String wifiText = "";
        String lanText = "";
        // Empty MAC strings count as absent. The text then shows both addresses, only one, or the
        // no_mac message when neither exists.
        if (deviceInfo.wifiMac.length() > 0) {
            hasWifi =true;
            wifiText="Wifi: "+deviceInfo.wifiMac;
        }
        if (deviceInfo.ethernetMac.length() > 0 ) {
            hasLan =true;
            lanText="Lan: "+deviceInfo.ethernetMac;
        }

        // 同时存在 Wi-Fi 和以太网 MAC 地址
        if (hasWifi && hasLan) {
            binding.wlan.setText(wifiText + "   " + lanText);
        } else if (!hasWifi) {
            // 不存在 Wi-Fi 地址
            binding.wlan.setText(hasLan ? lanText : binding.wlan.getContext().getString(R.string.no_mac));
        } else {
            // 仅存在 Wi-Fi 地址
            binding.wlan.setText(wifiText);
        }




        // 显示 WRITE_EXTERNAL_STORAGE 权限状态
        boolean isPermissionGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        binding.time2.setText(R.string.login_permissions);
        if (isPermissionGranted) {
            binding.time2.setText(getResources().getString(R.string.one_login));
        } else {
            // Request code 1 is matched in onRequestPermissionsResult. The login from a saved code
            // below still runs without waiting for the answer.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        loadSavedAccount();
    }
	

    @Override
    public final void initData() {

    }

    @Override
    public final void onEvent(EventMessage event) {
    }

	@Override
    public final void showMenu() {
        new MenuDialog(this).show();
    }

    /**
     * Uses the stored auth code, which must not be null, and logs in at once with n = 0, keeping
     * the currently selected host. An empty code leaves the screen waiting for input.
     */
    public final void loadSavedAccount() {
        String savedAccount = AppConfig.getAuthCode();
        if (savedAccount.length()>0) {
            binding.etAuthCode.setText(savedAccount);
            login(0);
        }
    }

    /**
     * Called by the check handlers when mode is not 0. It removes and re-adds "progress" so the
     * row is not doubled, switches host only for n > 0, and posts to /api/v2/getauth with a 10
     * second timeout, handing the reply to RegisterCallback.
     */
    public static void requestAuth(LoginActivity activity, int n) {
        activity.rowsAdapter.remove("progress");
        activity.rowsAdapter.add("progress");
        activity.binding.time2.setText(activity.getResources().getString(R.string.reging));


        if (n > 0) {
            AppConfig.selectCmsHost(n);
        }
        String url = AppConfig.resolveCmsUrl()+"/api/v2/getauth";
        String account = activity.binding.etAuthCode.getText().toString().trim();
        // Unlike login, which passes the code as the first argument, this builds the sessionid
        // with the code as the second argument.
        String sessionId = activity.deviceInfo.buildPayload("SESSION_SECRET_PLACEHOLDER", account);

        Headers headers = new Headers.Builder()
                .add("sessionid", sessionId)
                .build();
        String version = AppConfig.announcement;
        activity.enqueueAfterRelay(HttpUtil.request(url, headers, 10000), new RegisterCallback(activity, n));

    }

    /**
     * Inflates a zlib stream after replacing its first two bytes in place, so the caller's array
     * is changed. It returns whatever was inflated before an error or stall, possibly an empty
     * array, but never null.
     */
    public static byte[] inflate2(byte[] data) {

        Inflater inflater = new Inflater();

        // Forcing a standard zlib header lets Inflater, which expects one by default, accept the
        // stream.
        data[0] = 0x78;  // CMF 字节

        data[1] = (byte) 0x9C; // FLG 字节

        inflater.setInput(data);


        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];

        try {
            while (!inflater.finished()) {
                int count = inflater.inflate(buffer);
                // Truncated or unusable input would otherwise loop forever
                if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) break;
                outputStream.write(buffer, 0, count);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            inflater.end();
        }

        byte[] originalBytes = outputStream.toByteArray();
        return originalBytes;
    }
    /**
     * Returns the lowercase hex MD5 of a file, 32 characters long, reading it in 8 KB blocks. It
     * returns null if the file is missing or unreadable.
     */
    public static String md5(File file) {
        try (InputStream fis = new FileInputStream(file)) {
           byte[] buffer = new byte[8192];
                int length;
                MessageDigest digest = MessageDigest.getInstance("MD5");
               while ((length = fis.read(buffer)) != -1) {
                    digest.update(buffer, 0, length);
                }
               byte[] md5Bytes = digest.digest();
                StringBuilder sb = new StringBuilder();
                for (byte b : md5Bytes) {
                   sb.append(String.format("%02x", b));
                }
                return sb.toString();

        } catch (Exception e) {
            e.printStackTrace();
                return null;
        }
    }

    /**
     * Checks host n by selecting host n+1 and posting to /api/v2/checks with a 5 second timeout,
     * while the status line shows error_check followed by _n. mode travels to the handlers, which
     * use it to pick login (0) or requestAuth (any other value) afterwards.
     */
    public final void checkAuth(int n, int mode) {
		String account = binding.etAuthCode.getText().toString().trim();
        String sessionId = deviceInfo.buildPayload("SESSION_SECRET_PLACEHOLDER", account);
        AppConfig.selectCmsHost(n+1);
        String url = AppConfig.resolveCmsUrl()+"/api/v2/checks";

        Headers headers = new Headers.Builder()
                .add("sessionid", sessionId)
                .build();

        binding.time2.setText(getResources().getString(R.string.error_check)+"_"+n);


        String version = AppConfig.announcement;

        enqueueAfterRelay(HttpUtil.request(url, headers, 5000), new CheckCallback(this,n,mode));

    }


    /**
     * Starts a login on host n, or on the current host when n is 0, with a 10 second timeout. The
     * start time taken here lets LoginResponseHandler detect replies slower than 6 seconds. An
     * empty code returns after clearing the spinner, so no request is sent.
     */
    public final void login(int n) {
        rowsAdapter.remove("progress");
        long v4=System.currentTimeMillis();
        String account = binding.etAuthCode.getText().toString().trim();
        if (account.length()==0 ){
            return;
        }
        binding.time2.setText(getResources().getString(R.string.login) + n);
        rowsAdapter.add("progress");
        if (n > 0) {
            AppConfig.selectCmsHost(n);
        }
        // The sessionid is built from the code alone, and the code is also sent as the auth
        // header.
        String sessionId = deviceInfo.buildPayload(account,null);
		String url = AppConfig.resolveCmsUrl()+"/api/v2/auth";
        Headers headers = new Headers.Builder()
                .add("sessionid", sessionId)
                .add("auth", account)
                .build();
        String version = AppConfig.announcement;
        enqueueAfterRelay(HttpUtil.request(url, headers, 10000), new LoginCallback(this,v4,n,account));
    }

    // The relay restarts off the main thread, and the call goes once it is up.
    final void enqueueAfterRelay(Call call, Callback callback) {
        // udpTarget is read on the calling thread, so the relay is restarted for the value that
        // was current when the request was made.
        String target = AppConfig.udpTarget;
        App.execute(() -> {
            // Runs before enqueue, so the request leaves only after restartScanner returns,
            // including its wait of up to one second for the relay.
            restartScanner(target);
            call.enqueue(callback);
        });
    }

    /**
     * synchronized, so two queued requests cannot restart the relay at the same time. The second
     * one sees currentHost already set and, when its target is the same, returns at once.
     */
    public final synchronized void restartScanner(String target) {
        if (target == null || currentHost.equalsIgnoreCase(target)) return;
        
        currentHost = target;
        
        // 安全停止旧服务器
        if (scanner != null && Vscanner.loaded) {
            try {
                scanner.stopServer();
            } catch (Exception e) {
                e.printStackTrace();
            }
            scanner = null;

            // 安全停止旧线程池
            if (executor != null) {
                executor.shutdownNow();
                try {
                    if (!executor.awaitTermination(5, TimeUnit.SECONDS)) {
                        System.err.println("Executor service did not terminate in time.");
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    e.printStackTrace();
                }
                executor = null;
            }
        }

        // 等待资源释放
        while(AppConfig.cmsRetryCount != 0) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // 创建新线程池并启动服务器
        executor = Executors.newSingleThreadExecutor();

        scanner = new Vscanner(this);
        // When Vscanner is not loaded, no task starts and the request is sent without a relay.
        // currentHost keeps the new target, so the same target is not tried again.
        if (!Vscanner.loaded) return;

        executor.submit(new ScannerTask(this,target,13));

        try {
            synchronized (lock) {
                // Gives the task up to one second to notify lock before returning. After the
                // timeout the caller continues anyway.
                lock.wait(1000); // 等待同步信号
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * post defers the scroll until the list has finished its current layout pass.
     */
    private void scrollToLogo() {
        // 平滑滚动到列表顶部
        binding.recycler.post(() -> binding.recycler.smoothScrollToPosition(0));
    }



    @Override
    public final void onBackPressed() {
        // Exits only when Back is pressed again within 2000 ms of the first press; the posted
        // reset clears the flag after that.
        if (exitPending) {
            AppManager.getInstance().exit();
            finish();
        } else {
            exitPending = true;
            Notify.show(R.string.app_exit);
            App.post(() -> exitPending = false, 2000);
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {


        // The menu key opens the menu and is still passed on to the default handling.
        if (KeyUtil.isMenuKey(event)) showMenu();

        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void onResume() {

        super.onResume();

    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onRefreshEvent(RefreshEvent event) {
        super.onRefreshEvent(event);
    }

    @Override
    public final void onDestroy() {


        super.onDestroy();
    }

	@Override
	public final void onDnsChanged(DnsResult dnsResult) {
		// Switches the shared HTTP client to the new DNS-over-HTTPS result, so requests sent after
		// this point use it.
		HttpUtil.Holder.instance.setDoh(dnsResult);
        Logger.log("doh", dnsResult.toString());
	}

    @Override
    public final void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);;
        // Both outcomes show the same one_login text; only a grant tries the saved code again.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                binding.time2.setText(getResources().getString(R.string.one_login));
              // initView has already logged in with a code it found; only a code the storage held back is new
              if (binding.etAuthCode.length() == 0) loadSavedAccount();
            } else {
                binding.time2.setText(getResources().getString(R.string.one_login));
            }
        }
    }


}
