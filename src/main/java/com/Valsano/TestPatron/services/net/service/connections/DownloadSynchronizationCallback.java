/*
 * Reports whether a download synchronization is running (true) or not (false).
 */
package com.Valsano.TestPatron.services.net.service.connections;

public interface DownloadSynchronizationCallback {
    void synchronization(boolean started);
}
