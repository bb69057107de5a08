/*
 * Runs the invite-a-friend flow when initialized. It builds a share text and subject from string
 * resources, starts a text share through ShareIntents, writes a value to preferences and tracks a
 * friend_invited event. The context is held weakly, and if it has been collected, initialize does
 * nothing at all: no share, no preference write and no event.
 */
package com.tornelor.resolver;

import android.content.Context;

import com.tornelor.analytics.Analyst;
import com.tornelor.piano.SettingsStore;
import com.tornelor.piano.contracts.Initializable;
import com.tornelor.share.ShareIntents;
import com.tornelor.share.ShareType;
import com.virtualpiano.pianokeyboard.realpiano.piano3d.R;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

public final class ShareInviter implements Initializable {
    private final WeakReference<Context> contextRef;
    private final SettingsStore preferences;
    private final Analyst analyst;

    @Override
    public final void initialize() {
        Context contextAvailable = this.contextRef.get();
        if (contextAvailable != null) {
            // Context.getString fills these format arguments into the resource's placeholders.
            String text = contextAvailable.getString(R.string.invite_friends_text,
                    "🎶",
                    "🔥🎼",
                    "🎧🤘🏻 https://play.google.com/store/apps/details?id=com.example.app");
            String subject = contextAvailable.getString(R.string.invite_friends_subject, "😀");
            Intrinsics.checkExpressionValueIsNotNull(text, "text");
            ShareIntents.startShare(contextAvailable, ShareIntents.createIntent(ShareType.TYPE_TEXT, text, subject, null));
            // setStreak receives the current coin count plus one, so 4 coins stores 5.
            this.preferences.setStreak(this.preferences.getCoins() + 1);
            Analyst analyst = this.analyst;
            Intrinsics.checkParameterIsNotNull(analyst, "receiver$0");
            // Tracked only after the share was started and the preference written.
            analyst.trackEvent("friend_invited");
        }

    }

    public ShareInviter(Context context, SettingsStore preferences, Analyst analyst) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(preferences, "preferences");
        Intrinsics.checkParameterIsNotNull(analyst, "analyst");

        this.preferences = preferences;
        this.analyst = analyst;
        this.contextRef = new WeakReference<Context>(context);
    }

    @Deprecated
    public static final ConstructorMarker DEFAULT = new ConstructorMarker();

    private static final class ConstructorMarker {
        private ConstructorMarker() {
        }
    }
}
