package es.sw.bus.eventsdeeplink;

/**
 * Evento encargado de notificar que la app debe cargar el marketplace.
 *
 */

public class NavigateToMarketEvent {

    public NavigateToMarketEvent() {}
}
