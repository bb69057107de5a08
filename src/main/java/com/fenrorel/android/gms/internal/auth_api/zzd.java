/*
 * Base for a local Binder that receives incoming transactions. The constructor registers the
 * object under an interface descriptor, and onTransact screens each call. Subclasses answer user
 * transaction codes by overriding dispatchTransaction. A code reaches dispatchTransaction only
 * after the framework declines it or after the caller's interface token has been checked.
 */
package com.fenrorel.android.gms.internal.auth_api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zzd extends Binder implements IInterface {
    private static zzf zze_2;

    protected zzd(String descriptor) {
        // attachInterface records the descriptor, which getInterfaceDescriptor later returns for
        // the token check in onTransact.
        attachInterface(this, descriptor);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled;
        // Codes above LAST_CALL_TRANSACTION are left to the framework; user codes must carry our interface token.
        if (code > 16777215) {
            handled = super.onTransact(code, data, reply, flags);
        } else {
            // Throws SecurityException when the caller wrote a different interface token, so such
            // a parcel never reaches dispatchTransaction.
            data.enforceInterface(getInterfaceDescriptor());
            handled = false;
        }
        if (handled) {
            return true;
        }
        return dispatchTransaction(code, data, reply, flags);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /**
     * This default handles no code: returning false reports the transaction as unhandled unless a
     * subclass overrides it.
     */
    protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return false;
    }
}
