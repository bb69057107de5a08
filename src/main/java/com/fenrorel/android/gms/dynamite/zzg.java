package com.fenrorel.android.gms.dynamite;

import android.content.Context;

/**
 * Queries the remote version with the flag cleared when a local version exists and set otherwise.
 * Selects 0 when neither is present, 1 when the remote version is at least the local one, and -1
 * otherwise.
 */
final class zzg implements DynamiteModule.VersionPolicy {

  @Override
  public final DynamiteModule.VersionPolicy.zzb zza(
      Context context,
      String moduleId,
      DynamiteModule.VersionPolicy.zza versionSource)
      throws DynamiteModule.LoadingException {
    DynamiteModule.VersionPolicy.zzb result =
        new DynamiteModule.VersionPolicy.zzb();
    result.zziq = versionSource.getLocalVersion(context, moduleId);
    // The flag is cleared only when a local version exists; with local 0 the query runs with it
    // set.
    if (result.zziq != 0) {
      result.zzir = versionSource.zza(context, moduleId, false);
    } else {
      result.zzir = versionSource.zza(context, moduleId, true);
    }
    // Zero only when both versions are 0.
    if (result.zziq == 0 && result.zzir == 0) {
      result.zzis = 0;
    } else {
      // Ties favour remote: local 5 and remote 5 select 1; local 7 and remote 3 select -1.
      if (result.zzir >= result.zziq) {
        result.zzis = 1;
      } else {
        result.zzis = -1;
      }
    }
    return result;
  }
}
