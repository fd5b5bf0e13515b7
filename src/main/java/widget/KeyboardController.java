/*
 * Builds the key list once in the constructor and edits the found etAuthCode field on each onKey
 * before it tells the listener.
 */
package widget;

import android.widget.EditText;

import bean.Item;

import com.vlive.gtotv.R;

import java.util.ArrayList;
import java.util.List;

import viewbind.Binding;

// The on-screen keyboard's keys and what they type into the screen's etAuthCode.
public final class KeyboardController {

    public interface KeyListener {
        /**
         * The default does nothing, so a listener overrides it only when it needs the notice.
         */
        default void onItemClick(Item item) {
        }
    }

    public final List<Item> keys = new ArrayList<>();
    private final KeyListener listener;
    private final EditText field;

    public KeyboardController(KeyListener listener, Binding binding) {
        this.listener = listener;
        this.field = binding.getRoot().findViewById(R.id.etAuthCode);
        // Gives 38 keys in order: A to Z, then 0 to 9, then delete and clear.
        for (char c = 'A'; c <= 'Z'; c++) keys.add(new Item(String.valueOf(c)));
        for (char c = '0'; c <= '9'; c++) keys.add(new Item(String.valueOf(c)));
        keys.add(new Item(Item.DELETE));
        keys.add(new Item(Item.CLEAR));
    }

    public void onKey(Item item) {
        String text = field.getText().toString();
        // Delete on an empty field leaves it empty instead of failing on substring(0, -1).
        if (Item.DELETE.equals(item.key)) text = text.isEmpty() ? text : text.substring(0, text.length() - 1);
        else if (Item.CLEAR.equals(item.key)) text = "";
        else text += item.key;
        field.setText(text);
        // Moves the cursor after the last character, so the next key shows at the end.
        field.setSelection(text.length());
        listener.onItemClick(item);
    }
}
