// Stand-in for the play-services pending call result (sign-in service).
package com.fenrorel.android.gms.common.api;

/**
 * Empty, unlike the library's, which offers await and result callbacks.
 */
public abstract class PendingResult<R extends Result> {
}
