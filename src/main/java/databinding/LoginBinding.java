/*
 * Inflates the login layout and finds its views by id, keeping them as fields for the login
 * screen. The layout's root must itself be the ProgressLayout, which also serves as the binding's
 * root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.tornerix.android.tv.ui.custom.CustomEditText;
import com.tornerix.android.tv.ui.custom.ProgressLayout;
import com.vlive.gtotv.R;

import viewbind.Binding;

public final class LoginBinding implements Binding {
    public final ProgressLayout progressLayout;
    public final TextView appVersion;
    public final TextView appdown;
    public final TextView wlan;
    public final TextView time2;
    public final CustomEditText etAuthCode;
    public final RecyclerView keyboard;
    public final VerticalGridView recycler;

    /**
     * If the layout's root is not a ProgressLayout, the cast throws ClassCastException. Any id
     * missing from the layout leaves its field null instead of failing here.
     */
    private LoginBinding(View root) {
        progressLayout = (ProgressLayout) root;
        appVersion = root.findViewById(R.id.appVersion);
        appdown = root.findViewById(R.id.appdown);
        wlan = root.findViewById(R.id.wlan);
        time2 = root.findViewById(R.id.time2);
        etAuthCode = root.findViewById(R.id.etAuthCode);
        keyboard = root.findViewById(R.id.keyboard);
        recycler = root.findViewById(R.id.recycler);
    }

    public static LoginBinding inflate(LayoutInflater inflater) {
        // Inflating with no parent leaves the view detached, and the root's own layout_ attributes
        // are not applied.
        return new LoginBinding(inflater.inflate(R.layout.activity_login, null, false));
    }

    /**
     * This is the inflated root, kept under its cast type.
     */
    @Override
    public View getRoot() {
        return progressLayout;
    }
}
