package panel;

import com.tornerix.android.tv.ui.custom.CustomLiveListView;

// A selection to apply to a list once it has laid out.
public final class SelectionHelper {
    public final CustomLiveListView list;
    public final int selection;

    public SelectionHelper(CustomLiveListView list, int selection) {
        this.list = list;
        this.selection = selection;
    }
}
