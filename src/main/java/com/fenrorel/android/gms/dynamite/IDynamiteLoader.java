/*
 * Binder interface with five remote calls, each sending a wrapped object and a name plus an int or
 * boolean.
 */
package com.fenrorel.android.gms.dynamite;

import android.os.IInterface;
import android.os.RemoteException;

import com.fenrorel.android.gms.dynamic.IObjectWrapper;

public interface IDynamiteLoader extends IInterface {
  IObjectWrapper zza(IObjectWrapper wrapper, String name, int value) throws RemoteException;

  IObjectWrapper zzb(IObjectWrapper wrapper, String name, int value) throws RemoteException;

  int zzaj() throws RemoteException;

  /**
   * Shares its name with the int form, so only the boolean third argument selects this overload.
   */
  int zza(IObjectWrapper wrapper, String name, boolean flag) throws RemoteException;

  int zzb(IObjectWrapper wrapper, String name, boolean flag) throws RemoteException;
}
