package com.google.android.gms.ads;

/** Stand-in for the ads service (no network): the listener told when an ad fails to load. */
public abstract class AdListener {
    public abstract void onAdFailedToLoad(LoadAdError loadAdError);
}
