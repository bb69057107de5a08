/*
 * Binder interface whose two calls each send a wrapped object, a name, an int and a second wrapped
 * object, and return a wrapped object.
 */
package com.fenrorel.android.gms.dynamite;

import android.os.IInterface;
import android.os.RemoteException;

import com.fenrorel.android.gms.dynamic.IObjectWrapper;

public interface IDynamiteLoaderV2 extends IInterface {
  IObjectWrapper zza(IObjectWrapper wrapper, String name, int value, IObjectWrapper extraWrapper) throws RemoteException;
  
  IObjectWrapper zzb(IObjectWrapper wrapper, String name, int value, IObjectWrapper extraWrapper) throws RemoteException;
}
