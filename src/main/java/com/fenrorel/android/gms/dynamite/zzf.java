package com.fenrorel.android.gms.dynamite;

import android.content.Context;

/**
 * Queries both versions with the flag set. Selects 0 when neither is present, 1 when the remote
 * version is at least the local one, and -1 otherwise.
 */
final class zzf implements DynamiteModule.VersionPolicy {

  @Override
  public final DynamiteModule.VersionPolicy.zzb zza(
      Context context,
      String moduleId,
      DynamiteModule.VersionPolicy.zza versionSource)
      throws DynamiteModule.LoadingException {
    DynamiteModule.VersionPolicy.zzb result =
        new DynamiteModule.VersionPolicy.zzb();
    result.zziq = versionSource.getLocalVersion(context, moduleId);
    result.zzir = versionSource.zza(context, moduleId, true);
    // Zero only when both are absent.
    if (result.zziq == 0 && result.zzir == 0) {
      result.zzis = 0;
    } else {
      // Ties go to remote: with both at 279 the result is 1, unlike zzd.
      if (result.zzir >= result.zziq) {
        result.zzis = 1;
      } else {
        result.zzis = -1;
      }
    }
    return result;
  }
}
