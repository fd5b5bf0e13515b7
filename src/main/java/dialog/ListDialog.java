package dialog;

import androidx.recyclerview.widget.RecyclerView;

public final class ListDialog {
    public Owner owner;

    public static final class Owner {
        public RecyclerView list;
    }
}
