package es.sw.bus;

/**
 * Evento para indicar que debe recargarse el número de notificaciones no leídas.
 *
 */

public class ReloadCountUnreadNotificationsEvent {

    public ReloadCountUnreadNotificationsEvent() {
    }
}
