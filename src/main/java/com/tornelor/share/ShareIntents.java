/*
 * Builds a send intent for one kind of payload and opens it through a system chooser. Callers pass
 * the result of createIntent to startShare. Any of text, subject or stream may be null, and a null
 * one leaves its extra off the intent.
 */
package com.tornelor.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.virtualpiano.pianokeyboard.realpiano.piano3d.R;

/**
 * Builds ACTION_SEND intents and starts them in a chooser.
 */
public final class ShareIntents {

    private ShareIntents() {
    }

    public static Intent createIntent(ShareType type, String text, String subject, Uri stream) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type.getMimeType());
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (stream != null) {
            intent.putExtra(Intent.EXTRA_STREAM, stream);
            // Lets the app picked in the chooser read the shared content URI through this intent's
            // grant.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return intent;
    }

    public static void startShare(Context context, Intent intent) {
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.share));
        // Needed when context is not an activity, such as the application: starting an activity
        // from such a context requires a new task.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
