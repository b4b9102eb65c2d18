package es.sw.bus.eventsdeeplink;

/**
 * Evento encargado de notificar que la app debe cargar el perfil del usuario.
 *
 */
public class NavigateToProfileEvent {
    public NavigateToProfileEvent() {
    }
}
