/*
 * Lets callers ask whether a download synchronization is running right now.
 */
package com.Valsano.TestPatron.services.net.service.connections;

public interface DownloadSynchronizationInterface {
    boolean isSynchronizing();
}
