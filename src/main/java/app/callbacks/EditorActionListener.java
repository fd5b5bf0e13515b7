/*
 * Keyboard action listener shared by the search screen and an input dialog. Action 0 treats the
 * target as a SearchActivity; any other value treats it as an InputDialog. Only IME_ACTION_DONE
 * triggers work.
 */
package app.callbacks;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.tornerix.android.tv.ui.activity.SearchActivity;

import dialog.InputDialog;

public final class EditorActionListener implements TextView.OnEditorActionListener {

    private final int action;
    /**
     * Cast by action code, so a target of the wrong type throws ClassCastException on the first
     * editor action.
     */
    private final Object target;

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (action) {
            case 0:
                SearchActivity searchActivity = (SearchActivity) target;
                if (actionId == EditorInfo.IME_ACTION_DONE) searchActivity.search();
                break;
            default:
                InputDialog inputDialog = (InputDialog) target;
                // performClick reuses the confirm button's own handler instead of repeating its
                // logic.
                if (actionId == EditorInfo.IME_ACTION_DONE) inputDialog.binding.confirm.performClick();
                break;
        }
        // Returns true for every action id, so the event counts as handled even when it is not
        // DONE.
        return true;
    }

    public EditorActionListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

}
