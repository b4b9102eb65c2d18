package es.sw.bus;

/**
 * Evento para indicar que es necesario recargar el perfil del usuario.
 *
 */

public class ReloadProfileEvent {

    public ReloadProfileEvent() {}
}
