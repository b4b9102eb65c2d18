package es.sw.bus;

/**
 * Evento para llevar el GCM token al lugar donde se necesite.
 *
 */

public class OnGetGcmTokenEvent {

    public String gcmToken;

    public OnGetGcmTokenEvent(String gcmToken) {
        this.gcmToken = gcmToken;
    }
}
