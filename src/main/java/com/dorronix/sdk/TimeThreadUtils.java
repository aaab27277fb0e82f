/*
 * A background thread that pings a Handler with message code 0 on a fixed period, which another
 * thread ends through setStop.
 */
package com.dorronix.sdk;

import android.os.Handler;

/**
 * Sends the handler a message at once, then every `seconds` seconds, until setStop().
 */
public class TimeThreadUtils extends Thread {
    private final int seconds;
    private final Handler handler;
    private volatile boolean stop;

    public TimeThreadUtils(int seconds, Handler handler) {
        this.seconds = seconds;
        this.handler = handler;
    }

    @Override
    public void run() {
        while (!stop) {
            handler.sendEmptyMessage(0);
            try {
                // The product is computed as a long, so a large seconds value cannot overflow int.
                // With seconds 0, messages are sent back to back.
                Thread.sleep(seconds * 1000L);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public void setStop() {
        stop = true;
        // The interrupt wakes a sleeping run at once, and the volatile flag catches a stop that
        // lands between sleeps.
        interrupt();
    }
}
