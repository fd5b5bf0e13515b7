/*
 * Holds the account screen's views so callers reach them by field instead of looking each one up.
 * The constructor stores the views it is given, already found, unchanged, and getRoot hands back
 * the outer LinearLayout.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import viewbind.Binding;

public final class ActivityAccountBinding implements Binding {
    public final LinearLayout root;
    public final LinearLayout infoLayout;
    public final LinearLayout mainLayout;
    public final LinearLayout layout;
    public final TextView tvCredit;
    public final TextView tvRelease;
    public final TextView txtAppVersion;
    public final TextView txtError;
    public final TextView txtExpirationDate;
    public final TextView txtPackage;
    public final TextView txtRemain;
    public final TextView txtSN;

    /**
     * Arguments are stored in the order given. Most of them share a type, so swapping two TextView
     * arguments still compiles but binds the wrong view to a field.
     */
    public ActivityAccountBinding(LinearLayout root, LinearLayout infoLayout, LinearLayout mainLayout, LinearLayout layout,
            TextView tvCredit, TextView tvRelease, TextView txtAppVersion, TextView txtError, TextView txtExpirationDate,
            TextView txtPackage, TextView txtRemain, TextView txtSN) {
        this.root = root;
        this.infoLayout = infoLayout;
        this.mainLayout = mainLayout;
        this.layout = layout;
        this.tvCredit = tvCredit;
        this.tvRelease = tvRelease;
        this.txtAppVersion = txtAppVersion;
        this.txtError = txtError;
        this.txtExpirationDate = txtExpirationDate;
        this.txtPackage = txtPackage;
        this.txtRemain = txtRemain;
        this.txtSN = txtSN;
    }

    /**
     * Answers Binding with the first constructor argument.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
