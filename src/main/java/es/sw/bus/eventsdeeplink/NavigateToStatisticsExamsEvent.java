package es.sw.bus.eventsdeeplink;

/**
 * Evento encargado de notificar que la app debe cargar las estadisticas de
 * examenes del usuario.
 *
 */

public class NavigateToStatisticsExamsEvent {

    public NavigateToStatisticsExamsEvent() {
    }
}
