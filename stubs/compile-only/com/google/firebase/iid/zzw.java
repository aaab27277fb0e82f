/*
 * Compile-time declaration only, never compiled into the app: firebase-iid 20.0.1's zzw with the
 * members that zzaa uses; the jar marks zzf synthetic, so javac cannot see it there.
 */
package com.google.firebase.iid;

import android.os.Messenger;
import android.util.SparseArray;

import java.util.Queue;

final class zzw {
    int zza;
    final Messenger zzb = null;
    zzaf zzc;
    final Queue<zzah<?>> zzd = null;
    final SparseArray<zzah<?>> zze = null;
    final zzv zzf = null;

    final synchronized void zza(int code, String message) {
    }

    final synchronized void zzb() {
    }
}
