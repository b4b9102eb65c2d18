package es.sw.bus;

/**
 * Evento para que se actualice el numero de notificaciones
 *
 */

public class UpdateBadgeNotifications {

    private Integer countUnread;

    /**
     * Leaves countUnread null, so getCountUnread then returns null.
     */
    public UpdateBadgeNotifications(){}

    public UpdateBadgeNotifications(Integer countUnread) {
        this.countUnread = countUnread;
    }

    public Integer getCountUnread() {
        return countUnread;
    }
}
