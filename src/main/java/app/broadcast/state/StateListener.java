package app.broadcast.state;

/**
 * Listener functionality for classes that extend {@link StateBroadcaster}.
 */
public interface StateListener<StateT> {

    /**
     * Called when the underlying state changes for a {@link StateBroadcaster}.
     *
     * @param state the new state of the broadcaster.
     */
    void onUpdate(StateT state);
}
