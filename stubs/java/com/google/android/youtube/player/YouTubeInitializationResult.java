/*
 * Only two reasons here, unlike the real enum, which has more.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/**
 * Stand-in for the YouTube player's failure reasons (see YouTubePlayer). A missing or outdated
 * YouTube app is one that the user can mend.
 */
public enum YouTubeInitializationResult {
    INTERNAL_ERROR(false),
    SERVICE_MISSING(true);

    private final boolean userRecoverable;

    YouTubeInitializationResult(boolean userRecoverable) {
        this.userRecoverable = userRecoverable;
    }

    public boolean isUserRecoverableError() {
        return userRecoverable;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Install or update the YouTube app to watch this video (" + name() + ")")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
