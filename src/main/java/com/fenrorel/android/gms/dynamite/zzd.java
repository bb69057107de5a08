package com.fenrorel.android.gms.dynamite;

import android.content.Context;

/**
 * Queries both versions with the flag set. Selects 0 when neither is present, -1 when the local
 * version is at least the remote one, and 1 otherwise.
 */
final class zzd implements DynamiteModule.VersionPolicy {

  @Override
  public final DynamiteModule.VersionPolicy.zzb zza(
      Context context,
      String moduleId,
      DynamiteModule.VersionPolicy.zza versionSource)
      throws DynamiteModule.LoadingException {
    DynamiteModule.VersionPolicy.zzb result =
        new DynamiteModule.VersionPolicy.zzb();
    // Local version is read before the remote query, so the remote lookup never affects it; 0
    // means no local copy.
    result.zziq = versionSource.getLocalVersion(context, moduleId);
    result.zzir = versionSource.zza(context, moduleId, true);
    // Zero only when both are absent.
    if (result.zziq == 0 && result.zzir == 0) {
      result.zzis = 0;
    } else {
      // Ties go to local: with both at 279 the result is -1.
      if (result.zziq >= result.zzir) {
        result.zzis = -1;
      } else {
        result.zzis = 1;
      }
    }
    return result;
  }
}
