package com.fenrorel.android.gms.dynamite;

import android.content.Context;

/**
 * Queries the remote version with the flag cleared when a local version exists and set otherwise.
 * Selects 0 when neither is present, -1 when the local version is at least the remote one, and 1
 * otherwise.
 */
final class zze implements DynamiteModule.VersionPolicy {

  @Override
  public final DynamiteModule.VersionPolicy.zzb zza(
      Context context,
      String moduleId,
      DynamiteModule.VersionPolicy.zza versionSource)
      throws DynamiteModule.LoadingException {
    DynamiteModule.VersionPolicy.zzb result =
        new DynamiteModule.VersionPolicy.zzb();
    result.zziq = versionSource.getLocalVersion(context, moduleId);
    // A present local version changes the flag passed to the remote query, so remote numbers may
    // differ from those zzd sees.
    if (result.zziq != 0) {
      result.zzir = versionSource.zza(context, moduleId, false);
    } else {
      result.zzir = versionSource.zza(context, moduleId, true);
    }
    // Zero only when both versions are 0.
    if (result.zziq == 0 && result.zzir == 0) {
      result.zzis = 0;
    } else {
      // Ties favour local: local 5 and remote 5 select -1; local 0 and remote 3 select 1.
      if (result.zziq >= result.zzir) {
        result.zzis = -1;
      } else {
        result.zzis = 1;
      }
    }
    return result;
  }
}
