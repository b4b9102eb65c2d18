package es.sw.bus;

import com.Valsano.TestPatron.domain.model.app.notifications.Notification;

/**
 * Evento usado para pasar la informacion de una nueva notificacion recibida.
 *
 */

public class NewNotificationEvent {

    private Notification notification;

    public NewNotificationEvent(Notification notification) {
        this.notification = notification;
    }

    public Notification getNotification() {
        return notification;
    }
}
