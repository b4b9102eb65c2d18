package es.sw.bus;

/**
 * Evento encargado de notificar que la app debe cargar el marketplace.
 *
 */

public class OpenMarketPlaceEvent {

    public OpenMarketPlaceEvent() {}
}
