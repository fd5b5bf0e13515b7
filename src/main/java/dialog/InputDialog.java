/*
 * Builds the dialog once in the constructor, and show may be called again on the same instance.
 */
package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import app.callbacks.EditorActionListener;

import com.vlive.gtotv.R;

import java.util.function.Consumer;

import widget.AlertBuilder;

// Asks for a line of text; confirm (or the keyboard's done) hands it on.
public final class InputDialog {
    public final Binding binding = new Binding();
    private final AlertDialog dialog;

    public static final class Binding {
        public EditText text;
        public View confirm;
    }

    public InputDialog(Activity activity, Consumer<String> listener) {
        View root = activity.getLayoutInflater().inflate(R.layout.dialog_input, null, false);
        binding.text = root.findViewById(R.id.text);
        binding.confirm = root.findViewById(R.id.confirm);
        // The dialog holds the inflated view, and its text field and confirm button stay reachable
        // through binding.
        dialog = new AlertBuilder(activity, 0).setView(root).create();
        binding.text.setOnEditorActionListener(new EditorActionListener(this, 1));
        // The dialog closes before the listener runs. The listener gets the text exactly as typed,
        // untrimmed, and an empty string when nothing was typed.
        binding.confirm.setOnClickListener(v -> {
            dialog.dismiss();
            listener.accept(binding.text.getText().toString());
        });
    }

    public void show() {
        dialog.show();
    }
}
