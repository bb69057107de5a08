// Stand-in for the play-services call result (sign-in service).
package com.fenrorel.android.gms.common.api;

public interface Result {
    Status getStatus();
}
