/*
 * Shared Cancel handler for dialogs: onClick dismisses the dialog, whatever button index it
 * receives.
 */
package ui;

import android.content.DialogInterface;

/**
 * A dialog's Cancel button: closes the dialog and changes nothing.
 */
public final class DismissListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DismissListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
