package com.solveno;

import android.content.DialogInterface;

/**
 * Allows the definition of an empty OnClickListener for alert prompts
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {
    /**
     * callListener is held but never read.
     */
    final CallListingClickListener callListener;

    DismissDialogListener(CallListingClickListener callListener) {
        this.callListener = callListener;
    }

    /**
     * Pressing the button still dismisses the dialog; this adds nothing to it.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Left intentionally blank
    }
}
