// Stand-in for the play-services proxy of RewardItem (ad service).
package com.fenrorel.android.gms.internal.ads;

import android.os.IBinder;

public final class RewardItemProxy extends BinderProxy implements RewardItem {
    RewardItemProxy(IBinder binder) {
        super(binder, "com.fenrorel.android.gms.ads.internal.reward.client.IRewardItem");
    }
}
