package es.sw.bus.eventsdeeplink;

/**
 * Evento encargado de notificar que la app debe cargar las estadisticas del usuario.
 *
 */

public class NavigateToStatisticsEvent {

    public NavigateToStatisticsEvent() {
    }
}
