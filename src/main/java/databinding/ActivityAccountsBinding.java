/*
 * Holds the accounts screen's views: text lines, a code field with its on-screen keyboard list, a
 * grid, and a progress layout. Every view arrives ready-made through the constructor, and no field
 * is looked up or inflated here, so whoever builds this object decides which view fills each
 * field. getRoot returns the outer LinearLayout.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.tornerix.android.tv.ui.custom.CustomEditText;
import com.tornerix.android.tv.ui.custom.ProgressLayout;

import viewbind.Binding;

public final class ActivityAccountsBinding implements Binding {
    public final LinearLayout root;
    public final TextView BuySvip;
    public final CustomEditText etAuthCode;
    public final RecyclerView keyboard;
    public final ProgressLayout progressLayout;
    public final VerticalGridView recycler;
    public final TextView time2;
    public final TextView tvCredit;
    public final TextView tvRelease;
    public final TextView txtAppVersion;
    public final TextView txtEmail;
    public final TextView txtExpirationDate;
    public final TextView txtPackage;
    public final TextView txtRemain;
    public final TextView txtSN;
    public final TextView txtUnbinding;

    /**
     * Sixteen views are stored in the order given. Eleven of them are TextView, so a reordered
     * argument list still compiles but puts text on the wrong view.
     */
    public ActivityAccountsBinding(LinearLayout root, TextView BuySvip, CustomEditText etAuthCode, RecyclerView keyboard,
            ProgressLayout progressLayout, VerticalGridView recycler, TextView time2, TextView tvCredit, TextView tvRelease,
            TextView txtAppVersion, TextView txtEmail, TextView txtExpirationDate, TextView txtPackage, TextView txtRemain,
            TextView txtSN, TextView txtUnbinding) {
        this.root = root;
        this.BuySvip = BuySvip;
        this.etAuthCode = etAuthCode;
        this.keyboard = keyboard;
        this.progressLayout = progressLayout;
        this.recycler = recycler;
        this.time2 = time2;
        this.tvCredit = tvCredit;
        this.tvRelease = tvRelease;
        this.txtAppVersion = txtAppVersion;
        this.txtEmail = txtEmail;
        this.txtExpirationDate = txtExpirationDate;
        this.txtPackage = txtPackage;
        this.txtRemain = txtRemain;
        this.txtSN = txtSN;
        this.txtUnbinding = txtUnbinding;
    }

    /**
     * Returns the same object as the root field.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
