/*
 * Empty interface with no methods; zzd holds a static field of this type.
 */
package com.fenrorel.android.gms.internal.auth_api;

public interface zzf {
}
