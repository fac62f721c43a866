package app.broadcast.state;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.android.play.core.internal.ag;
import com.google.android.play.core.splitcompat.p;

import java.util.HashSet;
import java.util.Set;

/**
 * Wrapper class for a broadcast receiver informing of a specific type of state. The receiver is
 * registered while the broadcaster is active or has listeners, and unregistered otherwise.
 */
public abstract class StateBroadcaster<StateT> {

    protected final ag      manager;
    private final IntentFilter filter;

    private final Context context;

    protected final Set<StateListener<StateT>> listeners = new HashSet<>();

    private StateReceiver receiver = null;

    /**
     * Determines whether to keep the broadcast receiver registered even without listeners.
     */
    private volatile boolean active = false;

    protected StateBroadcaster(
            final ag manager,
            final IntentFilter filter,
            final Context context
    ) {
        this.manager = manager;
        this.filter  = filter;

        this.context = p.c(context);
    }

    /**
     * Updates the current broadcast receiver's registration based on current state.
     */
    private void updateRegistration() {
        // The null check keeps at most one receiver registered, so repeated calls never register
        // the filter twice.
        if ((active || !listeners.isEmpty()) && receiver == null) {
            receiver = new StateReceiver(this);
            context.registerReceiver(receiver, filter);
        }

        // Unregisters only once the broadcaster is inactive and has no listeners. Clearing the
        // field lets a later call register a fresh receiver.
        if (!active && listeners.isEmpty() && receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Receives the updated intent from the receiver to handle.
     * @param context the context of the application.
     * @param intent the intent from the broadcast.
     */
    protected abstract void handleIntent(final Context context, final Intent intent);

    /**
     * Notifies all listeners of the updated broadcast state.
     * @param state the new state to be delivered to all listeners.
     */
    public final synchronized void notifyListeners(final StateT state) {

        // Iterates over a copy so a listener can add or remove listeners inside onUpdate without a
        // ConcurrentModificationException.
        for (final StateListener<StateT> listener : new HashSet<>(listeners)) {
            listener.onUpdate(state);
        }
    }

    /**
     * Sets whether this broadcaster is active.
     * <p>
     * If it's active, it will receive broadcast notifications and update all its listeners.
     *
     * @param active whether the broadcaster is active.
     */
    public final synchronized void setActive(final boolean active) {
        // The flag must be set first, because updateRegistration reads it to decide whether to
        // register or unregister.
        this.active = active;
        updateRegistration();
    }

    /**
     * @return {@code true} if this broadcaster is actively listening for state changes,
     *     {@code false} otherwise.
     */
    public final synchronized boolean isListening() {
        // Reflects registration, not the active flag. It is also true while inactive if listeners
        // exist.
        return receiver != null;
    }
}
