package com.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A plain modal spinner: show() shows it, dismiss() hides it.
 */
public class ProgressIndicator extends ProgressDialog {

    public ProgressIndicator(Context context) {
        super(context);
        // It spins with no progress value, and back or outside touches cannot close it; only
        // dismiss() does.
        setIndeterminate(true);
        setCancelable(false);
    }
}
