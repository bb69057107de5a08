/*
 * Client-side proxy for IDynamiteLoaderV2. Both methods write the same four arguments in the same
 * order and differ only in transaction code, 2 for zza and 3 for zzb. Each reads one wrapped
 * binder back from the reply.
 */
package com.fenrorel.android.gms.dynamite;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.fenrorel.android.gms.dynamic.IObjectWrapper;
import com.fenrorel.android.gms.internal.common.zza;
import com.fenrorel.android.gms.internal.common.zzc;

/** Binder proxy for {@link IDynamiteLoaderV2}. */
public final class zzl
  extends zza
  implements IDynamiteLoaderV2
{
  zzl(IBinder binder)
  {
    super(binder, "com.fenrorel.android.gms.dynamite.IDynamiteLoaderV2");
  }
  
  @Override
  public final IObjectWrapper zza(IObjectWrapper wrapper, String name, int value, IObjectWrapper extraWrapper)
      throws RemoteException
  {
    Parcel parcel = zza();
    zzc.zza(parcel, wrapper);
    parcel.writeString(name);
    parcel.writeInt(value);
    // The second wrapper goes last, after the int, because parcels are positional and must match
    // the order the remote side reads.
    zzc.zza(parcel, extraWrapper);
    Parcel reply = zza(2, parcel);
    IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
    // The binder is read from the reply before the reply is recycled, since reading after
    // recycling would use a parcel already handed back.
    reply.recycle();
    return result;
  }
  
  @Override
  public final IObjectWrapper zzb(IObjectWrapper wrapper, String name, int value, IObjectWrapper extraWrapper)
      throws RemoteException
  {
    Parcel parcel = zza();
    zzc.zza(parcel, wrapper);
    parcel.writeString(name);
    parcel.writeInt(value);
    zzc.zza(parcel, extraWrapper);
    Parcel reply = zza(3, parcel);
    IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
    reply.recycle();
    return result;
  }
}
