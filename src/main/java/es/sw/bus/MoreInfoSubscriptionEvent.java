package es.sw.bus;

/**
 * Evento para solicitar mas informacion sobre la suscripcion.
 *
 */

public class MoreInfoSubscriptionEvent {

    public MoreInfoSubscriptionEvent() {
    }
}
