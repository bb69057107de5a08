// Stand-in for the play-services call base (sign-in service): a call runs against its client and keeps its result.
package com.fenrorel.android.gms.common.api.internal;

import android.os.RemoteException;

import com.fenrorel.android.gms.common.api.Api;
import com.fenrorel.android.gms.common.api.GoogleApiClient;
import com.fenrorel.android.gms.common.api.PendingResult;
import com.fenrorel.android.gms.common.api.Result;
import com.fenrorel.android.gms.common.api.Status;

public final class BaseImplementation {
    private BaseImplementation() {
    }

    public interface ResultHolder<R> {
        void setResult(R result);
    }

    public abstract static class ApiMethodImpl<R extends Result, A extends Api.AnyClient>
            extends PendingResult<R> implements ResultHolder<R> {
        private final Api<?> api;
        private final GoogleApiClient client;
        private R result;

        protected ApiMethodImpl(Api<?> api, GoogleApiClient client) {
            this.api = api;
            this.client = client;
        }

        protected abstract void doExecute(A client) throws RemoteException;

        protected abstract R createFailedResult(Status status);

        @Override
        public void setResult(R result) {
            // Only stores the result, and a second call overwrites it. The library delivers the
            // result to waiters and callbacks and rejects a second one.
            this.result = result;
        }
    }
}
