/*
 * Builds the PendingIntent that opens the credential picker for a HintRequest. An Intent with the
 * picker action carries the request, serialized as a safe-parcelable extra, and
 * PendingIntent.getActivity wraps it for the caller to launch.
 */
package com.fenrorel.android.gms.internal.auth_api;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.fenrorel.android.gms.auth.api.Auth;
import com.fenrorel.android.gms.auth.api.credentials.HintRequest;
import com.fenrorel.android.gms.common.internal.Preconditions;
import com.fenrorel.android.gms.common.internal.safeparcel.SafeParcelableSerializer;

public final class zzq {
    public static PendingIntent zzc(Context context, Auth.AuthCredentialsOptions authCredentialsOptions, HintRequest hintRequest) {
        Preconditions.checkNotNull(context, "context must not be null");
        Preconditions.checkNotNull(hintRequest, "request must not be null");
        Intent intent = new Intent("com.fenrorel.android.gms.auth.api.credentials.PICKER").putExtra("claimedCallingPackage", (String) null);
        // The key under which the request is stored is the one a receiving activity must use to
        // read it back.
        SafeParcelableSerializer.serializeToIntentExtra(hintRequest, intent, "com.fenrorel.android.gms.credentials.HintRequest");
        // The request code is fixed, and extras do not count when intents are matched, so calls
        // with different hint requests share one PendingIntent identity; the given flags decide
        // how the stored extras are then treated.
        return PendingIntent.getActivity(context, 2000, intent, 134217728);
    }
}
