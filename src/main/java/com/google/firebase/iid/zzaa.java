/*
 * Drains the client's request queue and sends each request as an Android Message, taking the
 * client's lock only to pick the next one. For each request it stores the request in zze under its
 * id, schedules zzac on a scheduler 30 s later, and sends outside the lock. A RemoteException goes
 * to client.zza(2, ...).
 */
package com.google.firebase.iid;

import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import java.util.concurrent.TimeUnit;

final class zzaa implements Runnable {
    private final zzw zza;

    zzaa(zzw client) {
        this.zza = client;
    }

    @Override
    public final void run() {
        zzw client = this.zza;
        while (true) {
            zzah request;
            synchronized (client) {
                // The loop stops as soon as the state is not 2; when the queue is empty it calls
                // zzb() first.
                if (client.zza != 2) {
                    return;
                } else if (client.zzd.isEmpty()) {
                    client.zzb();
                    return;
                } else {
                    request = client.zzd.poll();
                    client.zze.put(request.zza, request);
                    zzv.zzb(client.zzf).schedule(new zzac(client, request), 30L, TimeUnit.SECONDS);
                }
            }
            if (Log.isLoggable("MessengerIpcClient", Log.DEBUG)) {
                Log.d("MessengerIpcClient", "Sending " + request);
            }
            Message message = Message.obtain();
            message.what = request.zzc;
            // arg1 carries the same id used as the key in zze.
            message.arg1 = request.zza;
            message.replyTo = client.zzb;
            Bundle bundle = new Bundle();
            bundle.putBoolean("oneWay", request.zza());
            bundle.putString("pkg", zzv.zza(client.zzf).getPackageName());
            bundle.putBundle("data", request.zzd);
            message.setData(bundle);
            try {
                client.zzc.zza(message);
            } catch (RemoteException e) {
                client.zza(2, e.getMessage());
            }
        }
    }
}
