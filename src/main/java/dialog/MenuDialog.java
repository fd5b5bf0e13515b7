/*
 * Builds a two-item menu whose labels and actions depend on which screen opened it, plus a cancel
 * button.
 */
package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import app.callbacks.ActivateVipClickListener;
import app.callbacks.DismissClickListener;
import app.callbacks.UnbindClickListener;

import com.tornerix.android.tv.ui.activity.AccountsActivity;
import com.tornerix.android.tv.ui.activity.LoginActivity;
import com.vlive.gtotv.R;

// The menu of the login screen (check then log in, register) and of the accounts screen
// (unbind, activate VIP with the typed code).
public final class MenuDialog {
    private final Activity activity;

    public MenuDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        String[] labels;
        DialogInterface.OnClickListener[] actions;
        // Any activity that is not a LoginActivity is cast to AccountsActivity, so any other
        // screen throws ClassCastException at show.
        if (activity instanceof LoginActivity) {
            LoginActivity login = (LoginActivity) activity;
            labels = new String[] {activity.getString(R.string.menu_check_login), activity.getString(R.string.menu_register)};
            // The two items differ only in the second argument to checkAuth, 0 or 1.
            actions = new DialogInterface.OnClickListener[] {(d, w) -> login.checkAuth(0, 0), (d, w) -> login.checkAuth(0, 1)};
        } else {
            AccountsActivity accounts = (AccountsActivity) activity;
            labels = new String[] {activity.getString(R.string.menu_unbind), activity.getString(R.string.menu_activate_vip)};
            actions = new DialogInterface.OnClickListener[] {new UnbindClickListener(accounts), new ActivateVipClickListener(accounts)};
        }
        // A tap picks actions[which] by the tapped row's index. The labels and actions arrays must
        // therefore keep the same length and the same order: tapping row 1 runs actions[1].
        new AlertDialog.Builder(activity)
                .setItems(labels, (dialog, which) -> actions[which].onClick(dialog, which))
                .setNegativeButton(R.string.cancel, new DismissClickListener())
                .show();
    }
}
