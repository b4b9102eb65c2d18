package es.sw.bus.eventsdeeplink;

/**
 * Evento encargado de notificar que la app debe cargar las estadisticas de
 * temas del usuario.
 *
 */

public class NavigateToStatisticsTopicsEvent {

    public NavigateToStatisticsTopicsEvent() {
    }
}
