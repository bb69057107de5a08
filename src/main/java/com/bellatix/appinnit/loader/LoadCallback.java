package com.bellatix.appinnit.loader;

import com.bellatix.appinnit.ConfigResponse;

/**
 * Simple callback
 * used to deliver results of configuration loading
 */
public interface LoadCallback {
    void onSuccess(ConfigResponse response);
    /**
     * Carries no cause; callers can't tell why loading failed.
     */
    void onError();
}
