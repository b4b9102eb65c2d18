package es.sw.bus;

/**
 * Evento para indicar que debe recargarse la lista de notificaciones.
 */

public class ReloadNotificationsEvent {
    public ReloadNotificationsEvent() {
    }
}
