package dialog;

import android.view.View;

public final class InputDialog {
    public Binding binding;

    public static final class Binding {
        public View confirm;
    }
}
