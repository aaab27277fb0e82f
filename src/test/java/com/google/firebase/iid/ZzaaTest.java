/*
 * Drives the firebase-iid client zzv against a fake service that Robolectric returns for the
 * com.google.android.gms Register component. One fake echoes each request back to its replyTo, and
 * the other throws on every transaction. runUntil idles the main looper and sleeps in turns, for
 * up to 100 × 20 ms, until the task condition holds.
 */
package com.google.firebase.iid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** firebase-iid's own client, with Play services played by a Messenger, runs the project's zzaa. */
@RunWith(RobolectricTestRunner.class)
public class ZzaaTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void bindPlayServices(IBinder service) {
        // Every bindService call to this component receives the given binder, so the client talks
        // to it as if it were the service.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.google.android.gms", "Register"), service);
    }

    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void requestGoesOutAsMessageAndReplyCompletesTask() throws Exception {
        List<Message> received = new ArrayList<>();
        // The handler runs on the main looper, so requests are handled only while runUntil idles
        // it.
        bindPlayServices(new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain(msg) keeps a copy, because the looper recycles the original after
                // handleMessage returns.
                received.add(Message.obtain(msg));
                Message reply = Message.obtain();
                // The reply carries the request's arg1 back, which the test expects to complete
                // the matching task.
                reply.arg1 = msg.arg1;
                Bundle data = new Bundle();
                // The request bundle is echoed under "data", so the task's result equals the
                // bundle that was sent.
                data.putBundle("data", msg.getData().getBundle("data"));
                reply.setData(data);
                try {
                    msg.replyTo.send(reply);
                } catch (RemoteException e) {
                    throw new AssertionError(e);
                }
            }
        }).getBinder());
        Bundle request = new Bundle();
        request.putString("sender", "42");

        // This two-way request is expected to go out with what 1, a positive arg1, a replyTo,
        // oneWay false, the package name and the caller's bundle under "data".
        Task<Bundle> task = zzv.zza(app).zzb(7, request);
        runUntil(task::isComplete);

        assertEquals(1, received.size());
        Message sent = received.get(0);
        assertEquals(1, sent.what);
        assertTrue(sent.arg1 > 0);
        assertTrue(sent.replyTo != null);
        assertFalse(sent.getData().getBoolean("oneWay"));
        assertEquals(app.getPackageName(), sent.getData().getString("pkg"));
        assertEquals("42", sent.getData().getBundle("data").getString("sender"));
        assertEquals("42", task.getResult().getString("sender"));
    }

    @Test
    public void failedSendFailsQueuedRequestsAndStopsTheLoop() throws Exception {
        AtomicInteger sends = new AtomicInteger();
        bindPlayServices(new Binder() {
            @Override
            public String getInterfaceDescriptor() {
                // The descriptor matches what a Messenger proxy writes, so each send reaches
                // onTransact and fails there.
                return "android.os.IMessenger";
            }

            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                sends.incrementAndGet();
                throw new RemoteException("Play services gone");
            }
        });

        // A two-way and a one-way request are queued together. The first failed send must fail
        // both, and no second send may be tried, which sends confirms by staying at 1.
        Task<Bundle> first = zzv.zza(app).zzb(7, new Bundle());
        Task<Void> second = zzv.zza(app).zza(7, new Bundle());
        runUntil(() -> first.isComplete() && second.isComplete());

        assertFalse(first.isSuccessful());
        assertFalse(second.isSuccessful());
        assertEquals(1, sends.get());
    }
}
