package es.sw.bus.eventsdeeplink;

/**
 * Evento para realizar las acciones necesarias para reflejar los cambios
 * en el perfil del usuario.
 */

public class ActionUpdateProfileEvent {

    public ActionUpdateProfileEvent(){}
}
