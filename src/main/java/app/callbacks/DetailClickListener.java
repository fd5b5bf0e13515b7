/*
 * Handles a second set of detail-screen clicks, chosen by action code. The codes cover showing the
 * full description in a dialog, toggling the action control, switching the history toggle on or
 * off, cycling playback speed, stepping the player index, flipping the decoder, and moving to the
 * next item. Branches that change the Players instance then ask the activity to refresh its
 * controls. Codes above 7 go to DetailActivity.onViewClick.
 */
package app.callbacks;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.tornerix.android.tv.ui.activity.DetailActivity;
import com.vlive.gtotv.R;

import player.Players;
import prefs.Prefs;
import widget.AlertBuilder;

public final class DetailClickListener implements View.OnClickListener {

    private final int action;
    private final DetailActivity activity;

    public DetailClickListener(DetailActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            default:
                DetailActivity.onViewClick(activity, v);
                break;
            case 0:
                // The full description is kept in the content view's tag; empty text opens no
                // dialog.
                String content = activity.binding.content.getTag().toString();
                if(content.length()>0) {
                    // The layout is inflated without a parent; setView on the dialog attaches it
                    // later.
                    ViewGroup nullParent = null;
                    View v1 = LayoutInflater.from(activity).inflate(R.layout.dialog_desc, nullParent, false);
                    int i = R.id.text;
                    TextView textView = ViewBindings.findChildViewById(v1, i);
                    if (textView == null) {
                        // The dialog_desc layout must contain R.id.text; if it does not, this
                        // fails and names the missing resource.
                        throw new NullPointerException("Missing required view with ID: ".concat(v1.getResources().getResourceName(i)));
                    }
                    // The cast relies on the root of dialog_desc being a NestedScrollView.
                    NestedScrollView scrollView = (NestedScrollView) v1;
                    Dialog alertDialog = new AlertBuilder(activity, 0).setView(scrollView).create();
                    Window window = alertDialog.getWindow();
                    // A dim amount of 0 leaves the screen behind the dialog undimmed.
                    window.setDimAmount(0F);
                    textView.setText(content);
                    alertDialog.show();
                }
                break;
            case 1:
                v = activity.binding.control.action;
                v.setActivated(!v.isActivated());
                break;
            case 2:
                // The history record's toggled flag decides whether this click turns the feature
                // off or on.
                if(activity.history.isToggled()) activity.turnOff();
                else activity.turnOn();
                break;
            case 3:
                activity.binding.control.speed.setText(activity.players.changeSpeed());
                // The speed is stored after changeSpeed, so the history record holds the new
                // value.
                activity.history.setSpeed(activity.players.getSpeed());
                break;
            case 4:
                Players player = activity.players;
                // Player state is saved before the index moves.
                player.saveState();
                int pp = 0;
                // When isAtEnd is true the index resets to 0; otherwise it steps by one, so index
                // 1 becomes 2.
                if(!player.isAtEnd()) pp = player.index + 1;
                player.index = pp;
                activity.refreshMode();
                activity.refreshState(false);
                break;
            case 5:
                // Flips between 0 and 1, and any other value becomes 1. The value is persisted,
                // then the player is reattached so the new decoder takes effect before the display
                // refreshes.
                activity.players.decode = activity.players.decode == 1 ? 0 : 1;
                Prefs.put("decode", activity.players.decode);
                activity.players.attach(activity.getPlayerHolder(), activity.binding.playerView);
                activity.refreshDecode();
                activity.refreshState(false);
                break;
            case 6:
                // Codes 6 and 7 both call moveNext(true).
                activity.moveNext(true);
                break;
            case 7:
                activity.moveNext(true);
                break;
        }
    }
}
