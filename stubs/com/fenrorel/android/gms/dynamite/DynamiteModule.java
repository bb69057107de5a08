// Stand-in for the play-services loader of dynamic modules: the version policy types that zzd..zzg implement.
package com.fenrorel.android.gms.dynamite;

import android.content.Context;

public final class DynamiteModule {
    private DynamiteModule() {
    }

    public interface VersionPolicy {
        zzb zza(Context context, String moduleId, zza versions) throws LoadingException;

        /** Where the local and the remote versions of a module are looked up. */
        interface zza {
            int getLocalVersion(Context context, String moduleId);

            int zza(Context context, String moduleId, boolean flag) throws LoadingException;
        }

        /** Local version, remote version, and the choice: 0 none, -1 local, 1 remote. */
        class zzb {
            public int zziq;
            public int zzir;
            public int zzis;
        }
    }

    public static class LoadingException extends Exception {
        public LoadingException(String message) {
            super(message);
        }
    }
}
