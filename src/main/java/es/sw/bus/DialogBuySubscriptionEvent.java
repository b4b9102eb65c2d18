/*
 * Carries one flag, set once at construction, telling subscribers whether showing the info was
 * accepted.
 */
package es.sw.bus;

public class DialogBuySubscriptionEvent {

    private boolean isAcceptedShowInfo;

    public DialogBuySubscriptionEvent(boolean isAcceptedShowInfo) {
        this.isAcceptedShowInfo = isAcceptedShowInfo;
    }

    public boolean isAcceptedShowInfo() {
        return isAcceptedShowInfo;
    }
}
