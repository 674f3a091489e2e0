package com.oblera.bart_smit.network;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A HandlerThread that starts itself, so work can be posted to its handler at once.
 */
public class NetworkHandlThread extends HandlerThread {

    private Handler handler;

    public NetworkHandlThread(String name) {
        super(name);
        // The thread must be started before getLooper, which waits until the thread has prepared
        // its looper. Work posted to the handler then runs on this thread.
        start();
        handler = new Handler(getLooper());
    }

    public Handler getHandler() {
        return handler;
    }
}
