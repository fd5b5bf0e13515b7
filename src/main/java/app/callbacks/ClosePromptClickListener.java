/*
 * Dialog button handler with an empty body; a click runs no code of its own.
 */
package app.callbacks;

import android.content.DialogInterface;

public final class ClosePromptClickListener implements DialogInterface.OnClickListener {


    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
