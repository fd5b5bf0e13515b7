/*
 * Gives every screen a fixed creation sequence. It registers with AppManager, sets the root of the
 * binding the subclass inflates, runs the initView, initData and bindData hooks in that order, and
 * then registers on the default EventBus. A RefreshEvent reruns bindData on the main thread.
 * onDestroy unregisters from both before onCleanup runs.
 */
package base;

import android.app.Activity;
import android.os.Bundle;

import androidx.viewbinding.ViewBinding;

import event.RefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import utils.AppManager;

public abstract class BaseActivity extends Activity {

    public abstract ViewBinding inflateBinding();

    public void initView() {
    }

    public void initData() {
    }

    public void bindData() {
    }

    public void onCleanup() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().add(this);
        setContentView(inflateBinding().getRoot());
        initView();
        initData();
        bindData();
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent event) {
        // Every registered activity receives each event, so only the activity named in it rebinds.
        if (event.activity == this) bindData();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        AppManager.getInstance().remove(this);
        onCleanup();
        super.onDestroy();
    }
}
