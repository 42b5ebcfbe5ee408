package start.core;

/**
 * Receives the events that a widget, loader or ad provider reports about itself.
 */
public interface EventListener {

    public void onEvent(Object sender, int eventType, Object eventData);
}
