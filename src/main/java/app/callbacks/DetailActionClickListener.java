/*
 * One listener class serves several detail-screen buttons, and the action code fixed at
 * construction picks which step runs on the DetailActivity. The steps are: refresh, cycle the
 * display scale, refresh state by playback mode, add or remove a favourite (Keep) in the database,
 * mark the ending or opening point from the player position, or reload. Any other code falls back
 * to DetailActivity.onViewClick.
 */
package app.callbacks;

import android.view.View;

import com.tornerix.android.tv.db.AppDatabase;
import com.tornerix.android.tv.ui.activity.DetailActivity;
import com.vlive.gtotv.R;

import config.SiteConfig;
import event.UpdateEvent;
import model.Keep;
import org.greenrobot.eventbus.EventBus;
import prefs.Setting;
import utils.Notify;
import utils.ResUtil;

public final class DetailActionClickListener implements View.OnClickListener {

    /**
     * Codes 0 to 6 have their own branch; every other value goes to the default case.
     */
    private final int action;
    private final DetailActivity activity;

    public DetailActionClickListener(DetailActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                activity.onRefresh();
                return;
            case 1:
                int i = activity.getScale();
                String[] scale = ResUtil.getStringArray(R.array.select_scale);
                // Wraps at the end of the list: with 5 scale entries, index 4 goes to 0 and index
                // 2 goes to 3. Both the history record and the activity receive the new index.
                i = i == scale.length - 1 ? 0 : i + 1;
                activity.history.setScale(i);
                activity.setScale(i);
                return;
            case 2:
                activity.refreshState(Setting.getMode() == 1);
                return;
            case 3:
                String key = activity.getKey();
                int uid = SiteConfig.getId();
                // Whether an entry exists for this config id and key decides if the click deletes
                // it or inserts a new one.
                Keep keep = AppDatabase.get().getKeepDao().find(uid, key);
                // The message is chosen before the change: keep_del when an entry existed,
                // keep_add otherwise.
                Notify.show(keep != null ? R.string.keep_del : R.string.keep_add);
                if (keep != null) keep.delete();
                else {
                    Keep item = new Keep();
                    item.setKey(activity.getKey());
                    item.setConfigId(SiteConfig.getId());
                    item.setSiteName(activity.getSite().getName());
                    // Relies on the poster view having a tag set.
                    item.setPic(activity.binding.poster.getTag().toString());
                    item.setName(activity.binding.name.getText().toString());
                    item.setCreateTime(System.currentTimeMillis());
                    AppDatabase.get().getKeepDao().insert(item);
                }
                // Posted after the database change, so subscribers receive the event only once the
                // insert or delete has been made.
                EventBus.getDefault().post(new UpdateEvent(6));
                activity.refreshKeep();
                return;
            case 4:
                long duration, current = activity.players.getPosition();
                duration = activity.players.getDuration();
                // An ending point is taken only in the second half. With duration 600000 and
                // position 400000, setEnding receives the remaining 200000; a position of 100000
                // is ignored.
                if (current >= 0 && current >= (duration / 2)) {
                    activity.setEnding(duration - current);
                }
                return;
            case 5:
                long duration1, current1 = activity.players.getPosition();
                duration1 = activity.players.getDuration();
                // An opening point is taken only in the first half, and never from a negative
                // position. For example, position 120000 of 600000 gives setOpening(120000).
                if (current1 >= 0 && current1 <= (duration1 / 2)) {
                    activity.setOpening(current1);
                }
                return;
            case 6:
                // No reload is started while the activity reports itself busy.
                if (!activity.busy) {
                    activity.reload();
                }
                return;
            default:
                DetailActivity.onViewClick(activity, v);
                return;
        }
    }

}
