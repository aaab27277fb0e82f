/*
 * Compile-time declaration only, never compiled into the app: firebase-iid 20.0.1's zzv with the
 * two accessors that zzaa calls, which the jar marks synthetic so javac cannot see them there.
 */
package com.google.firebase.iid;

import android.content.Context;

import java.util.concurrent.ScheduledExecutorService;

public final class zzv {
    static Context zza(zzv client) {
        return null;
    }

    static ScheduledExecutorService zzb(zzv client) {
        return null;
    }
}
