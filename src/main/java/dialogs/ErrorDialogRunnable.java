/*
 * Shows a dialog that says the map can't be opened, with the error's message and an OK button that
 * only closes it.
 */
package dialogs;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Shows an error dialog on the activity with the exception's message.
 */
public final class ErrorDialogRunnable implements Runnable {
    public final int kind;
    public final Activity activity;
    public final Exception error;
    public final boolean flag;

    public ErrorDialogRunnable(int kind, Activity activity, Exception error, boolean flag) {
        this.kind = kind;
        this.activity = activity;
        this.error = error;
        this.flag = flag;
    }

    @Override
    public final void run() {
        // String.valueOf turns a null message into the text "null" instead of throwing.
        new AlertDialog.Builder(activity)
                .setTitle("Can't open this map")
                .setMessage(String.valueOf(error.getMessage()))
                .setPositiveButton("OK", null)
                .show();
    }
}
