/*
 * Client-side proxy for IDynamiteLoader. Each method writes its arguments into a parcel from
 * zza(), sends it with its own transaction code through zza(code, parcel), reads one result from
 * the reply and recycles the reply. The codes 2 through 6 and the order of writes make up the wire
 * format, so the remote side must read the same fields in the same order.
 */
package com.fenrorel.android.gms.dynamite;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.fenrorel.android.gms.dynamic.IObjectWrapper;
import com.fenrorel.android.gms.internal.common.zza;
import com.fenrorel.android.gms.internal.common.zzc;

/** Binder proxy for {@link IDynamiteLoader}. */
public final class zzj extends zza implements IDynamiteLoader {
  /**
   * Package-private, so the proxy can only be built inside this package, around an existing
   * binder.
   */
  zzj(IBinder binder) {
    super(binder, "com.fenrorel.android.gms.dynamite.IDynamiteLoader");
  }

  @Override
  public final IObjectWrapper zza(
      IObjectWrapper wrapper, String name, int value) throws RemoteException {
    Parcel parcel = zza();
    zzc.zza(parcel, wrapper);
    parcel.writeString(name);
    parcel.writeInt(value);
    Parcel reply = zza(2, parcel);
    IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
    reply.recycle();
    return result;
  }

  @Override
  public final int zza(
      IObjectWrapper wrapper, String name, boolean flag) throws RemoteException {
    Parcel parcel = zza();
    zzc.zza(parcel, wrapper);
    parcel.writeString(name);
    // The boolean form uses code 3 rather than 2 because the parcel carries no type information
    // that could tell the two overloads apart.
    zzc.writeBoolean(parcel, flag);
    Parcel reply = zza(3, parcel);
    int readInt = reply.readInt();
    reply.recycle();
    return readInt;
  }

  @Override
  public final IObjectWrapper zzb(
      IObjectWrapper wrapper, String name, int value) throws RemoteException {
    Parcel parcel = zza();
    zzc.zza(parcel, wrapper);
    parcel.writeString(name);
    parcel.writeInt(value);
    Parcel reply = zza(4, parcel);
    IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
    reply.recycle();
    return result;
  }

  @Override
  public final int zzb(
      IObjectWrapper wrapper, String name, boolean flag) throws RemoteException {
    Parcel parcel = zza();
    zzc.zza(parcel, wrapper);
    parcel.writeString(name);
    zzc.writeBoolean(parcel, flag);
    Parcel reply = zza(5, parcel);
    int readInt = reply.readInt();
    reply.recycle();
    return readInt;
  }

  @Override
  public final int zzaj() throws RemoteException {
    // Takes no arguments, so the parcel from zza() is sent with nothing added, and the reply holds
    // only the int.
    Parcel reply = zza(6, zza());
    int readInt = reply.readInt();
    reply.recycle();
    return readInt;
  }
}
