/*
 * Keeps a caller informed of DownloadSynchronizationService's running state through
 * DownloadSynchronizationCallback. The caller binds with connectionIntent, using this object as
 * the ServiceConnection. Once bound, it registers a local receiver for the end-of-sync broadcast
 * and reports the service's current flag. Both the broadcast and a disconnect report false. Call
 * release when done so the receiver is unregistered and references are dropped.
 */
package com.Valsano.TestPatron.services.net.service.connections;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.Valsano.TestPatron.services.net.service.DownloadSynchronizationService;

import es.sw.net.service.ServiceUtil;

public class DownloadSynchronizationConnection implements ServiceConnection, DownloadSynchronizationInterface {
    private static final String TAG = "DownloadSynchronizationConnection";
    private DownloadSynchronizationCallback callback;
    private DownloadSynchronizationService targetService;

    private boolean mBound = false;
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver downloadBroadcast;


    /**
     * createBroadcast must run before any bind, because connectToBroadcast registers
     * downloadBroadcast. If the service is not running, the callback hears false at once.
     */
    public DownloadSynchronizationConnection(Context context, DownloadSynchronizationCallback callback) {
        this.callback = callback;
        this.localBroadcastManager = LocalBroadcastManager.getInstance(context);
        createBroadcast();
        if (ServiceUtil.isServiceNotRunning(context, getServiceClass())) {
            this.callback.synchronization(false);
        }
    }

    public static Intent connectionIntent(Context context) {
        return new Intent(context, getServiceClass());
    }

    private static Class getServiceClass() {
        return DownloadSynchronizationService.class;
    }


    @Override
    public void onServiceConnected(ComponentName componentName, IBinder service) {
        // This cast only works for a same-process bind, where the IBinder is the service's own
        // DownloadSynchronizationBinder.
        DownloadSynchronizationService.DownloadSynchronizationBinder binder = (DownloadSynchronizationService.DownloadSynchronizationBinder) service;
        targetService = binder.getService();
        mBound = true;

        // The receiver is registered before the flag is read, so a download that ends right after
        // the check still delivers its broadcast.
        if (hasTarget() && hasLocalBroadcastManager()) {
            connectToBroadcast();
        }
        callback.synchronization(isSynchronizing());
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        if (hasTarget() && hasLocalBroadcastManager()) {
            disconnectToBroadcast();
        }
        mBound = false;
        callback.synchronization(false);
    }

    @Override
    public boolean isSynchronizing() {
        // Before onServiceConnected, or after a disconnect, this returns false without touching
        // the service.
        return isBound() && hasTarget() && targetService.isSynchronizing();
    }

    /**
     * Stops hearing the end-of-sync broadcast and drops every reference this connection holds; it
     * does not unbind.
     */
    public void release() {
        disconnectToBroadcast();
        targetService = null;
        callback = null;
        localBroadcastManager = null;
        downloadBroadcast = null;
    }

    private boolean isBound() {
        return mBound;
    }

    private boolean hasTarget() {
        return targetService != null;
    }

    private void connectToBroadcast() {
        // This guard makes the call do nothing after release has cleared the manager.
        if (!hasLocalBroadcastManager()) {
            return;
        }

        localBroadcastManager.registerReceiver(downloadBroadcast, DownloadSynchronizationService.filterForEvents());
    }

    private void disconnectToBroadcast() {
        // The same null guard makes a second release, or a disconnect after release, do nothing
        // here.
        if (!hasLocalBroadcastManager()) {
            return;
        }

        localBroadcastManager.unregisterReceiver(downloadBroadcast);
    }

    private boolean hasLocalBroadcastManager() {
        return localBroadcastManager != null;
    }

    private void createBroadcast() {
        downloadBroadcast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any broadcast with the service's action counts as the end of a download and is
                // reported as false.
                callback.synchronization(false);
            }
        };
    }
}
