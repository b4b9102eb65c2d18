package es.sw.bus.eventsdeeplink;

/**
 * Evento encargado de notificar que la app debe cargar la seccion de estudiar.
 *
 */

public class NavigateToStudyEvent {

    public NavigateToStudyEvent() {
    }
}
